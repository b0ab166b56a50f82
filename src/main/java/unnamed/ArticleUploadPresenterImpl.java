package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.ArtivleUpdataBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 我的投稿列表 Presenter 实现：按页取 api/auth/user_upload，取到空页为止
 */
public class ArticleUploadPresenterImpl extends ArticleUploadPresenter {

    /**
     * 已加载到的页码
     */
    public int currentPage = 0;

    @NonNull
    public static BasePresenter newInstance() {
        return new ArticleUploadPresenterImpl();
    }

    @Override
    public ArticleUploadModel getModel() {
        return null;
    }

    @Override
    public void refresh() {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getUserUploads(1)
                .compose(RxSchedulers.<HttpResult<ArtivleUpdataBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<ArtivleUpdataBean>>() {
                    @Override
                    public void accept(HttpResult<ArtivleUpdataBean> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideAbnormalView();
                        view.clearData();
                        List<ArtivleUpdataBean.ListBean> items = result.getData() == null ? null : result.getData().mList;
                        if (items == null || items.isEmpty()) {
                            view.setLoadMoreEnabled(false);
                            view.showEmpty();
                            return;
                        }
                        currentPage = 1;
                        view.showList(items, true);
                        view.setLoadMoreEnabled(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.hideAbnormalView();
                            view.showNetworkError();
                        }
                    }
                });
    }

    @Override
    public void loadMore() {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getUserUploads(currentPage + 1)
                .compose(RxSchedulers.<HttpResult<ArtivleUpdataBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<ArtivleUpdataBean>>() {
                    @Override
                    public void accept(HttpResult<ArtivleUpdataBean> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideAbnormalView();
                        List<ArtivleUpdataBean.ListBean> items = result.getData() == null ? null : result.getData().mList;
                        if (items == null || items.isEmpty()) {
                            view.showNoMoreData();
                            return;
                        }
                        currentPage++;
                        view.showList(items, false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.hideAbnormalView();
                            view.showLoadMoreError();
                        }
                    }
                });
    }
}
