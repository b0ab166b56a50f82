package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.FriendListBean;

import java.util.List;

/**
 * 会员好友 / 代理收入的一级列表界面（TodayFriendGivenFragment）
 */
public interface FissionView {

    void showFriendList(List<FriendListBean.UserListsBean> lists, boolean isRefresh);

    /**
     * 这一级的人数和贡献合计，在列表、空页或锁定页之前给出
     */
    void setSummary(String count, String amount);

    /**
     * 是否还能加载更多
     */
    void setRefreshEnabled(boolean enable);

    void clearData();

    /**
     * 这一级还没解锁
     */
    void showLockedView(boolean isInvite, String price1, String price2, String price3);

    /**
     * 没有更多数据了
     */
    void showNoMoreData();

    void showLoadMoreError();

    void showNetworkError();

    void showEmptyView();

    void hideStateViews();
}
