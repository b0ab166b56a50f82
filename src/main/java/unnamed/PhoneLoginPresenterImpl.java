package unnamed;

import android.provider.Settings;
import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MzLoginWithPasswordUserInfoBean;

import io.reactivex.functions.Consumer;

/**
 * 手机号 + 密码登录 Presenter 实现
 */
public class PhoneLoginPresenterImpl extends PhoneLoginPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new PhoneLoginPresenterImpl();
    }

    @Override
    public PhoneLoginModel getModel() {
        return null;
    }

    @Override
    public void login(String phone, String password) {
        String deviceId = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .loginWithPassword(phone, password, deviceId)
                .compose(RxSchedulers.<HttpResult<MzLoginWithPasswordUserInfoBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<MzLoginWithPasswordUserInfoBean>>() {
                    @Override
                    public void accept(HttpResult<MzLoginWithPasswordUserInfoBean> result) {
                        SessionManager.getInstance().save(result.getData());
                        if (view != null) {
                            view.onLoginSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                        if (view != null) {
                            view.onLoginFailed();
                        }
                    }
                });
    }
}
