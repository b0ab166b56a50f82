package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.ArtivleUpdataBean;

/**
 * 我的投稿列表 Presenter
 */
public abstract class ArticleUploadPresenter extends PagePresenter<ArticleUploadModel, ArticleUploadView, ArtivleUpdataBean, ArtivleUpdataBean.ListBean> {

    /**
     * 重新加载第一页
     */
    public abstract void refresh();

    /**
     * 加载下一页
     */
    public abstract void loadMore();
}
