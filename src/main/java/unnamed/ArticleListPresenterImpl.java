package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.ArticleListBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 文章列表 Presenter 实现。
 * 下拉和上拉取的是同一串还没看过的文章：每取到一页，下拉和上拉都从下一页开始。下拉刷新的结果里
 * is_top 为 1 的是置顶文章，单独交给界面放在最上面
 */
public class ArticleListPresenterImpl extends ArticleListPresenter {

    @Override
    public ArticleListModel getModel() {
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())::getArticleList;
    }

    @Override
    public void refresh(String tagId, String type, String adCode) {
        load(tagId, type, adCode, true, false);
    }

    @Override
    public void loadMore(String tagId, String type, String adCode) {
        load(tagId, type, adCode, false, false);
    }

    @Override
    public void refreshArticleList(String tagId, String type, String adCode) {
        load(tagId, type, adCode, true, true);
    }

    @Override
    public void loadMoreArticleList(String tagId, String type, String adCode) {
        load(tagId, type, adCode, false, true);
    }

    private void load(String tagId, String type, String adCode, final boolean refresh, final boolean video) {
        final int page = refresh ? currentDownPage : currentUpPage;
        model.getArticleList(tagId, page, type, refresh ? "down" : "up", adCode)
                .compose(RxSchedulers.<HttpResult<ArticleListBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<ArticleListBean>>() {
                    @Override
                    public void accept(HttpResult<ArticleListBean> result) {
                        if (view == null) {
                            return;
                        }
                        List<ArticleListBean.ListBean> tops = new ArrayList<>();
                        List<ArticleListBean.ListBean> items = new ArrayList<>();
                        ArticleListBean bean = result.getData();
                        if (bean != null && bean.getList() != null) {
                            for (ArticleListBean.ListBean item : bean.getList()) {
                                if (item.getIs_top() == 1) {
                                    tops.add(item);
                                } else {
                                    items.add(item);
                                }
                            }
                        }
                        if (!items.isEmpty()) {
                            currentDownPage = page + 1;
                            currentUpPage = page + 1;
                        }
                        hideAbnormal(video);
                        if (refresh) {
                            if (page == 1 && items.isEmpty() && tops.isEmpty()) {
                                // 频道里还没有文章
                                if (video) {
                                    view.showEmpty();
                                } else {
                                    view.showEmptyView();
                                }
                                return;
                            }
                            // 第一页之后下拉没有取到新文章：提示已是最新
                            int loadType = page > 1 && items.isEmpty() ? 1 : 0;
                            if (video) {
                                if (loadType == 0) {
                                    view.clearData();
                                }
                                view.showArticleList(loadType, items, tops, true);
                            } else {
                                view.onDataLoaded(loadType, items, tops, true);
                            }
                            view.setRefreshEnabled(true);
                        } else if (items.isEmpty()) {
                            view.showNoMoreData();
                        } else if (video) {
                            view.showArticleList(0, items, null, false);
                        } else {
                            view.onDataLoaded(0, items, null, false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view == null) {
                            return;
                        }
                        hideAbnormal(video);
                        if (refresh) {
                            view.showNetworkError();
                        } else {
                            view.showLoadMoreError();
                        }
                        AppNavigator.handleError(throwable);
                    }
                });
    }

    private void hideAbnormal(boolean video) {
        if (video) {
            view.hideAbnormal();
        } else {
            view.hideAbnormalViews();
        }
    }
}
