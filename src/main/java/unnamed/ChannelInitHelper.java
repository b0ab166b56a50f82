package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.lanvatra.beikezhuan.MyApplication;

/**
 * Android 8.0 起通知必须属于某个通知渠道：启动时注册推送通知使用的渠道
 */
public class ChannelInitHelper {

    public static void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(MyApplication.createNotificationChannel());
        }
    }
}
