package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.BillTypeBean;
import com.lanvatra.beikezhuan.presenter.bean.JoinGroupRecordFragmentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团记录回调：账单类型标签（JoinGroupRecordActivity）和每个类型的列表（JoinGroupRecordFragment）
 * 各实现自己的一组
 */
public interface JoinGroupRecordView extends PageView<JoinGroupRecordFragmentBean.ListBean.DataBean> {

    /**
     * 账单类型；失败时 bean 为 null
     */
    default void showBillTypes(BillTypeBean bean, Boolean result) {
    }

    /**
     * @param refresh true 为第一页（替换），false 为下一页（追加）
     */
    default void showList(List<JoinGroupRecordFragmentBean.ListBean.DataBean> list, boolean refresh) {
    }

    /**
     * 是否还能加载下一页
     */
    default void setRefreshEnabled(boolean enabled) {
    }

    default void showNoMoreData() {
    }

    default void showEmpty() {
    }

    default void hideAbnormal() {
    }

    default void showLoadMoreError() {
    }

    default void showNetworkError() {
    }

    /**
     * 清空：显示一个空的第一页
     */
    @Override
    default void clearData() {
        showList(new ArrayList<JoinGroupRecordFragmentBean.ListBean.DataBean>(), true);
    }
}
