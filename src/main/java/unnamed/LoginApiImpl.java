/*
 * Logs in by SMS code and requests that code, returning Observables from a service built on
 * ApiConfig's base URL. The login call also sends the province and city saved through SpUtils,
 * read at call time.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MzLoginWithPasswordUserInfoBean;
import io.reactivex.Observable;

/**
 * 登录API实现类
 */
public class LoginApiImpl implements LoginApi2 {

    @NonNull
    public static LoginApiImpl create() {
        return new LoginApiImpl();
    }

    @Override
    public Observable<HttpResult<MzLoginWithPasswordUserInfoBean>> loginBySmsCode(String account, String smsCode, String registerChannel) {
        // Province and city are passed as stored and as two separate values.
        // ContentApiImpl.getTags differs: it joins them and sends an empty string when either is
        // missing.
        String province = SpUtils.getString(MyApplication.getInstance(), "province");
        String city = SpUtils.getString(MyApplication.getInstance(), "city");
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getMzUserInfo(account, smsCode, registerChannel, province, city)
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * Requests the code through the SMS check switch endpoint with only the phone; the result is
     * an untyped HttpResult.
     */
    @Override
    public Observable<HttpResult> sendSmsCode(String phone) {
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getSmsCheckSwitchInfo(phone)
                .compose(RxSchedulers.applySchedulers());
    }
}
