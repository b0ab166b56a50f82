package unnamed;

/**
 * 提现页和文章搜索页的 Presenter 工厂
 */
public class PresenterFactory {

    public static BasePresenter create() {
        return new WithdrawPresenterImpl();
    }

    public static BasePresenter createPresenter() {
        return new SearchAppArticlePresenterImpl();
    }
}
