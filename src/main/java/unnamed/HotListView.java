package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HotListBean;

import java.util.List;

/**
 * 热榜列表回调
 */
public interface HotListView extends LoadMoreListView<HotListBean.ListBean.DataBean> {

    void showHotList(List<HotListBean.ListBean.DataBean> items, boolean refresh);

    @Override
    default void showList(List<HotListBean.ListBean.DataBean> items, boolean refresh) {
        showHotList(items, refresh);
    }
}
