package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HotListBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 热榜列表 Presenter 实现：按页取 api/ranking
 */
public class HotListPresenterImpl extends HotListPresenter {

    /**
     * 已加载到的页码
     */
    public int currentPage = 0;

    @NonNull
    public static BasePresenter newInstance() {
        return new HotListPresenterImpl();
    }

    @Override
    public HotListModel getModel() {
        return null;
    }

    @Override
    public void refresh(String type) {
        load(type, 1, true);
    }

    @Override
    public void loadMore(String type) {
        load(type, currentPage + 1, false);
    }

    /**
     * 取第 pageNo 页：刷新时替换列表、没有数据时显示空页面；加载更多时追加，没有更多时显示到底
     */
    private void load(String type, int pageNo, final boolean isRefresh) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getHotList(type, pageNo)
                .compose(RxSchedulers.<HttpResult<HotListBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<HotListBean>>() {
                    @Override
                    public void accept(HttpResult<HotListBean> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideAbnormalView();
                        HotListBean.ListBean page = result.getData() == null ? null : result.getData().getList();
                        List<HotListBean.ListBean.DataBean> items = page == null ? null : page.getData();
                        if (items == null || items.isEmpty()) {
                            if (isRefresh) {
                                view.clearData();
                                view.setLoadMoreEnabled(false);
                                view.showEmpty();
                            } else {
                                view.showNoMoreData();
                            }
                            return;
                        }
                        currentPage = page.getCurrent_page();
                        view.showHotList(items, isRefresh);
                        if (isRefresh) {
                            view.setLoadMoreEnabled(page.getCurrent_page() < page.getLast_page());
                        } else if (page.getCurrent_page() >= page.getLast_page()) {
                            view.showNoMoreData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.hideAbnormalView();
                            if (isRefresh) {
                                view.showNetworkError();
                            } else {
                                view.showLoadMoreError();
                            }
                        }
                    }
                });
    }
}
