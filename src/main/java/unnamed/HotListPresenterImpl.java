package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HotListBean;

import java.util.List;

/**
 * 热榜列表 Presenter 实现：按页取 api/ranking
 */
public class HotListPresenterImpl extends HotListPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new HotListPresenterImpl();
    }

    @Override
    public void refresh(String type) {
        loadFirstPage(api().getHotList(type, 1).compose(RxSchedulers.applySchedulers()));
    }

    @Override
    public void loadMore(String type) {
        loadNextPage(api().getHotList(type, currentPage + 1).compose(RxSchedulers.applySchedulers()));
    }

    /**
     * 列表等到第一页到达才替换：没有数据时清空
     */
    @Override
    protected void onFirstPage(HotListBean data) {
        if (isEmpty(data)) {
            view.clearData();
        }
    }

    @Override
    protected List<HotListBean.ListBean.DataBean> itemsOf(HotListBean data) {
        return data == null || data.getList() == null ? null : data.getList().getData();
    }

    @Override
    protected int pageOf(HotListBean data, int page) {
        return data.getList().getCurrent_page();
    }

    /**
     * 没有条目时也算到底
     */
    @Override
    protected boolean isLastPage(HotListBean data) {
        return isEmpty(data) || data.getList().getCurrent_page() >= data.getList().getLast_page();
    }
}
