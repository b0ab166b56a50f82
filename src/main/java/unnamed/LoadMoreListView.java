package unnamed;

/**
 * 用 hideAbnormalView 隐藏异常页面、setLoadMoreEnabled 开关加载更多的列表界面（兑换记录、我的投稿、热榜）
 *
 * @param <I> 列表条目类型
 */
public interface LoadMoreListView<I> extends PageView<I> {

    void hideAbnormalView();

    void setLoadMoreEnabled(boolean isEnable);

    @Override
    default void hideAbnormal() {
        hideAbnormalView();
    }

    @Override
    default void setRefreshEnabled(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }
}
