package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.ArticleListBean;

import java.util.List;

/**
 * 文章列表界面（首页频道 ArticleListFragment 与视频频道 VideoListFragment）。
 * 两个界面的列表回调名字不同，各自只实现自己那一组，另一组在这里是空实现
 */
public interface ArticleListView {

    void showNoMoreData();

    void showNetworkError();

    void showLoadMoreError();

    /**
     * 是否可以上拉加载更多
     */
    void setRefreshEnabled(boolean enabled);

    /**
     * 文章频道：loadType 0 为有新内容，1 为下拉没有新内容；refreshTop 为置顶文章；clear 为下拉刷新
     */
    default void onDataLoaded(int loadType, List<ArticleListBean.ListBean> data, List<ArticleListBean.ListBean> refreshTop, boolean clear) {
    }

    default void showEmptyView() {
    }

    default void hideAbnormalViews() {
    }

    /**
     * 视频频道：requestType 同 loadType，localItems 为置顶视频，refresh 为下拉刷新
     */
    default void showArticleList(int requestType, List<ArticleListBean.ListBean> items, List<ArticleListBean.ListBean> localItems, boolean refresh) {
    }

    default void showEmpty() {
    }

    default void hideAbnormal() {
    }

    default void clearData() {
    }
}
