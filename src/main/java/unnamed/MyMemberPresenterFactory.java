package unnamed;

/**
 * 我的客户（MyMemberFragment）的 Presenter 工厂
 */
public class MyMemberPresenterFactory {

    public static BasePresenter newInstance() {
        return new MyMemberPresenter();
    }
}
