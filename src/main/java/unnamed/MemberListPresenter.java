package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 团队名单 Presenter 的基类：按页请求，第一页为空时显示空页面，之后的页为空时显示已到底，
 * 请求失败时第一页显示网络错误、之后的页显示加载更多失败。
 *
 * @param <M> Model 类型（请求由 Presenter 直接发给 ApiService，getModel() 为 null）
 * @param <V> 界面类型
 * @param <T> 接口返回的数据类型
 * @param <I> 名单条目类型
 */
public abstract class MemberListPresenter<M, V extends MemberListView, T, I> extends ApiPresenter<M, V> {

    /**
     * 已加载到的页码
     */
    public int currentPage = 0;

    @Override
    public void detach() {
        requests.clear();
        super.detach();
    }

    /**
     * 这一页的条目，没有时为 null
     */
    protected abstract List<I> itemsOf(T data);

    /**
     * 这一页之后是否还有
     */
    protected abstract boolean hasMore(T data);

    /**
     * 把这一页交给界面；refresh 为 true 时是第一页
     */
    protected abstract void showPage(T data, List<I> items, boolean refresh);

    /**
     * 这一页为空
     */
    protected void showEmptyPage(int page) {
        if (page == 1) {
            view.clearData();
            view.showEmpty();
        } else {
            view.showNoMoreData();
        }
    }

    /**
     * 第一页到达、显示之前
     */
    protected void clearOldItems() {
        view.clearData();
    }

    protected void load(Observable<HttpResult<T>> request, final int page) {
        requests.add(request
                .compose(RxSchedulers.<HttpResult<T>>applySchedulers())
                .subscribe(new Consumer<HttpResult<T>>() {
                    @Override
                    public void accept(HttpResult<T> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideAbnormal();
                        T data = result.getData();
                        List<I> items = data == null ? null : itemsOf(data);
                        if (items == null || items.isEmpty()) {
                            showEmptyPage(page);
                            return;
                        }
                        if (page == 1) {
                            clearOldItems();
                        }
                        currentPage = page;
                        showPage(data, items, page == 1);
                        view.setLoadMoreEnabled(hasMore(data));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view == null) {
                            return;
                        }
                        view.hideAbnormal();
                        if (page == 1) {
                            view.showNetworkError();
                        } else {
                            view.showLoadMoreError();
                        }
                    }
                }));
    }
}
