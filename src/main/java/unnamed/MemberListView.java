package unnamed;

/**
 * 团队里按页加载的名单界面（我的客户、我的下属、成员下属、合伙人、徒弟）共有的状态方法
 */
public interface MemberListView {

    void clearData();

    void showEmpty();

    void showLoadMoreError();

    void showNetworkError();

    void hideAbnormal();

    /**
     * 是否还能加载更多
     */
    void setLoadMoreEnabled(boolean enabled);

    /**
     * 之后的页为空：已到底
     */
    void showNoMoreData();
}
