package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.LoginBean;
import com.lanvatra.beikezhuan.presenter.bean.MzLoginWithPasswordUserInfoBean;

import io.reactivex.functions.Consumer;

/**
 * 登录 Presenter 实现
 */
public class LoginPresenterImpl extends LoginPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new LoginPresenterImpl();
    }

    @Override
    public LoginApi2 getModel() {
        return LoginApiImpl.create();
    }

    @Override
    public void sendSmsCode(String phone) {
        submit(model.sendSmsCode(phone), true, new Outcome<HttpResult>() {
            @Override
            public void success(HttpResult result) {
                view.onRequestFinished(true);
                view.onCodeSent(result.getMessage());
            }

            @Override
            public void failure(String message) {
                view.onRequestFinished(false);
            }
        });
    }

    @Override
    public void login(String phone, String code, String e) {
        signIn(model.loginBySmsCode(phone, code, e), true, new Outcome<MzLoginWithPasswordUserInfoBean>() {
            @Override
            public void success(MzLoginWithPasswordUserInfoBean bean) {
                view.onLoginSuccess(bean.mAvatar);
            }

            @Override
            public void failure(String message) {
                view.onRequestFinished(true);
            }
        });
    }

    @Override
    public void requestCode(String phone) {
        api().sendMobileSmsWithMobileNumber(phone)
                .compose(RxSchedulers.<HttpResult>applySchedulers())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) {
                        if (view != null) {
                            view.onCodeRequestResult(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                        if (view != null) {
                            view.onCodeRequestResult(false);
                        }
                    }
                });
    }

    @Override
    public void loginByPhone(String phone, String code) {
        signIn(api().loginSms(phone, code)
                .compose(RxSchedulers.<HttpResult<LoginBean>>applySchedulers()), true, new Outcome<LoginBean>() {
            @Override
            public void success(LoginBean bean) {
                // 还没有绑定微信的账号先去绑定微信
                view.onLoginResult(true, bean.mNeedBindWechat, String.valueOf(bean.mId));
            }

            @Override
            public void failure(String message) {
                view.onLoginResult(false, false, null);
            }
        });
    }

    @Override
    public void loginByWechat(String phone, String code, String unionId) {
        signIn(api().bindMobileLogin(phone, code, unionId)
                .compose(RxSchedulers.<HttpResult<MzLoginWithPasswordUserInfoBean>>applySchedulers()), true, new Outcome<MzLoginWithPasswordUserInfoBean>() {
            @Override
            public void success(MzLoginWithPasswordUserInfoBean bean) {
                view.onBindResult(true);
            }

            @Override
            public void failure(String message) {
                view.onBindResult(false);
            }
        });
    }
}
