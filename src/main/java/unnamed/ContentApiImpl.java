/*
 * Exposes five content endpoints as Observables. Each method builds the service from
 * RetrofitClient on ApiConfig's base URL and composes RxSchedulers.applySchedulers(). Only getTags
 * adds local data: it reads the province and city saved through SpUtils at call time and sends
 * them as one location string.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.DialogBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.PictureBean;
import com.lanvatra.beikezhuan.presenter.bean.ShieldDownloadBean;
import com.lanvatra.beikezhuan.presenter.bean.TagBean;
import com.lanvatra.beikezhuan.presenter.bean.UserInfoBean;
import com.orhanobut.logger.Logger;
import io.reactivex.Observable;

/**
 * Api实现类
 */
public class ContentApiImpl implements ContentApi {

    /**
     * Returns a new instance on each call; it has no fields.
     */
    @NonNull
    public static ContentApiImpl create() {
        return new ContentApiImpl();
    }

    @Override
    public Observable<HttpResult<ShieldDownloadBean>> getShieldDownloads() {
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getShieldDownload()
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<HttpResult<TagBean>> getTags(String sourceType) {
        String province = SpUtils.getString(MyApplication.getInstance(), "province");
        String city = SpUtils.getString(MyApplication.getInstance(), "city");
        // The location is sent as province and city joined by a hyphen, so "A" and "B" become
        // "A-B". If either part is empty, the empty string is sent instead of half an address.
        String address = "";
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            address = province + "-" + city;
        }
        // Logs the location before the request; an empty value here means province or city was not
        // saved.
        Logger.wtf("地址为:" + address);
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getTags(sourceType, address)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<HttpResult<UserInfoBean>> getUserInfo() {
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getUserInfoBean()
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<HttpResult<DialogBean>> getDialogs() {
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getDialogBean()
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * rotationChart is passed through unchanged; BannerApiImpl calls the same endpoint with 6.
     */
    @Override
    public Observable<HttpResult<PictureBean>> getPictures(int rotationChart) {
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getPictures(rotationChart)
                .compose(RxSchedulers.applySchedulers());
    }
}
