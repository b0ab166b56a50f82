package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.InviteUserBean;

import java.util.List;

/**
 * 邀请记录列表回调：已到账（GetFragment）和未到账（NotGetFragment）两页各实现自己的一组，
 * 另一页的方法为空实现
 */
public interface InviteUserView {

    void showNoMoreData();

    void showEmpty();

    void showLoadMoreError();

    void showNetworkError();

    /**
     * 追加一页；refresh 表示第一页
     */
    default void showList(List<InviteUserBean.ListBean.DataBean> list, boolean refresh) {
    }

    /**
     * 是否还能加载下一页
     */
    default void setRefreshEnabled(boolean enabled) {
    }

    default void clearData() {
    }

    default void hideAbnormal() {
    }

    /**
     * 追加一页；clear 表示第一页
     */
    default void showDataList(List<InviteUserBean.ListBean.DataBean> data, boolean clear) {
    }

    default void setLoadMoreEnabled(boolean enabled) {
    }

    default void clearList() {
    }

    default void hideAbnormalViews() {
    }
}
