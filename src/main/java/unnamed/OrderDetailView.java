package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.DefaultAddress;
import com.lanvatra.beikezhuan.presenter.bean.OrderDetailBean;

/**
 * 订单详情页回调
 */
public interface OrderDetailView {

    void showOrderDetail(OrderDetailBean bean, Boolean result);

    void showDefaultAddress(DefaultAddress defaultAddress, Boolean hasDefaultAddress);
}
