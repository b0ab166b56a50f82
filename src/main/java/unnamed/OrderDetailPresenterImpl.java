package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.DefaultAddress;
import com.lanvatra.beikezhuan.presenter.bean.OrderDetailBean;

/**
 * 订单详情 Presenter 实现：api/pintuan/m_order_detail、api/pintuan/default_address
 */
public class OrderDetailPresenterImpl extends OrderDetailPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new OrderDetailPresenterImpl();
    }

    @Override
    public void getOrderDetail(String id) {
        fetch(api().getOrderDetailsList(id).compose(RxSchedulers.applySchedulers()), true, new Success<OrderDetailBean>() {
            @Override
            public void success(OrderDetailBean data) {
                view.showOrderDetail(data, true);
            }
        });
    }

    @Override
    public void getDefaultAddress() {
        fetch(api().getDefaultAddress().compose(RxSchedulers.applySchedulers()), true, new Success<DefaultAddress>() {
            @Override
            public void success(DefaultAddress data) {
                view.showDefaultAddress(data, data != null);
            }
        });
    }
}
