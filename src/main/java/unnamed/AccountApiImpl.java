/*
 * Wraps two account endpoints as Observables: binding a WeChat account after an SMS check, and
 * sending the SMS code for that bind. Each call builds the service from RetrofitClient against
 * ApiConfig's current base URL and composes RxSchedulers.applySchedulers(). No state is kept
 * between calls.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MzUserInfoBean;
import io.reactivex.Observable;

/**
 * Api实现类
 */
public class AccountApiImpl implements AccountApi {

    /**
     * Static factory that returns a new instance on each call; the class holds no fields.
     */
    @NonNull
    public static AccountApiImpl create() {
        return new AccountApiImpl();
    }

    /**
     * Calls the bind-wechat endpoint with phone, SMS code and WeChat id.
     */
    @Override
    public Observable<HttpResult<MzUserInfoBean>> bindWechat(String phone, String code, String wechatId) {
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .bindSms2UserWeChatAccount(phone, code, wechatId)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<HttpResult> sendBindSms(String phone) {
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getBindSms(phone)
                .compose(RxSchedulers.applySchedulers());
    }
}
