package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import io.reactivex.functions.Consumer;

/**
 * 修改密码 Presenter 实现
 */
public class ModifyPsPresenterImpl extends ModifyPsPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new ModifyPsPresenterImpl();
    }

    /**
     * 失败时结束加载并显示异常的信息
     */
    private Consumer<Throwable> hideLoadingOnError() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view != null) {
                    view.hideLoading();
                    view.onError(throwable.getMessage());
                }
            }
        };
    }

    @Override
    public void sendSmsCode() {
        api().sendSms2Mobile()
                .compose(RxSchedulers.<HttpResult>applySchedulers())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) {
                        if (view != null) {
                            view.hideLoading();
                            view.onError(result.getMessage());
                        }
                    }
                }, hideLoadingOnError());
    }

    @Override
    public void modifyPassword(String code, String password) {
        api().setLoginPasswordWithMobileAndCode(code, password)
                .compose(RxSchedulers.<HttpResult>applySchedulers())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) {
                        if (view != null) {
                            view.hideLoading();
                            view.onModifySuccess();
                        }
                    }
                }, hideLoadingOnError());
    }

    @Override
    public void sendVerifyCode(String phone) {
        api().sendPlaintextPasswordSms(phone)
                .compose(RxSchedulers.<HttpResult>applySchedulers())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) {
                        ToastUtils2.show(result.getMessage());
                        if (view != null) {
                            view.onRequestFinished(true);
                            view.onCodeSent(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            AppNavigator.handleError(throwable);
                            view.onRequestFinished(false);
                        }
                    }
                });
    }

    @Override
    public void modifyPassword(String phone, String code, String newPwd, String confirmPwd) {
        submit(api().resetPassword(phone, code, newPwd, confirmPwd)
                .compose(RxSchedulers.<HttpResult>applySchedulers()), false, new Outcome<HttpResult>() {
            @Override
            public void success(HttpResult result) {
                view.onModifySuccess(result.getMessage());
            }

            @Override
            public void failure(String message) {
                view.onRequestFinished(true);
            }
        });
    }
}
