package com.lanvatra.beikezhuan.receiver;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanvatra.beikezhuan.ui.activity.MainActivity;
import com.lanvatra.beikezhuan.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;
import unnamed.PushRouteConfig;
import unnamed.SharingPackageConfig;
import unnamed.SpUtils;

/** Pushed custom messages change the share routing or become a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    private static void receive(String message, String extra) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_TITLE, "通知")
                .putExtra(JPushInterface.EXTRA_MESSAGE, message)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra);
        new PushMessageReceiver().onReceive(app(), intent);
    }

    @Test
    public void routingMessagesReplaceTheSharePackages() {
        receive("切换分享", "{\"groupKey\":\"a,b\",\"groupPackageName\":\"com.a,com.b\",\"circleKey\":\"c\",\"circlePackageName\":\"com.c\",\"jump\":\"1\"}");
        assertEquals("com.b", SharingPackageConfig.groupPackages.get("b"));
        assertEquals("com.c", PushRouteConfig.circlePackages.get("c"));
        assertEquals("1", PushRouteConfig.jump);

        // keys and packages of different lengths are refused; the previous map stays
        receive("切换分享", "{\"groupKey\":\"x,y,z\",\"groupPackageName\":\"com.x\"}");
        assertEquals(2, SharingPackageConfig.groupPackages.size());

        receive("MySharing", "{\"groupKey\":\"k1,k2\"}");
        assertEquals(Arrays.asList("k1", "k2"), SharingPackageConfig.myGroupKeys);
    }

    @Test
    public void anyOtherMessageBecomesANotificationThatOpensTheApp() {
        receive("你有一笔收益到账", "{\"messageType\":3}");
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // logged out: through the splash screen, with the push bundle
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("is_from_push", false));

        SpUtils.putString(app(), "xpqod", "token");
        receive("第二条消息", "{}");
        Notification second = null;
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            if ("第二条消息".equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                second = shown;
            }
        }
        assertEquals(MainActivity.class.getName(), shadowOf(second.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
