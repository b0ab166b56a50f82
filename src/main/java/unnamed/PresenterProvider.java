package unnamed;

/**
 * 新增/编辑收货地址页的 Presenter 工厂
 */
public class PresenterProvider {

    public static BasePresenter createAddAddressPresenter() {
        return new AddAddressPresenterImpl();
    }
}
