package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.InviteUserBean;

import java.util.List;

/**
 * 邀请记录列表回调：已到账（GetFragment）实现 PageView 的一组，未到账（NotGetFragment）实现
 * showDataList 那一组，PageView 的方法默认转到那一组
 */
public interface InviteUserView extends PageView<InviteUserBean.ListBean.DataBean> {

    void showNoMoreData();

    void showEmpty();

    void showLoadMoreError();

    void showNetworkError();

    /**
     * 追加一页；refresh 表示第一页
     */
    @Override
    default void showList(List<InviteUserBean.ListBean.DataBean> list, boolean refresh) {
        showDataList(list, refresh);
    }

    /**
     * 是否还能加载下一页
     */
    @Override
    default void setRefreshEnabled(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    @Override
    default void clearData() {
        clearList();
    }

    @Override
    default void hideAbnormal() {
        hideAbnormalViews();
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
