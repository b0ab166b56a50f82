package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 按页加载列表的 Presenter 基类：第一页替换列表，为空时显示空页面；之后的页接在后面，
 * 到最后一页时显示已到底；请求失败时第一页显示网络错误、之后的页显示加载更多失败
 *
 * @param <M> Model 类型
 * @param <V> 界面类型
 * @param <T> 接口返回的数据类型
 * @param <I> 列表条目类型
 */
public abstract class PagePresenter<M, V extends PageView<I>, T, I> extends ApiPresenter<M, V> {

    /**
     * 已加载到的页码
     */
    public int currentPage = 0;

    /**
     * 这一页的条目；data 为 null 或没有条目时为 null
     */
    protected abstract List<I> itemsOf(T data);

    /**
     * 这一页的页码（有条目时）
     */
    protected abstract int pageOf(T data);

    /**
     * 是否已到最后一页（data 可能为 null）
     */
    protected abstract boolean isLastPage(T data);

    /**
     * 这一页没有条目
     */
    protected boolean isEmpty(T data) {
        List<I> items = itemsOf(data);
        return items == null || items.isEmpty();
    }

    /**
     * 为 true 时（拼团的列表）第一页到达时只在没有条目时清空列表（有条目时 showList 替换），
     * 之后的页请求失败时也不隐藏异常页面
     */
    protected boolean keepsList() {
        return false;
    }

    /**
     * 第一页到达、看有没有条目之前：清空列表
     */
    protected void onFirstPage(T data) {
        if (!keepsList() || isEmpty(data)) {
            view.clearData();
        }
    }

    protected void loadFirstPage(Observable<HttpResult<T>> call) {
        call.subscribe(new Consumer<HttpResult<T>>() {
            @Override
            public void accept(HttpResult<T> result) {
                if (view == null) {
                    return;
                }
                view.hideAbnormal();
                T data = result.getData();
                onFirstPage(data);
                if (isEmpty(data)) {
                    view.setRefreshEnabled(false);
                    view.showEmpty();
                    return;
                }
                currentPage = pageOf(data);
                view.showList(itemsOf(data), true);
                view.setRefreshEnabled(!isLastPage(data));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view != null) {
                    view.hideAbnormal();
                    view.showNetworkError();
                }
            }
        });
    }

    protected void loadNextPage(Observable<HttpResult<T>> call) {
        call.subscribe(new Consumer<HttpResult<T>>() {
            @Override
            public void accept(HttpResult<T> result) {
                if (view == null) {
                    return;
                }
                view.hideAbnormal();
                T data = result.getData();
                if (!isEmpty(data)) {
                    currentPage = pageOf(data);
                    view.showList(itemsOf(data), false);
                }
                if (isLastPage(data)) {
                    view.showNoMoreData();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view == null) {
                    return;
                }
                if (!keepsList()) {
                    view.hideAbnormal();
                }
                view.showLoadMoreError();
            }
        });
    }
}
