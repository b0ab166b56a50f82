package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MyJoinGroupListBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 拼团订单列表 Presenter：我的拼团和我的提货共用的按状态分页加载，子类只给出取某一页的请求
 *
 * @param <M> Model 类型
 * @param <V> View（界面）类型
 */
public abstract class JoinGroupListPresenter<M, V extends JoinGroupListView> extends ApiPresenter<M, V> {

    /**
     * 已加载到的页码
     */
    public int currentPage = 0;

    /**
     * 某个状态的第 page 页
     */
    protected abstract Observable<HttpResult<MyJoinGroupListBean>> getPage(String status, int page);

    /**
     * 第一页到达且有数据时、显示列表之前调用，子类可显示列表以外的字段
     */
    protected void onFirstPageLoaded(MyJoinGroupListBean data) {
    }

    /**
     * 重新加载某个状态的第一页
     */
    public void refresh(String status) {
        getPage(status, 1)
                .subscribe(new Consumer<HttpResult<MyJoinGroupListBean>>() {
                    @Override
                    public void accept(HttpResult<MyJoinGroupListBean> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideAbnormalViews();
                        MyJoinGroupListBean data = result.getData();
                        if (data != null) {
                            onFirstPageLoaded(data);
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

    public void loadMore(String status) {
        getPage(status, currentPage + 1)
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
