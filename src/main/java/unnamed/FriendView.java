package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.FriendInfo;

import java.util.List;

/**
 * 徒弟（好友）列表界面（FriendFragment）
 */
public interface FriendView extends RefreshMemberListView {

    /**
     * 一页好友；refresh 为 true 时是第一页，nowItem 是已加载的好友数
     */
    void showFriends(List<FriendInfo.ListBean.DataBean> data, boolean refresh, int nowItem);
}
