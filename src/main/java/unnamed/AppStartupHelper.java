package unnamed;

import android.content.Context;

import com.lanvatra.dazhongzixun.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 启动时把应用注册到微信，之后微信登录、分享的请求才会被微信接受
 */
public class AppStartupHelper {

    public static void init(Context context) {
        String appId = context.getString(R.string.appID);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }
}
