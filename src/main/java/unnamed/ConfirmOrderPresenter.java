package unnamed;

/**
 * 确认订单 Presenter
 */
public abstract class ConfirmOrderPresenter extends ApiPresenter<ConfirmOrderModel, ConfirmOrderView> {

    public abstract void loadDefaultAddress();

    /**
     * 下单：商品 id、数量、收货地址 id、备注
     */
    public abstract void submitOrder(String goodId, String num, String addressId, String remark);
}
