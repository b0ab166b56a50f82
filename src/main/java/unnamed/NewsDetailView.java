package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.ArticleListBean;
import com.lanvatra.beikezhuan.presenter.bean.ConflgBean;
import com.lanvatra.beikezhuan.presenter.bean.NewsDetailBean;
import com.lanvatra.beikezhuan.presenter.bean.SignBean;

/**
 * 文章 / 视频详情界面（NewsDetailActivity、NewsDetailNewActivity）
 */
public interface NewsDetailView {

    void showNewsDetail(NewsDetailBean bean);

    /**
     * 阅读奖励领取结果；领取失败时为 null
     */
    void showNewsDetailsReceiveSuccess(SignBean bean);

    /**
     * 收藏或取消收藏成功
     */
    void showFavoriteSuccess();

    void showConfigSuccess(ConflgBean bean);

    void showNetworkError();

    void showRecommendSuccess(ArticleListBean bean);
}
