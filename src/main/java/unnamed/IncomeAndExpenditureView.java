package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.IncomAndExpenditureBean;

import java.util.List;

/**
 * 收支明细回调。列表页 IncomAndExpenditureFragment 实现全部回调；装着这些列表页的
 * IncomeAndExpenditureDetailsActivity 一个也不实现，所以都有默认实现。
 */
public interface IncomeAndExpenditureView extends PageView<IncomAndExpenditureBean.DataBean> {

    default void showList(List<IncomAndExpenditureBean.DataBean> list, boolean refresh) {
    }

    default void showNetworkError() {
    }

    /**
     * 是否还能加载更多
     */
    default void setRefreshEnabled(boolean enabled) {
    }

    default void clearData() {
    }

    default void showNoMoreData() {
    }

    default void showEmpty() {
    }

    default void hideAbnormal() {
    }

    default void showLoadMoreError() {
    }
}
