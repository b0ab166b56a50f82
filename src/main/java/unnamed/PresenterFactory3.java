package unnamed;

/**
 * 文章列表、视频列表共用的 Presenter 工厂
 */
public class PresenterFactory3 {

    public static BasePresenter create() {
        return new ArticleListPresenterImpl();
    }
}
