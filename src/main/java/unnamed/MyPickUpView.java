package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.JoinGroupStatusBean;
import com.lanvatra.beikezhuan.presenter.bean.MyJoinGroupListBean;

import java.util.List;

/**
 * 我的提货回调：标签页（MyPickUpActivity）和每个状态的列表（MyPickUpFragment）各实现自己的一组
 */
public interface MyPickUpView {

    /**
     * 状态标签；失败时 bean 为 null
     */
    default void onPickUpStatusLoaded(JoinGroupStatusBean bean, Boolean result) {
    }

    /**
     * @param clear true 为第一页（替换），false 为下一页（追加）
     */
    default void showDataList(List<MyJoinGroupListBean.ListBean.DataBean> data, boolean clear) {
    }

    default void setLoadMoreEnabled(boolean enabled) {
    }

    default void showNoMoreData() {
    }

    default void showEmpty() {
    }

    default void showLoadMoreError() {
    }

    default void hideAbnormalViews() {
    }

    default void showNetworkError() {
    }
}
