package unnamed;

/**
 * 会员好友 / 代理收入列表（TodayFriendGivenFragment）的 Presenter 工厂
 */
public class FissionPresenterFactory {

    /**
     * showFriend 为 true 取会员好友，否则取代理收入
     */
    public static BasePresenter create(boolean showFriend) {
        return new FissionPresenter(showFriend);
    }
}
