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
    public void loadMoneyList() {
        if (view != null) {
            view.clearMoneyList();
        }
        fetch(api().getMoneyListBean().compose(RxSchedulers.applySchedulers()), true, new Success<MoneyListBean>() {
            @Override
            public void success(MoneyListBean data) {
                if (data == null) {
                    return;
                }
                view.onMoneyList(data);
                if (!moneyListLoaded) {
                    moneyListLoaded = true;
                    view.onFirstLoad();
                }
            }
        });
    }

    @Override
    public void loadUserInfo() {
        fetch(api().getUserInfoBean().compose(RxSchedulers.applySchedulers()), true, new Success<UserInfoBean>() {
            @Override
            public void success(UserInfoBean data) {
                if (data != null) {
                    view.onUserInfo(data);
                }
            }
        });
        fetch(api().getAlipayBean().compose(RxSchedulers.applySchedulers()), true, new Success<AlipayBean>() {
            @Override
            public void success(AlipayBean data) {
                if (data != null) {
                    view.onAlipayInfo(data);
                }
            }
        });
        fetch(api().getWechatInfo().compose(RxSchedulers.applySchedulers()), true, new Success<WechatInfo>() {
            @Override
            public void success(WechatInfo data) {
                view.onWechatInfoUpdate(data);
            }
        });
        fetch(api().getWechatCodeBean().compose(RxSchedulers.applySchedulers()), false, new Outcome<WechatCodeBean>() {
            @Override
            public void success(WechatCodeBean data) {
                if (data == null) {
                    view.onWechatCodeError();
                } else {
                    view.onWechatCode(data);
                }
            }

            @Override
            public void failure(String message) {
                view.onWechatCodeError();
            }
        });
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
        fetch(api().bindWechat(wxAuthCode).compose(RxSchedulers.applySchedulers()), true, new Success<WechatInfo>() {
            @Override
            public void success(WechatInfo data) {
                view.onWechatBound(data);
            }
        });
    }

    @Override
    public void release() {
        requests.clear();
    }
}
