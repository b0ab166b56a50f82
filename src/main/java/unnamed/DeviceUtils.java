package unnamed;

import android.os.Build;

/**
 * 类描述 : 设备信息
 */
public class DeviceUtils {

    //系统版本号, 例如 "9"
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
