package unnamed;

import android.provider.Settings;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.AlipayBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MoneyListBean;
import com.lanvatra.beikezhuan.presenter.bean.UserInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.WechatCodeBean;
import com.lanvatra.beikezhuan.presenter.bean.WechatInfo;
import com.lanvatra.beikezhuan.presenter.bean.WithdrawalBean;

import io.reactivex.functions.Consumer;

/**
 * 提现 Presenter 实现
 */
public class WithdrawPresenterImpl extends WithdrawPresenter {

    /**
     * 后台要求验证手机号或身份时返回的错误码范围
     */
    public static final int VERIFY_CODE_MIN = 360;
    public static final int VERIFY_CODE_MAX = 367;

    private boolean moneyListLoaded;

    @Override
    public WithdrawModel getModel() {
        return null;
    }

    @Override
    public void loadMoneyList() {
        if (view != null) {
            view.clearMoneyList();
        }
        requests.add(api().getMoneyListBean()
                .compose(RxSchedulers.<HttpResult<MoneyListBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<MoneyListBean>>() {
                    @Override
                    public void accept(HttpResult<MoneyListBean> result) {
                        if (view == null || result.getData() == null) {
                            return;
                        }
                        view.onMoneyList(result.getData());
                        if (!moneyListLoaded) {
                            moneyListLoaded = true;
                            view.onFirstLoad();
                        }
                    }
                }, toastError()));
    }

    @Override
    public void loadUserInfo() {
        requests.add(api().getUserInfoBean()
                .compose(RxSchedulers.<HttpResult<UserInfoBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<UserInfoBean>>() {
                    @Override
                    public void accept(HttpResult<UserInfoBean> result) {
                        if (view != null && result.getData() != null) {
                            view.onUserInfo(result.getData());
                        }
                    }
                }, toastError()));
        requests.add(api().getAlipayBean()
                .compose(RxSchedulers.<HttpResult<AlipayBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<AlipayBean>>() {
                    @Override
                    public void accept(HttpResult<AlipayBean> result) {
                        if (view != null && result.getData() != null) {
                            view.onAlipayInfo(result.getData());
                        }
                    }
                }, toastError()));
        requests.add(api().getWechatInfo()
                .compose(RxSchedulers.<HttpResult<WechatInfo>>applySchedulers())
                .subscribe(new Consumer<HttpResult<WechatInfo>>() {
                    @Override
                    public void accept(HttpResult<WechatInfo> result) {
                        if (view != null) {
                            view.onWechatInfoUpdate(result.getData());
                        }
                    }
                }, toastError()));
        requests.add(api().getWechatCodeBean()
                .compose(RxSchedulers.<HttpResult<WechatCodeBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<WechatCodeBean>>() {
                    @Override
                    public void accept(HttpResult<WechatCodeBean> result) {
                        if (view == null) {
                            return;
                        }
                        if (result.getData() == null) {
                            view.onWechatCodeError();
                        } else {
                            view.onWechatCode(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.onWechatCodeError();
                        }
                    }
                }));
    }

    @Override
    public void withdraw(String mobile, int moneyId, String mode, String accountType, String smsCode) {
        String deviceId = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        requests.add(api().withdrawCash(mobile, moneyId, mode, accountType, deviceId, smsCode)
                .compose(RxSchedulers.<HttpResult<WithdrawalBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<WithdrawalBean>>() {
                    @Override
                    public void accept(HttpResult<WithdrawalBean> result) {
                        if (view != null) {
                            view.onWithdrawResult(result);
                            // 余额已经扣除，重新加载
                            loadUserInfo();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view == null) {
                            return;
                        }
                        if (throwable instanceof ApiErrors.ApiException
                                && ((ApiErrors.ApiException) throwable).code >= VERIFY_CODE_MIN
                                && ((ApiErrors.ApiException) throwable).code <= VERIFY_CODE_MAX) {
                            view.showVerificationDialog(((ApiErrors.ApiException) throwable).code);
                        } else {
                            AppNavigator.handleError(throwable);
                        }
                        view.enableWithdraw();
                    }
                }));
    }

    @Override
    public void requestWechatInfo(String wxAuthCode) {
        requests.add(api().bindWechat(wxAuthCode)
                .compose(RxSchedulers.<HttpResult<WechatInfo>>applySchedulers())
                .subscribe(new Consumer<HttpResult<WechatInfo>>() {
                    @Override
                    public void accept(HttpResult<WechatInfo> result) {
                        if (view != null) {
                            view.onWechatBound(result.getData());
                        }
                    }
                }, toastError()));
    }

    @Override
    public void release() {
        requests.clear();
    }
}
