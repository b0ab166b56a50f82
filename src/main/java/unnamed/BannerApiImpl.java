/*
 * Fetches banner pictures as one Observable by calling the pictures endpoint with the fixed
 * argument 6. It uses a new service on ApiConfig's base URL.
 */
package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.PictureBean;
import io.reactivex.Observable;

/**
 * Api实现类
 */
public class BannerApiImpl implements BannerApi {

    @Override
    public Observable<HttpResult<PictureBean>> getBanners() {
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getPictures(6)
                .compose(RxSchedulers.applySchedulers());
    }
}
