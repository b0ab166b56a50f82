package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.TeamListBean;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 合伙人 Presenter：按页取 api/pond/member 的全部成员（不带类型）
 */
public class PartnerPresenter extends BasePresenter<PartnerModel, PartnerView> {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 已加载到的页码
     */
    public int currentPage = 0;

    @Override
    public PartnerModel getModel() {
        return null;
    }

    @Override
    public void detach() {
        disposables.clear();
        super.detach();
    }

    public void refresh() {
        load(1);
    }

    public void loadMore() {
        load(currentPage + 1);
    }

    private void load(final int page) {
        disposables.add(RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getTeamListBean(null, page)
                .compose(RxSchedulers.<HttpResult<TeamListBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<TeamListBean>>() {
                    @Override
                    public void accept(HttpResult<TeamListBean> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideAbnormal();
                        TeamListBean.ListBean list = result.getData() == null ? null : result.getData().mList;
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
                        view.updateItems(items, page == 1, String.valueOf(list.mTotal));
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
