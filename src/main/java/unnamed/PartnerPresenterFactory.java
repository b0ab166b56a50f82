package unnamed;

/**
 * 合伙人（PartnerFragment）的 Presenter 工厂
 */
public class PartnerPresenterFactory {

    public static BasePresenter createPresenter() {
        return new PartnerPresenter();
    }
}
