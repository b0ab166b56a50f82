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
public class PickUpOrPresenter extends PagePresenter<PickUpOrModel, PickUpOrView, PickUpOrBean, PickUpOrBean.ListBean.DataBean> {

    public void refresh(String priceType) {
        loadFirstPage(api().getPickUpOrList(priceType, 1).compose(RxSchedulers.applySchedulers()));
    }

    public void loadMore(String priceType) {
        loadNextPage(api().getPickUpOrList(priceType, currentPage + 1).compose(RxSchedulers.applySchedulers()));
    }

    @Override
    protected List<PickUpOrBean.ListBean.DataBean> itemsOf(PickUpOrBean data) {
        return data == null || data.list == null ? null : data.list.data;
    }

    @Override
    protected int pageOf(PickUpOrBean data, int page) {
        return data.list.current_page;
    }

    /**
     * 没有条目时也算到底
     */
    @Override
    protected boolean isLastPage(PickUpOrBean data) {
        return isEmpty(data) || data.list.current_page >= data.list.last_page;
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
