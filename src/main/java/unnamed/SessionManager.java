package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.MzLoginWithPasswordUserInfoBean;

/**
 * 登录会话：登录成功后保存 token 和用户信息（SpUtils），退出登录（设置页、改密码后、token 失效）时
 * 清掉它们，结束所有界面并从启动页重新进入（没有 token 时启动页打开登录页）。
 */
public class SessionManager {

    /**
     * 登录时保存、退出时清除的本地键（"xpqod" 是 token）
     */
    public static final String[] SESSION_KEYS = {
            "xpqod", "id", "uid", "nick_name", "mobile", "user_we_chat_id", "headimgurl", "wx_nickname",
            "user_info_is_bind", "user_level", "team_menu", "look_top", "amount", "is_set_alias", "upper_level"
    };

    private static SessionManager instance;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * 主页启动时调用
     */
    public static void init() {
        getInstance();
    }

    /**
     * 保存登录得到的 token 和用户；user_info_is_bind 为 0 表示账号已可直接进入主页
     */
    public void save(MzLoginWithPasswordUserInfoBean bean) {
        save(bean.mToken, String.valueOf(bean.mId), bean.mName, bean.mMobile);
    }

    public void save(String token, String id, String nickName, String mobile) {
        Context context = MyApplication.getContext();
        SpUtils.putString(context, "xpqod", token);
        SpUtils.putString(context, "id", id);
        if (nickName != null) {
            SpUtils.putString(context, "nick_name", nickName);
        }
        if (mobile != null) {
            SpUtils.putString(context, "mobile", mobile);
        }
        SpUtils.putInt(context, "user_info_is_bind", 0);
    }

    /**
     * 退出登录：清除会话，结束所有界面，从启动页重新进入
     */
    public void clear() {
        Context context = MyApplication.getContext();
        SharedPreferences.Editor editor = SpUtils.getPreferences(context, SpUtils.FILE_NAME).edit();
        for (String key : SESSION_KEYS) {
            editor.remove(key);
        }
        editor.apply();
        AppManager.getInstance().finishAllActivity();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
