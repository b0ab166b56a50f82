package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.PictureBean;

import io.reactivex.Observable;

/**
 * 轮播图 model（BannerApiImpl）
 */
public interface BannerApi extends BaseModel {

    Observable<HttpResult<PictureBean>> getBanners();
}
