package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.ArticleListBean;
import com.lanvatra.beikezhuan.presenter.bean.ConflgBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.NewsDetailBean;
import com.lanvatra.beikezhuan.presenter.bean.SignBean;

import io.reactivex.functions.Consumer;

/**
 * 详情页 Presenter：文章详情、阅读奖励配置与领取、推荐列表、收藏
 */
public class NewsDetailPresenter extends ApiPresenter<NewsDetailModel, NewsDetailView> {

    public static BasePresenter newInstance() {
        return new NewsDetailPresenter();
    }

    @Override
    public void detach() {
        requests.clear();
        super.detach();
    }

    private final Consumer<Throwable> networkError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            if (view != null) {
                view.showNetworkError();
            }
        }
    };

    public void loadNewsDetail(String id) {
        requests.add(api().getNewsDetail(id)
                .compose(RxSchedulers.<HttpResult<NewsDetailBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<NewsDetailBean>>() {
                    @Override
                    public void accept(HttpResult<NewsDetailBean> result) {
                        if (view != null) {
                            view.showNewsDetail(result.getData());
                        }
                    }
                }, networkError));
    }

    /**
     * 阅读奖励配置：每圈时长、无操作判定间隔、是否开启
     */
    public void loadReadConfig(String id) {
        requests.add(api().getConflgBean(id)
                .compose(RxSchedulers.<HttpResult<ConflgBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<ConflgBean>>() {
                    @Override
                    public void accept(HttpResult<ConflgBean> result) {
                        if (view != null) {
                            view.showConfigSuccess(result.getData());
                        }
                    }
                }, networkError));
    }

    public void loadRecommendList(String id) {
        requests.add(api().getRecommendArticles(id)
                .compose(RxSchedulers.<HttpResult<ArticleListBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<ArticleListBean>>() {
                    @Override
                    public void accept(HttpResult<ArticleListBean> result) {
                        if (view != null) {
                            view.showRecommendSuccess(result.getData());
                        }
                    }
                }, networkError));
    }

    /**
     * @param type "1" 收藏，"2" 取消收藏
     */
    public void favorite(String id, String type) {
        requests.add(api().favoriteArticle(id, type)
                .compose(RxSchedulers.<HttpResult>applySchedulers())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) {
                        if (view != null) {
                            view.showFavoriteSuccess();
                        }
                    }
                }, toastError()));
    }

    /**
     * 读满一圈后领取阅读奖励；失败（如本圈已领过）时提示后台的原因，并交回 null
     */
    public void receiveReadReward(String id) {
        requests.add(api().getCountDownReceive(id)
                .compose(RxSchedulers.<HttpResult<SignBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<SignBean>>() {
                    @Override
                    public void accept(HttpResult<SignBean> result) {
                        if (view != null) {
                            view.showNewsDetailsReceiveSuccess(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                        if (view != null) {
                            view.showNewsDetailsReceiveSuccess(null);
                        }
                    }
                }));
    }
}
