package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.ReadInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.UserInfoBean;

/**
 * Fetches the user profile and read-task info.
 */
public class UserRepository implements ReadModel {

    @NonNull
    public static UserRepository create() {
        return new UserRepository();
    }

    @Override
    public jt0<HttpResult<UserInfoBean>> getUserInfo() {
        // The service is built with the base URL current at call time, and results use the shared
        // Rx schedulers.
        return RetrofitClient.getService(ApiService.class, ApiConfig.getBaseUrl())
                .getUserInfo()
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public jt0<HttpResult<ReadInfoBean>> getReadInfo() {
        return RetrofitClient.getService(ApiService.class, ApiConfig.getBaseUrl())
                .getReadTaskInfo("normal")
                .compose(RxSchedulers.applySchedulers());
    }
}
