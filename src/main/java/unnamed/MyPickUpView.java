package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.JoinGroupStatusBean;

/**
 * 我的提货回调：标签页（MyPickUpActivity）和每个状态的列表（MyPickUpFragment）各实现自己的一组
 */
public interface MyPickUpView extends JoinGroupListView {

    /**
     * 状态标签；失败时 bean 为 null
     */
    default void onPickUpStatusLoaded(JoinGroupStatusBean bean, Boolean result) {
    }
}
