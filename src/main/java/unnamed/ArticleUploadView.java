package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.ArtivleUpdataBean;

import java.util.List;

/**
 * 我的投稿列表回调
 */
public interface ArticleUploadView {

    void hideAbnormalView();

    void showNetworkError();

    void showEmpty();

    void showLoadMoreError();

    void showNoMoreData();

    void setLoadMoreEnabled(boolean isEnable);

    void clearData();

    void showList(List<ArtivleUpdataBean.ListBean> items, boolean refresh);
}
