package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lanvatra.dazhongzixun.R;

/**
 * 把微信 SDK 的回调结果（分享、授权）用广播 "&lt;host&gt;_wxaction" 发给登录页、提现页：
 * extra "wx_request_result" 是结果码，授权成功时 "wx_auth_code" 带授权码。
 */
public class WxAuthResultSender {

    public static final int SHARE_SUCCESS = 1;
    public static final int SHARE_CANCEL = 2;
    public static final int SHARE_DENIED = 3;
    public static final int AUTH_CANCEL = 4;
    public static final int AUTH_DENIED = 5;
    public static final int AUTH_CODE = 6;
    /** 只有本应用（同签名）持有的权限：这些广播只在应用内收发，别的应用发不进来，也收不到授权码 */
    public static final String PERMISSION = "com.lanvatra.dazhongzixun.permission.WX_RESULT";

    private static WxAuthResultSender instance;

    public Context context;

    private WxAuthResultSender(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WxAuthResultSender getInstance(Context context) {
        if (instance == null) {
            instance = new WxAuthResultSender(context);
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void release() {
        synchronized (WxAuthResultSender.class) {
            instance = null;
        }
    }

    public void sendSuccessResult() {
        send(SHARE_SUCCESS, null);
    }

    public void sendShareCancelResult() {
        send(SHARE_CANCEL, null);
    }

    public void sendShareDeniedResult() {
        send(SHARE_DENIED, null);
    }

    public void sendAuthCancelResult() {
        send(AUTH_CANCEL, null);
    }

    public void sendAuthDeniedResult() {
        send(AUTH_DENIED, null);
    }

    public void sendAuthCodeResult(String code) {
        send(AUTH_CODE, code);
    }

    private void send(int result, String code) {
        Intent intent = new Intent(context.getString(R.string.host) + "_wxaction");
        intent.putExtra("wx_request_result", result);
        if (code != null) {
            intent.putExtra("wx_auth_code", code);
        }
        context.sendBroadcast(intent, PERMISSION);
    }
}
