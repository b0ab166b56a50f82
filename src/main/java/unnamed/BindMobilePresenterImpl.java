package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MzUserInfoBean;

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
        signIn(model.bindWechat(phone, code, wechatId), true, new Outcome<MzUserInfoBean>() {
            @Override
            public void success(MzUserInfoBean bean) {
                view.onBindSuccess();
            }

            @Override
            public void failure(String message) {
                view.onCodeStateChanged(true);
            }
        });
    }

    @Override
    public void sendCode(String phone) {
        submit(model.sendBindSms(phone), true, new Outcome<HttpResult>() {
            @Override
            public void success(HttpResult result) {
                view.onCodeStateChanged(true);
                view.onCodeSent(result.getMessage());
            }

            @Override
            public void failure(String message) {
                view.onCodeStateChanged(false);
            }
        });
    }
}
