package unnamed;

/**
 * 订单详情 Presenter
 */
public abstract class OrderDetailPresenter extends ApiPresenter<OrderDetailModel, OrderDetailView> {

    public abstract void getOrderDetail(String id);

    public abstract void getDefaultAddress();
}
