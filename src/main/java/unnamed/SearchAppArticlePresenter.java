package unnamed;

/**
 * 文章搜索 Presenter
 */
public abstract class SearchAppArticlePresenter extends BasePresenter<SearchAppArticleModel, SearchAppArticleView> {

    /**
     * @param isRefresh true 搜索新的关键词（第一页），false 加载下一页
     */
    public abstract void search(String query, boolean isRefresh);

    /**
     * 热门搜索词
     */
    public abstract void loadHotWords();
}
