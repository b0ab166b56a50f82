package unnamed;

/**
 * 我的投稿列表 Presenter
 */
public abstract class ArticleUploadPresenter extends BasePresenter<ArticleUploadModel, ArticleUploadView> {

    /**
     * 重新加载第一页
     */
    public abstract void refresh();

    /**
     * 加载下一页
     */
    public abstract void loadMore();
}
