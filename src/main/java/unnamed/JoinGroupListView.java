package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.MyJoinGroupListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团订单列表回调：我的拼团（MyJoinGroupView）和我的提货（MyPickUpView）每个状态的列表共用
 */
public interface JoinGroupListView extends PageView<MyJoinGroupListBean.ListBean.DataBean> {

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

    @Override
    default void showList(List<MyJoinGroupListBean.ListBean.DataBean> items, boolean refresh) {
        showDataList(items, refresh);
    }

    /**
     * 清空：显示一个空的第一页
     */
    @Override
    default void clearData() {
        showDataList(new ArrayList<MyJoinGroupListBean.ListBean.DataBean>(), true);
    }

    @Override
    default void setRefreshEnabled(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    @Override
    default void hideAbnormal() {
        hideAbnormalViews();
    }
}
