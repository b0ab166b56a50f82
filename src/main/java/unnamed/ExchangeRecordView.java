package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.ExchangeRecordListBean;

import java.util.List;

/**
 * 兑换记录列表回调
 */
public interface ExchangeRecordView extends PageView<ExchangeRecordListBean.ListBean.DataBean> {

    void showList(List<ExchangeRecordListBean.ListBean.DataBean> items, boolean refresh);

    void hideAbnormalView();

    void showNetworkError();

    void showEmpty();

    void showLoadMoreError();

    void showNoMoreData();

    void setLoadMoreEnabled(boolean isEnable);

    void clearData();

    @Override
    default void hideAbnormal() {
        hideAbnormalView();
    }

    @Override
    default void setRefreshEnabled(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }
}
