package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HotWordBean;
import com.lanvatra.beikezhuan.presenter.bean.SearchArticleBean;

import java.util.ArrayList;

/**
 * 文章搜索页回调
 */
public interface SearchAppArticleView {

    void showNetworkError(boolean isRefresh);

    void showNoMoreData();

    void showEmpty();

    void showArticles(ArrayList<SearchArticleBean> mList, boolean isRefresh);

    void showHotWords(HotWordBean mHotWordBean);
}
