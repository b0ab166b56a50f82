package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.JoinGroupStatusBean;
import com.lanvatra.beikezhuan.presenter.bean.MyJoinGroupListBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 我的拼团 Presenter 实现：状态取 api/pintuan/m_order_status_list，列表按页取 api/pintuan/m_order_list
 */
public class MyJoinGroupPresenterImpl extends MyJoinGroupPresenter {

    /**
     * 已加载到的页码
     */
    public int currentPage = 0;

    @NonNull
    public static BasePresenter newInstance() {
        return new MyJoinGroupPresenterImpl();
    }

    @Override
    public MyJoinGroupModel getModel() {
        return null;
    }

    @Override
    public void loadJoinGroupStatus() {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getMJoinGroupStatusList()
                .compose(RxSchedulers.<HttpResult<JoinGroupStatusBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<JoinGroupStatusBean>>() {
                    @Override
                    public void accept(HttpResult<JoinGroupStatusBean> result) {
                        if (view != null) {
                            view.onJoinGroupStatusLoaded(result.getData(), true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                        if (view != null) {
                            view.onJoinGroupStatusLoaded(null, false);
                        }
                    }
                });
    }

    @Override
    public void refresh(String status) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getMJoinGroupList(1, status)
                .compose(RxSchedulers.<HttpResult<MyJoinGroupListBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<MyJoinGroupListBean>>() {
                    @Override
                    public void accept(HttpResult<MyJoinGroupListBean> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideAbnormalViews();
                        MyJoinGroupListBean data = result.getData();
                        if (data != null) {
                            view.showDays(data);
                        }
                        MyJoinGroupListBean.ListBean page = data == null ? null : data.list;
                        List<MyJoinGroupListBean.ListBean.DataBean> items = page == null ? null : page.data;
                        if (items == null || items.isEmpty()) {
                            view.showDataList(new ArrayList<MyJoinGroupListBean.ListBean.DataBean>(), true);
                            view.setLoadMoreEnabled(false);
                            view.showEmpty();
                            return;
                        }
                        currentPage = page.current_page;
                        view.showDataList(items, true);
                        view.setLoadMoreEnabled(page.current_page < page.last_page);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.hideAbnormalViews();
                            view.showNetworkError();
                        }
                    }
                });
    }

    @Override
    public void loadMore(String status) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getMJoinGroupList(currentPage + 1, status)
                .compose(RxSchedulers.<HttpResult<MyJoinGroupListBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<MyJoinGroupListBean>>() {
                    @Override
                    public void accept(HttpResult<MyJoinGroupListBean> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideAbnormalViews();
                        MyJoinGroupListBean.ListBean page = result.getData() == null ? null : result.getData().list;
                        List<MyJoinGroupListBean.ListBean.DataBean> items = page == null ? null : page.data;
                        if (items == null || items.isEmpty()) {
                            view.showNoMoreData();
                            return;
                        }
                        currentPage = page.current_page;
                        view.showDataList(items, false);
                        if (page.current_page >= page.last_page) {
                            view.showNoMoreData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.showLoadMoreError();
                        }
                    }
                });
    }
}
