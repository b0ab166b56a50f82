package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.ArticleListBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.functions.Consumer;

/**
 * 文章列表 Presenter 实现。
 * 下拉刷新取最新的一页（currentDownPage），is_top 为 1 的是置顶文章，单独交给界面放在最上面；
 * 文章频道只把还没交给界面的文章当作新内容插到前面，没有新文章时提示已是最新；视频频道下拉刷新
 * 重新从第一页开始。上拉加载取 currentUpPage 页，接在后面
 */
public class ArticleListPresenterImpl extends ArticleListPresenter {
    /**
     * 已交给界面的文章 id（置顶文章除外）
     */
    private final Set<Integer> shownIds = new HashSet<>();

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
                        boolean pageEmpty = true;
                        ArticleListBean bean = result.getData();
                        if (refresh && video) {
                            // 视频频道下拉刷新：整页重新展示
                            shownIds.clear();
                        }
                        boolean firstLoad = shownIds.isEmpty();
                        if (bean != null && bean.getList() != null) {
                            for (ArticleListBean.ListBean item : bean.getList()) {
                                pageEmpty = false;
                                if (item.getIs_top() == 1) {
                                    tops.add(item);
                                } else if (shownIds.add(item.getId())) {
                                    items.add(item);
                                }
                            }
                        }
                        hideAbnormal(video);
                        if (refresh) {
                            if (pageEmpty && firstLoad) {
                                // 频道里还没有文章
                                if (video) {
                                    view.showEmpty();
                                } else {
                                    view.showEmptyView();
                                }
                                return;
                            }
                            if (video || currentUpPage <= page) {
                                currentUpPage = page + 1;
                            }
                            // 没有新文章：提示已是最新，列表不动
                            int loadType = !firstLoad && items.isEmpty() ? 1 : 0;
                            if (video) {
                                if (loadType == 0) {
                                    view.clearData();
                                }
                                view.showArticleList(loadType, items, loadType == 0 ? tops : null, true);
                            } else {
                                view.onDataLoaded(loadType, items, tops, true);
                            }
                            view.setRefreshEnabled(true);
                        } else if (pageEmpty) {
                            view.showNoMoreData();
                        } else {
                            currentUpPage = page + 1;
                            if (video) {
                                view.showArticleList(0, items, null, false);
                            } else {
                                view.onDataLoaded(0, items, null, false);
                            }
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
