package unnamed;

/**
 * 用 setRefreshEnabled 开关加载更多、showLoadMoreEnd 显示已到底的名单界面（徒弟、我的客户）
 */
public interface RefreshMemberListView extends MemberListView {

    /**
     * 是否还能加载更多
     */
    void setRefreshEnabled(boolean enabled);

    void showLoadMoreEnd();

    @Override
    default void setLoadMoreEnabled(boolean enabled) {
        setRefreshEnabled(enabled);
    }

    @Override
    default void showNoMoreData() {
        showLoadMoreEnd();
    }
}
