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
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getHotList(type, 1)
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
                            view.clearData();
                            view.setLoadMoreEnabled(false);
                            view.showEmpty();
                            return;
                        }
                        currentPage = page.getCurrent_page();
                        view.showHotList(items, true);
                        view.setLoadMoreEnabled(page.getCurrent_page() < page.getLast_page());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.hideAbnormalView();
                            view.showNetworkError();
                        }
                    }
                });
    }

    @Override
    public void loadMore(String type) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getHotList(type, currentPage + 1)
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
                            view.showNoMoreData();
                            return;
                        }
                        currentPage = page.getCurrent_page();
                        view.showHotList(items, false);
                        if (page.getCurrent_page() >= page.getLast_page()) {
                            view.showNoMoreData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.hideAbnormalView();
                            view.showLoadMoreError();
                        }
                    }
                });
    }
}
