package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.Map;

/**
 * 选分享渠道：本机装有与朋友圈分享冲突的应用时返回 "Uninstall"；推送下发的自有分享包装了哪个用哪个，
 * 再看其它分享包；配置了自有分享包却一个都没装时返回 "need download"；都没有配置时返回 ""（用本应用）
 */
public class ChannelReader {

    /**
     * 与朋友圈分享冲突、需要卸载的应用
     */
    public static final String CONFLICT_PACKAGE = "net.sourceforge.simcpux";

    /**
     * @param circle true 朋友圈一侧（PushRouteConfig），false 微信群一侧（SharingPackageConfig）
     */
    public static String readChannel(Context context, boolean circle) {
        if (isInstalled(context, CONFLICT_PACKAGE)) {
            return "Uninstall";
        }
        Map<String, String> packages = circle ? PushRouteConfig.circlePackages : SharingPackageConfig.groupPackages;
        List<String> myKeys = circle ? PushRouteConfig.myCircleKeys : SharingPackageConfig.myGroupKeys;
        Map<String, String> others = circle ? PushRouteConfig.otherCirclePackages : SharingPackageConfig.otherGroupPackages;
        for (String key : myKeys) {
            String packageName = packages.get(key);
            if (packageName != null && isInstalled(context, packageName)) {
                return packageName;
            }
        }
        for (String packageName : others.values()) {
            if (isInstalled(context, packageName)) {
                return packageName;
            }
        }
        return myKeys.isEmpty() ? "" : "need download";
    }

    public static boolean isInstalled(Context context, String packageName) {
        if (context.getPackageName().equals(packageName)) {
            return true;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
