package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.ArticleListBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import io.reactivex.Observable;

/**
 * 文章列表 Model：按频道分页取文章（GET api/article）
 */
public interface ArticleListModel extends BaseModel {

    /**
     * @param slide "down" 下拉刷新，"up" 上拉加载
     */
    Observable<HttpResult<ArticleListBean>> getArticleList(String tagId, int page, String type, String slide, String adcode);
}
