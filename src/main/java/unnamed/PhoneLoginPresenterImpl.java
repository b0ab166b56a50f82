package unnamed;

import android.provider.Settings;
import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MzLoginWithPasswordUserInfoBean;

/**
 * 手机号 + 密码登录 Presenter 实现
 */
public class PhoneLoginPresenterImpl extends PhoneLoginPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new PhoneLoginPresenterImpl();
    }

    @Override
    public void login(String phone, String password) {
        String deviceId = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        signIn(api().loginWithPassword(phone, password, deviceId)
                .compose(RxSchedulers.<HttpResult<MzLoginWithPasswordUserInfoBean>>applySchedulers()), true, new Outcome<MzLoginWithPasswordUserInfoBean>() {
            @Override
            public void success(MzLoginWithPasswordUserInfoBean bean) {
                view.onLoginSuccess();
            }

            @Override
            public void failure(String message) {
                view.onLoginFailed();
            }
        });
    }
}
