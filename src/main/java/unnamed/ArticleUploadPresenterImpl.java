package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.ArtivleUpdataBean;

import java.util.List;

/**
 * 我的投稿列表 Presenter 实现：按页取 api/auth/user_upload，取到空页为止
 */
public class ArticleUploadPresenterImpl extends ArticleUploadPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new ArticleUploadPresenterImpl();
    }

    @Override
    public void refresh() {
        loadFirstPage(api().getUserUploads(1).compose(RxSchedulers.applySchedulers()));
    }

    @Override
    public void loadMore() {
        loadNextPage(api().getUserUploads(currentPage + 1).compose(RxSchedulers.applySchedulers()));
    }

    @Override
    protected List<ArtivleUpdataBean.ListBean> itemsOf(ArtivleUpdataBean data) {
        return data == null ? null : data.mList;
    }

    /**
     * 接口不给页数：取到空页才算到底
     */
    @Override
    protected boolean isLastPage(ArtivleUpdataBean data) {
        return isEmpty(data);
    }
}
