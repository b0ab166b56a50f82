package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.WithdrawRecordListBean;

import java.util.List;

/**
 * 提现记录列表回调
 */
public interface WithdrawRecordView extends PageView<WithdrawRecordListBean.ListBean.DataBean> {

    /**
     * 是否还能加载更多
     */
    void setRefreshEnabled(boolean enabled);

    void clearData();

    void showLoadMoreEnd();

    void showLoadMoreError();

    void showEmpty();

    void showNetworkError();

    /**
     * @param refresh 界面用它区分刷新（true）和加载更多（false）
     */
    void showRecordList(List<WithdrawRecordListBean.ListBean.DataBean> data, boolean refresh);

    void hideAbnormal();

    @Override
    default void showList(List<WithdrawRecordListBean.ListBean.DataBean> items, boolean refresh) {
        showRecordList(items, refresh);
    }

    @Override
    default void showNoMoreData() {
        showLoadMoreEnd();
    }
}
