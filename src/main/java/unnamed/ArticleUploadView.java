package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.ArtivleUpdataBean;

/**
 * 我的投稿列表回调
 */
public interface ArticleUploadView extends LoadMoreListView<ArtivleUpdataBean.ListBean> {
}
