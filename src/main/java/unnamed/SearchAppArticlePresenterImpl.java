package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HotWordBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.SearchArticleBean;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 文章搜索 Presenter 实现：api/search 按页搜索，api/search_hot_word/list 取热词
 */
public class SearchAppArticlePresenterImpl extends SearchAppArticlePresenter {

    /**
     * 当前关键词已加载到的页码
     */
    public int currentPage = 0;

    private Disposable searchDisposable;

    @Override
    public SearchAppArticleModel getModel() {
        return null;
    }

    @Override
    public void search(String query, final boolean isRefresh) {
        final int page = isRefresh ? 1 : currentPage + 1;
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        searchDisposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .searchArticles(query, page)
                .compose(RxSchedulers.<HttpResult<ArrayList<SearchArticleBean>>>applySchedulers())
                .subscribe(new Consumer<HttpResult<ArrayList<SearchArticleBean>>>() {
                    @Override
                    public void accept(HttpResult<ArrayList<SearchArticleBean>> result) {
                        if (view == null) {
                            return;
                        }
                        ArrayList<SearchArticleBean> list = result.getData();
                        if (list == null || list.isEmpty()) {
                            if (isRefresh) {
                                view.showEmpty();
                            } else {
                                view.showNoMoreData();
                            }
                            return;
                        }
                        currentPage = page;
                        view.showArticles(list, isRefresh);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.showNetworkError(isRefresh);
                        }
                    }
                });
    }

    @Override
    public void loadHotWords() {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getHotWords()
                .compose(RxSchedulers.<HttpResult<HotWordBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<HotWordBean>>() {
                    @Override
                    public void accept(HttpResult<HotWordBean> result) {
                        if (view != null) {
                            view.showHotWords(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // 热词只是输入提示，取不到时不显示
                    }
                });
    }
}
