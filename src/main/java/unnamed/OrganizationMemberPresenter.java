package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.TeamListBean;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 我的下属 Presenter：按类型（1 直属成员，2 团队成员）和页取 api/pond/member
 */
public class OrganizationMemberPresenter extends BasePresenter<OrganizationMemberModel, OrganizationMemberView> {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 已加载到的页码
     */
    public int currentPage = 0;

    @Override
    public OrganizationMemberModel getModel() {
        return null;
    }

    @Override
    public void detach() {
        disposables.clear();
        super.detach();
    }

    public void refresh(String type) {
        load(type, 1);
    }

    public void loadMore(String type) {
        load(type, currentPage + 1);
    }

    private void load(String type, final int page) {
        disposables.add(RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getTeamListBean(type, page)
                .compose(RxSchedulers.<HttpResult<TeamListBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<TeamListBean>>() {
                    @Override
                    public void accept(HttpResult<TeamListBean> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideAbnormal();
                        TeamListBean bean = result.getData();
                        TeamListBean.ListBean list = bean == null ? null : bean.mList;
                        List<TeamListBean.ListBean.DataBean> items = list == null ? null : list.mData;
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
                        view.updateMembers(items, page == 1, bean.mMemberCount, bean.mSubMemberCount);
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
