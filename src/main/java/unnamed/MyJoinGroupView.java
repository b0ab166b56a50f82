package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.JoinGroupStatusBean;
import com.lanvatra.beikezhuan.presenter.bean.MyJoinGroupListBean;

/**
 * 我的拼团回调：标签页（MyJoinGroupActivity）和每个状态的列表（MyJoinGroupFragment）各实现自己的一组
 */
public interface MyJoinGroupView extends JoinGroupListView {

    /**
     * 状态标签；失败时 bean 为 null
     */
    default void onJoinGroupStatusLoaded(JoinGroupStatusBean bean, Boolean result) {
    }

    /**
     * 补贴、退款天数
     */
    default void showDays(MyJoinGroupListBean data) {
    }
}
