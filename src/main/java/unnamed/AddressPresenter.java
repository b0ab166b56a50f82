package unnamed;

/**
 * 收货地址列表 Presenter
 */
public abstract class AddressPresenter extends ApiPresenter<AddressModel, AddressView> {

    /**
     * 加载全部收货地址
     */
    public abstract void loadData();
}
