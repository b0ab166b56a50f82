package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.DefaultAddress;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.OrderDetailBean;

import io.reactivex.functions.Consumer;

/**
 * 订单详情 Presenter 实现：api/pintuan/m_order_detail、api/pintuan/default_address
 */
public class OrderDetailPresenterImpl extends OrderDetailPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new OrderDetailPresenterImpl();
    }

    @Override
    public OrderDetailModel getModel() {
        return null;
    }

    @Override
    public void getOrderDetail(String id) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getOrderDetailsList(id)
                .compose(RxSchedulers.<HttpResult<OrderDetailBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<OrderDetailBean>>() {
                    @Override
                    public void accept(HttpResult<OrderDetailBean> result) {
                        if (view != null) {
                            view.showOrderDetail(result.getData(), true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                    }
                });
    }

    @Override
    public void getDefaultAddress() {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getDefaultAddress()
                .compose(RxSchedulers.<HttpResult<DefaultAddress>>applySchedulers())
                .subscribe(new Consumer<HttpResult<DefaultAddress>>() {
                    @Override
                    public void accept(HttpResult<DefaultAddress> result) {
                        if (view != null) {
                            view.showDefaultAddress(result.getData(), result.getData() != null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                    }
                });
    }
}
