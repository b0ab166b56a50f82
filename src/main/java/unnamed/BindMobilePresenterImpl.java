package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MzUserInfoBean;

import io.reactivex.functions.Consumer;

/**
 * 绑定手机 Presenter 实现
 */
public class BindMobilePresenterImpl extends BindMobilePresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new BindMobilePresenterImpl();
    }

    @Override
    public AccountApi getModel() {
        return AccountApiImpl.create();
    }

    @Override
    public void bindMobile(String phone, String code, String wechatId) {
        model.loginWithPassword(phone, code, wechatId).subscribe(new Consumer<HttpResult<MzUserInfoBean>>() {
            @Override
            public void accept(HttpResult<MzUserInfoBean> result) {
                SessionManager.getInstance().save(result.getData());
                if (view != null) {
                    view.onBindSuccess();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view == null) {
                    return;
                }
                view.onCodeStateChanged(true);
                view.onBindFailed(throwable.getMessage());
            }
        });
    }

    @Override
    public void sendCode(String phone) {
        model.getInviteCode(phone).subscribe(new Consumer<HttpResult>() {
            @Override
            public void accept(HttpResult result) {
                if (view == null) {
                    return;
                }
                ToastUtils2.show(result.getMessage());
                view.onCodeStateChanged(true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view == null) {
                    return;
                }
                AppNavigator.handleError(throwable);
                view.onCodeStateChanged(false);
            }
        });
    }
}
