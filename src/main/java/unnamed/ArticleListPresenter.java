package unnamed;

/**
 * 文章列表 Presenter。ArticleListFragment 用 refresh / loadMore，VideoListFragment 用
 * refreshArticleList / loadMoreArticleList；页码在界面重建时由界面存取
 */
public abstract class ArticleListPresenter extends BasePresenter<ArticleListModel, ArticleListView> {
    /** 上拉加载要取的页 */
    public int currentUpPage = 1;
    /** 下拉刷新要取的页 */
    public int currentDownPage = 1;

    public abstract void refresh(String tagId, String type, String adCode);

    public abstract void loadMore(String tagId, String type, String adCode);

    public abstract void refreshArticleList(String tagId, String type, String adCode);

    public abstract void loadMoreArticleList(String tagId, String type, String adCode);
}
