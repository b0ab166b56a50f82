package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.DefaultAddress;
import com.lanvatra.beikezhuan.presenter.bean.SubmitSuccessBean;

/**
 * 确认订单页回调
 */
public interface ConfirmOrderView {

    /**
     * @param defaultAddress 默认收货地址，没有时为 null
     */
    void showDefaultAddress(DefaultAddress defaultAddress, Boolean result);

    void onSubmitResult(Boolean result, SubmitSuccessBean data);
}
