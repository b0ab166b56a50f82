package unnamed;

import android.text.TextUtils;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 朋友圈分享的路由配置：启动时 MainActivity 从接口填充，推送的 "切换分享" / "MySharing" / "OtherSharing"
 * 消息随时更新；微信群一侧的同样配置在 SharingPackageConfig
 */
public class PushRouteConfig {
    /** 推送下发的跳转方式 */
    public static String jump;
    /** 朋友圈分享用的 key → 包名 */
    public static final Map<String, String> circlePackages = new HashMap<>();
    /** 自有的朋友圈分享 key */
    public static final List<String> myCircleKeys = new ArrayList<>();
    /** 其它朋友圈分享 key → 包名 */
    public static final Map<String, String> otherCirclePackages = new HashMap<>();
    /** 浏览器名 → appId */
    public static final Map<String, String> browserAppIds = new HashMap<>();
    /** 包名 → appId */
    public static final Map<String, String> appIds = new HashMap<>();
    /** 自有应用的 appId */
    public static final List<String> ownerAppIds = new ArrayList<>();
    /** QQ 浏览器是否走网页中转分享 */
    public static boolean qqBrowserEnabled;

    /**
     * 渠道包名对应的微信 appId：先查朋友圈一侧，再查微信群一侧，都没有时用本应用的 appID
     */
    public static String getAppId(String channelPackage) {
        String appId = appIds.get(channelPackage);
        if (TextUtils.isEmpty(appId)) {
            appId = SharingPackageConfig.appIds.get(channelPackage);
        }
        if (TextUtils.isEmpty(appId)) {
            appId = MyApplication.getContext().getResources().getString(R.string.appID);
        }
        return appId;
    }
}
