package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * 以分享渠道包的身份调用微信 SDK：SDK 发请求、注册时报给微信的包名取自 getPackageName()，
 * 这里换成渠道包名，其余都交给原来的 Context
 */
public class WxContextWrapper extends ContextWrapper {

    public final String channelPackage;

    public WxContextWrapper(Context base, String channelPackage) {
        super(base);
        this.channelPackage = channelPackage;
    }

    @Override
    public String getPackageName() {
        return channelPackage;
    }
}
