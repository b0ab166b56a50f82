package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HotListBean;

import java.util.List;

/**
 * 热榜列表回调
 */
public interface HotListView {

    void hideAbnormalView();

    void showNetworkError();

    void showEmpty();

    void showLoadMoreError();

    void showNoMoreData();

    void setLoadMoreEnabled(boolean isEnable);

    void clearData();

    void showHotList(List<HotListBean.ListBean.DataBean> items, boolean refresh);
}
