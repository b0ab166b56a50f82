package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.JoinGroupStatusBean;
import com.lanvatra.beikezhuan.presenter.bean.MyJoinGroupListBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 我的提货 Presenter 实现：状态经 GroupApi（api/pintuan/status_list），列表经 GroupListApi
 * （api/pintuan/order_list）按页取
 */
public class MyPickUpPresenterImpl extends MyPickUpPresenter {

    public GroupApi statusApi = GroupStatusApiImpl.create();
    /**
     * 已加载到的页码
     */
    public int currentPage = 0;

    @NonNull
    public static BasePresenter newInstance() {
        return new MyPickUpPresenterImpl();
    }

    @Override
    public GroupListApi getModel() {
        return GroupListApiImpl.create();
    }

    @Override
    public void loadPickUpStatus() {
        statusApi.getJoinGroupStatus()
                .subscribe(new Consumer<HttpResult<JoinGroupStatusBean>>() {
                    @Override
                    public void accept(HttpResult<JoinGroupStatusBean> result) {
                        if (view != null) {
                            view.onPickUpStatusLoaded(result.getData(), true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                        if (view != null) {
                            view.onPickUpStatusLoaded(null, false);
                        }
                    }
                });
    }

    @Override
    public void refresh(String status) {
        model.getJoinedGroups(status, 1)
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
        model.getJoinedGroups(status, currentPage + 1)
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
