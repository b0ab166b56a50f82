package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.IncomeDetailBean;

import java.util.List;

/**
 * 收益明细列表回调（IncomeDetailActivity）
 */
public interface IncomeDetailView {

    void setRefreshEnabled(boolean enable);

    void clearList();

    /**
     * 界面显示“没有更多了”
     */
    void showNoMoreData();

    /**
     * 界面显示空数据
     */
    void showEmptyView();

    void hideErrorViews();

    /**
     * 界面显示加载更多失败
     */
    void showLoadMoreError();

    void showNetworkError();

    void showData(List<IncomeDetailBean.ListBean.DataBean> mIncomeDetailBeanList, boolean isFirst);
}
