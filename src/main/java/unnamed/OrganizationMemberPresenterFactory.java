package unnamed;

/**
 * 我的下属（OrganizationMemberFragment）的 Presenter 工厂
 */
public class OrganizationMemberPresenterFactory {

    public static BasePresenter createPresenter() {
        return new OrganizationMemberPresenter();
    }
}
