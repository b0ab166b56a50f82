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
        model.sendSmsCode(phone).subscribe(new Consumer<HttpResult>() {
            @Override
            public void accept(HttpResult result) {
                if (view == null) {
                    return;
                }
                ToastUtils2.show(result.getMessage());
                view.onRequestFinished(true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view == null) {
                    return;
                }
                AppNavigator.handleError(throwable);
                view.onRequestFinished(false);
            }
        });
    }

    @Override
    public void login(String phone, String code, String e) {
        model.loginWithPassword(phone, code, e).subscribe(new Consumer<HttpResult<MzLoginWithPasswordUserInfoBean>>() {
            @Override
            public void accept(HttpResult<MzLoginWithPasswordUserInfoBean> result) {
                MzLoginWithPasswordUserInfoBean bean = result.getData();
                SessionManager.getInstance().save(bean);
                if (view != null) {
                    view.onLoginSuccess(bean.mAvatar);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view == null) {
                    return;
                }
                view.onRequestFinished(true);
                view.onLoginFailed(throwable.getMessage());
            }
        });
    }

    @Override
    public void requestCode(String phone) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .sendMobileSmsWithMobileNumber(phone)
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
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .loginSms(phone, code)
                .compose(RxSchedulers.<HttpResult<LoginBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<LoginBean>>() {
                    @Override
                    public void accept(HttpResult<LoginBean> result) {
                        LoginBean bean = result.getData();
                        SessionManager.getInstance().save(bean);
                        if (view != null) {
                            // 还没有绑定微信的账号先去绑定微信
                            view.onLoginResult(true, bean.mNeedBindWechat, String.valueOf(bean.mId));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                        if (view != null) {
                            view.onLoginResult(false, false, null);
                        }
                    }
                });
    }

    @Override
    public void loginByWechat(String phone, String code, String unionId) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .bindMobileLogin(phone, code, unionId)
                .compose(RxSchedulers.<HttpResult<MzLoginWithPasswordUserInfoBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<MzLoginWithPasswordUserInfoBean>>() {
                    @Override
                    public void accept(HttpResult<MzLoginWithPasswordUserInfoBean> result) {
                        SessionManager.getInstance().save(result.getData());
                        if (view != null) {
                            view.onBindResult(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                        if (view != null) {
                            view.onBindResult(false);
                        }
                    }
                });
    }
}
