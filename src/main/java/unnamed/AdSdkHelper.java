package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lanvatra.beikezhuan.MyApplication;
import com.qq.e.R;

/**
 * Holds the ad SDK setup and a process-wide flag that lets init run at most once.
 */
public class AdSdkHelper {
    public static boolean initialized;

    public static TTAdConfig buildConfig(Context context) {
        // A null or empty stored id falls back to the default_csj resource.
        String appId = SpUtils.getString(context, "global_ad_csj");
        return new TTAdConfig.Builder()
                .appId(TextUtils.isEmpty(appId)
                        ? MyApplication.getInstance().getResources().getString(com.lanvatra.dazhongzixun.R.string.default_csj)
                        : appId)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                .debug(false)
                .directDownloadNetworkType(4, 5) //允许直接下载的网络状态集合
                .supportMultiProcess(true)
                .needClearTaskReset()
                .build();

    }

    public static void initSdk(Context context) {
        if (!initialized) {
            // The flag is set only after init returns, so if init throws, the next call tries
            // again.
            TTAdSdk.init(context, buildConfig(context));
            initialized = true;
        }
    }

    public static TTAdManager getAdManager() {
        if (!initialized) {
            // initSdk or initialize must run before any ad manager is requested.
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void initialize(Context context) {
        initSdk(context);
    }

}
