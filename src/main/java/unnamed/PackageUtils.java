package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 类描述 : 应用信息
 */
public class PackageUtils {

    //当前应用的版本名, 取不到时为空串
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
