package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.PickUpOrBean;

import java.util.List;

/**
 * 提货/退货列表（一个价格分类）回调
 */
public interface PickUpOrView extends PageView<PickUpOrBean.ListBean.DataBean> {

    void showDataList(List<PickUpOrBean.ListBean.DataBean> list, boolean isRefresh);

    /**
     * 是否还能加载下一页
     */
    void setRefreshEnabled(boolean enable);

    void clearData();

    /**
     * 提货/退货提交结果，msg 为后台的提示
     */
    void onExchangeResult(Boolean result, String msg);

    /**
     * 没有更多数据
     */
    void showNoMoreData();

    void showLoadMoreError();

    void showNetworkError();

    void showEmptyView();

    void hideStateViews();

    @Override
    default void showList(List<PickUpOrBean.ListBean.DataBean> items, boolean refresh) {
        showDataList(items, refresh);
    }

    @Override
    default void showEmpty() {
        showEmptyView();
    }

    @Override
    default void hideAbnormal() {
        hideStateViews();
    }
}
