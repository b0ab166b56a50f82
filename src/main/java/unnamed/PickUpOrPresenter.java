package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.PickUpOrBean;
import com.lanvatra.beikezhuan.presenter.bean.submitOrderBean;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 提货/退货列表 Presenter：按价格分类分页取 api/pintuan/success_order_list，
 * 选好的订单经 api/pintuan/take_order 提交（提货的 id 和退货的 id 各用逗号连接）
 */
public class PickUpOrPresenter extends BasePresenter<PickUpOrModel, PickUpOrView> {

    /**
     * 已加载到的页码
     */
    public int currentPage = 0;

    @Override
    public PickUpOrModel getModel() {
        return null;
    }

    public void refresh(String priceType) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getPickUpOrList(priceType, 1)
                .compose(RxSchedulers.<HttpResult<PickUpOrBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<PickUpOrBean>>() {
                    @Override
                    public void accept(HttpResult<PickUpOrBean> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideStateViews();
                        view.clearData();
                        PickUpOrBean.ListBean page = result.getData() == null ? null : result.getData().list;
                        List<PickUpOrBean.ListBean.DataBean> items = page == null ? null : page.data;
                        if (items == null || items.isEmpty()) {
                            view.setRefreshEnabled(false);
                            view.showEmptyView();
                            return;
                        }
                        currentPage = page.current_page;
                        view.showDataList(items, true);
                        view.setRefreshEnabled(page.current_page < page.last_page);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.hideStateViews();
                            view.showNetworkError();
                        }
                    }
                });
    }

    public void loadMore(String priceType) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getPickUpOrList(priceType, currentPage + 1)
                .compose(RxSchedulers.<HttpResult<PickUpOrBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<PickUpOrBean>>() {
                    @Override
                    public void accept(HttpResult<PickUpOrBean> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideStateViews();
                        PickUpOrBean.ListBean page = result.getData() == null ? null : result.getData().list;
                        List<PickUpOrBean.ListBean.DataBean> items = page == null ? null : page.data;
                        if (items == null || items.isEmpty()) {
                            view.showLoadMoreLoading();
                            return;
                        }
                        currentPage = page.current_page;
                        view.showDataList(items, false);
                        if (page.current_page >= page.last_page) {
                            view.showLoadMoreLoading();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.hideStateViews();
                            view.showLoadMoreError();
                        }
                    }
                });
    }

    /**
     * @param takeIds   提货的订单 id，逗号分隔
     * @param refundIds 退货的订单 id，逗号分隔
     */
    public void submitPickUp(String takeIds, String refundIds) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .takeOrder(takeIds, refundIds)
                .compose(RxSchedulers.<HttpResult<submitOrderBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<submitOrderBean>>() {
                    @Override
                    public void accept(HttpResult<submitOrderBean> result) {
                        if (view != null) {
                            view.onExchangeResult(true, result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                        if (view != null) {
                            view.onExchangeResult(false, throwable.getMessage());
                        }
                    }
                });
    }
}
