package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MyMemberBean;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 我的客户 Presenter：按类型（全部 / 活跃 / 沉睡）和页取 api/pond/mine_customer
 */
public class MyMemberPresenter extends BasePresenter<MyMemberBaseView, MyMemberView> {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 已加载到的页码
     */
    public int currentPage = 0;

    @Override
    public MyMemberBaseView getModel() {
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
                .getMyMemberBean(type, page)
                .compose(RxSchedulers.<HttpResult<MyMemberBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<MyMemberBean>>() {
                    @Override
                    public void accept(HttpResult<MyMemberBean> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideAbnormal();
                        MyMemberBean bean = result.getData();
                        MyMemberBean.ListBean list = bean == null ? null : bean.mList;
                        List<MyMemberBean.ListBean.DataBean> items = list == null ? null : list.mData;
                        if (items == null || items.isEmpty()) {
                            view.setRefreshEnabled(false);
                            if (page == 1) {
                                view.clearData();
                                view.showEmpty();
                            } else {
                                view.showLoadMoreEnd();
                            }
                            return;
                        }
                        currentPage = page;
                        view.showMembers(items, page == 1, bean.mTotalSum, list.mTotal);
                        view.setRefreshEnabled(list.mCurrentPage < list.mLastPage);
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
