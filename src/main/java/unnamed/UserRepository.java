package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.ReadInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.UserInfoBean;
import io.reactivex.Observable;

/**
 * Fetches the user profile and read-task info.
 */
public class UserRepository implements ReadModel {

    @NonNull
    public static UserRepository create() {
        return new UserRepository();
    }

    @Override
    public Observable<HttpResult<UserInfoBean>> getUserInfo() {
        // The service is built with the base URL current at call time, and results use the shared
        // Rx schedulers.
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getUserInfoBean()
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<HttpResult<ReadInfoBean>> getReadInfo() {
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getReadInfo("normal")
                .compose(RxSchedulers.applySchedulers());
    }
}
