package unnamed;

import android.content.Context;

/**
 * WeChatShare 的网页分享，不走 QQ 浏览器中转（没有 convertUrl 参数）
 */
public class WeChatShare2 extends WeChatShare {

    public static WeChatShare2 init(Context context) {
        WeChatShare.init(context);
        return new WeChatShare2();
    }

    public void shareWebpage(String weburl, String title, String des, String img, boolean isSession,
                             ShareListener listener, String weChatAppId) {
        shareWebpage(weburl, title, des, img, isSession, listener, weChatAppId, false);
    }
}
