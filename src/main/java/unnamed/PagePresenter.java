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
     * 这一页的页码（有条目时）：默认是请求的 page
     */
    protected int pageOf(T data, int page) {
        return page;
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
        load(call, true, 1);
    }

    protected void loadNextPage(Observable<HttpResult<T>> call) {
        load(call, false, currentPage + 1);
    }

    private void load(Observable<HttpResult<T>> call, final boolean first, final int page) {
        call.subscribe(new Consumer<HttpResult<T>>() {
            @Override
            public void accept(HttpResult<T> result) {
                if (view == null) {
                    return;
                }
                view.hideAbnormal();
                T data = result.getData();
                if (first) {
                    onFirstPage(data);
                }
                boolean empty = isEmpty(data);
                if (first && empty) {
                    view.setRefreshEnabled(false);
                    view.showEmpty();
                    return;
                }
                if (!empty) {
                    currentPage = pageOf(data, page);
                    view.showList(itemsOf(data), first);
                }
                if (first) {
                    view.setRefreshEnabled(!isLastPage(data));
                } else if (isLastPage(data)) {
                    view.showNoMoreData();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view == null) {
                    return;
                }
                if (first || !keepsList()) {
                    view.hideAbnormal();
                }
                if (first) {
                    view.showNetworkError();
                } else {
                    view.showLoadMoreError();
                }
            }
        });
    }
}
