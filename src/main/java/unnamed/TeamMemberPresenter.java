package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.TeamMemberInfo;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 成员下属 Presenter：按成员 id 和页取 api/team/member
 */
public class TeamMemberPresenter extends BasePresenter<TeamMemberModel, TeamMemberView> {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 已加载到的页码
     */
    public int currentPage = 0;

    @Override
    public TeamMemberModel getModel() {
        return null;
    }

    @Override
    public void detach() {
        disposables.clear();
        super.detach();
    }

    public void refresh(String memberId) {
        load(memberId, 1);
    }

    public void loadMore(String memberId) {
        load(memberId, currentPage + 1);
    }

    private void load(String memberId, final int page) {
        disposables.add(RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getTeamMemberInfo(memberId, page)
                .compose(RxSchedulers.<HttpResult<TeamMemberInfo>>applySchedulers())
                .subscribe(new Consumer<HttpResult<TeamMemberInfo>>() {
                    @Override
                    public void accept(HttpResult<TeamMemberInfo> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideAbnormal();
                        TeamMemberInfo.ListBean list = result.getData() == null ? null : result.getData().mList;
                        List<TeamMemberInfo.ListBean.DataBean> items = list == null ? null : list.mData;
                        if (items == null || items.isEmpty()) {
                            if (page == 1) {
                                view.clearData();
                                view.showEmpty();
                            } else {
                                view.showNoMoreData();
                            }
                            return;
                        }
                        if (page == 1) {
                            view.clearData();
                        }
                        currentPage = page;
                        view.updateMembers(items, page == 1);
                        view.setLoadMoreEnabled(list.mCurrentPage < list.mLastPage);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view == null) {
                            return;
                        }
                        view.hideAbnormal();
                        if (page == 1) {
                            view.showNetworkError();
                        } else {
                            view.showLoadMoreError();
                        }
                    }
                }));
    }
}
