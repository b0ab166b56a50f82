package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.UserWXInfoBean;

import io.reactivex.functions.Consumer;

/**
 * 微信登录 Presenter 实现：授权码换取 token 和用户，保存微信信息
 */
public class WXLoginPresenter extends AbstractWXLoginPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new WXLoginPresenter();
    }

    @Override
    public IWXLoginModel getModel() {
        return null;
    }

    @Override
    public void loginByWechat(String authCode, String e) {
        Context context = MyApplication.getContext();
        String province = SpUtils.getString(context, "province");
        String city = SpUtils.getString(context, "city");
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getUserWXInfo(authCode, e, province, city, deviceId)
                .compose(RxSchedulers.<HttpResult<UserWXInfoBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<UserWXInfoBean>>() {
                    @Override
                    public void accept(HttpResult<UserWXInfoBean> result) {
                        saveUser(result.getData());
                        if (view != null) {
                            view.onLoginSuccess(result.getCode(), result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
    }

    public final void saveUser(UserWXInfoBean bean) {
        Context context = MyApplication.getContext();
        UserWXInfoBean.UserBean user = bean.mUser;
        SessionManager.getInstance().save(bean.mToken, String.valueOf(user.mId), user.mName, user.mMobile);
        // 微信信息：关联老用户、创建新用户时使用
        SpUtils.putString(context, "user_we_chat_id", bean.mId);
        SpUtils.putString(context, "headimgurl", bean.mHeadimgurl);
        SpUtils.putString(context, "wx_nickname", bean.mNickname);
        SpUtils.putInt(context, "user_info_is_bind", bean.needBind);
        UserWXInfoBean.ExtraDataBean extra = bean.mExtraData;
        if (extra != null) {
            if (extra.mUserLevel != 0) {
                SpUtils.putInt(context, "user_level", extra.mUserLevel);
            }
            SpUtils.putBoolean(context, "team_menu", extra.mTeamMenu);
            SpUtils.putInt(context, "look_top", extra.lookTop);
            if (extra.mRedPacket != null) {
                SpUtils.putString(context, "amount", extra.mRedPacket.mAmount);
                // 启动页按微信 id 取这个标记，下次启动时弹出红包
                SpUtils.putBoolean(context, bean.mId, true);
            }
        }
    }
}
