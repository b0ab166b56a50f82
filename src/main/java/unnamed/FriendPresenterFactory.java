package unnamed;

/**
 * 徒弟列表（FriendFragment）的 Presenter 工厂
 */
public class FriendPresenterFactory {

    public static BasePresenter newInstance() {
        return new FriendPresenter();
    }
}
