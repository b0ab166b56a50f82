package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.AddressesBean;

/**
 * 收货地址列表页回调
 */
public interface AddressView {

    /**
     * @param success 请求是否成功；失败时 bean 为 null
     */
    void showAddresses(AddressesBean bean, boolean success);
}
