/*
 * Handles JPush broadcasts for the app: registration is only logged, and a custom message is
 * either a command that rewrites shared sharing and routing tables or text to show as a system
 * notification. Three command strings, matched exactly, parse the JSON extra into a JpushDefined
 * and replace the contents of static maps and lists in SharingPackageConfig and PushRouteConfig;
 * any other non-empty message goes to showNotification. showNotification builds the notification,
 * picks the activity to open from the login state, and takes its id from generateNotificationId,
 * which also serves as the PendingIntent request code. Notification-received and
 * notification-opened broadcasts are accepted but do nothing.
 */
package com.lanvatra.beikezhuan.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.JpushDefined;
import com.lanvatra.beikezhuan.ui.activity.MainActivity;
import com.lanvatra.beikezhuan.ui.activity.SplashActivity;
import com.lanvatra.dazhongzixun.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import unnamed.AppManager;
import unnamed.PushRouteConfig;
import unnamed.SharingPackageConfig;

/**
 * 自定义接收器
 */
public class PushMessageReceiver extends BroadcastReceiver {


    /**
     * Dispatches on the intent action string; actions other than the four JPush ones listed fall
     * through with no effect.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        final String action = intent.getAction();
        if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
            Logger.d("JPush 用户注册成功");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) { // 接受到推送下来的自定义消息
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            // A null or empty custom message is dropped entirely, so no notification is posted for
            // it.
            if (!TextUtils.isEmpty(message)) {
                // Exact match on this command text; the extra carries comma-separated keys and
                // package names that are paired by position.
                if ("切换分享".equals(message)) {
                    // 获取Intent对象中包含的附加消息
                    String jpushDefined = bundle.getString("cn.jpush.android.EXTRA");
                    // 调用json包 将json字符串 解析成为JpushDefined对象
                    Gson gson = new Gson();
                    try {
                        // Gson returns null for a null or empty extra, which the null check below
                        // absorbs; malformed JSON throws JsonSyntaxException before any table is
                        // touched.
                        JpushDefined myJpushDefined = gson.fromJson(jpushDefined, JpushDefined.class);
                        if (myJpushDefined != null) {
                            String groupKey = myJpushDefined.groupKey;
                            String groupPackageName = myJpushDefined.groupPackageName;
                            String circleKey = myJpushDefined.circleKey;
                            String circlePackageName = myJpushDefined.circlePackageName;
                            // Assigned as soon as the payload parses, whether or not the key and
                            // package checks below pass.
                            PushRouteConfig.jump = myJpushDefined.jump;
                            if (!TextUtils.isEmpty(groupKey) && !TextUtils.isEmpty(groupPackageName)) {
                                String[] keys = groupKey.split(",");
                                String[] names = groupPackageName.split(",");
                                // Pairs key i with name i, e.g. groupKey "a,b" and
                                // groupPackageName "x,y" give {a=x, b=y}; differing counts such as
                                // "a,b" against "x" leave the old map untouched. A value of only
                                // commas splits to zero elements and is skipped too. Clearing
                                // first makes the payload replace the map rather than merge into
                                // it.
                                if (keys.length > 0 && keys.length == names.length) {
                                    SharingPackageConfig.groupPackages.clear();
                                    for (int i = 0; i < keys.length; i++) {
                                        SharingPackageConfig.groupPackages.put(keys[i], names[i]);
                                    }
                                }
                            }
                            // Same pairing rule as the group table but checked independently, so
                            // one table can be replaced while the other keeps its old contents.
                            if (!TextUtils.isEmpty(circleKey) && !TextUtils.isEmpty(circlePackageName)) {
                                String[] keys = circleKey.split(",");
                                String[] names = circlePackageName.split(",");
                                if (keys.length > 0 && keys.length == names.length) {
                                    PushRouteConfig.circlePackages.clear();
                                    for (int i = 0; i < keys.length; i++) {
                                        PushRouteConfig.circlePackages.put(keys[i], names[i]);
                                    }
                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        // Only syntax errors are caught here; the trace is printed and the
                        // broadcast ends with no table changed.
                        e.printStackTrace();
                    }
                } else if ("MySharing".equals(message)) {
                    String jpushDefined = bundle.getString("cn.jpush.android.EXTRA");
                    Gson gson = new Gson();
                    try {
                        JpushDefined myJpushDefined = gson.fromJson(jpushDefined, JpushDefined.class);
                        if (myJpushDefined != null) {
                            String groupKey = myJpushDefined.groupKey;
                            String circleKey = myJpushDefined.circleKey;
                            if (!TextUtils.isEmpty(groupKey)) {
                                String[] keys = groupKey.split(",");
                                if (keys.length > 0) {
                                    SharingPackageConfig.myGroupKeys.clear();
                                    SharingPackageConfig.myGroupKeys.addAll(Arrays.asList(keys));
                                }
                            }
                            if (!TextUtils.isEmpty(circleKey)) {
                                String[] keys = circleKey.split(",");
                                if (keys.length > 0) {
                                    PushRouteConfig.myCircleKeys.clear();
                                    PushRouteConfig.myCircleKeys.addAll(Arrays.asList(keys));
                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                } else if ("OtherSharing".equals(message)) {
                    String jpushDefined = bundle.getString("cn.jpush.android.EXTRA");
                    Gson gson = new Gson();
                    try {
                        JpushDefined myJpushDefined = gson.fromJson(jpushDefined, JpushDefined.class);
                        if (myJpushDefined != null) {
                            String groupKey = myJpushDefined.groupKey;
                            String groupPackageName = myJpushDefined.groupPackageName;
                            String circleKey = myJpushDefined.circleKey;
                            String circlePackageName = myJpushDefined.circlePackageName;
                            if (!TextUtils.isEmpty(groupKey) &&
                                    !TextUtils.isEmpty(groupPackageName)) {
                                String[] keys = groupKey.split(",");
                                String[] names = groupPackageName.split(",");
                                if (keys.length > 0 && keys.length == names.length) {
                                    SharingPackageConfig.otherGroupPackages.clear();
                                    for (int i = 0; i < keys.length; i++) {
                                        SharingPackageConfig.otherGroupPackages.put(keys[i], names[i]);
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(circleKey) &&
                                    !TextUtils.isEmpty(circlePackageName)) {
                                String[] keys = circleKey.split(",");
                                String[] names = circlePackageName.split(",");
                                if (keys.length > 0 && keys.length == names.length) {
                                    PushRouteConfig.otherCirclePackages.clear();
                                    for (int i = 0; i < keys.length; i++) {
                                        PushRouteConfig.otherCirclePackages.put(keys[i], names[i]);
                                    }
                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other non-empty text is shown to the user as a notification.
                    showNotification(bundle, context);
                }
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) { // 接受到推送下来的通知
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) { // 用户点击打开了通知

        }
    }

    /**
     * Posts one notification per call from the push title and message; the whole push bundle is
     * forwarded under push_message_bundle with is_from_push set, so the opened activity can read
     * the original extras.
     */
    public final void showNotification(Bundle bundle, Context context) {
        String title = bundle.getString("cn.jpush.android.TITLE");
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationCompat;
        // The channel from MyApplication is registered only when non-null, but the builder is
        // bound to MyApplication.channelId either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 8.0 以上需要通知渠道
            NotificationChannel currentChannel = MyApplication.createNotificationChannel();
            if (null != currentChannel) {
                manager.createNotificationChannel(currentChannel);
            }
            notificationCompat = new NotificationCompat.Builder(context, MyApplication.channelId);
        } else {
            notificationCompat = new NotificationCompat.Builder(context);
        }
        // 已登录打开主界面，否则打开启动页
        Intent intent;
        // SINGLE_TOP lets a MainActivity already at the top of its task receive the intent instead
        // of stacking a second copy; SplashActivity is started in a new task.
        if (AppManager.getInstance().isLoggedIn()) {
            intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("is_from_push", true);
        intent.putExtra("push_message_bundle", bundle);
        // The same id is the notification id and the PendingIntent request code, so each
        // notification keeps its own PendingIntent; with a shared request code,
        // FLAG_UPDATE_CURRENT would overwrite the extras of earlier notifications.
        int id = generateNotificationId();
        PendingIntent pi = PendingIntent.getActivity(context, id, intent, PendingIntent
                .FLAG_UPDATE_CURRENT);
        notificationCompat.setContentIntent(pi);
        notificationCompat.setContentTitle(title);
        notificationCompat.setContentText(message);
        Bitmap largeBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap
                .ic_logo);
        notificationCompat.setLargeIcon(largeBitmap);
        // From Lollipop on the transparent drawable is used, since the system draws small icons as
        // a silhouette from their alpha channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationCompat.setSmallIcon(R.drawable.app_icon_transparent);
        } else {
            notificationCompat.setSmallIcon(R.mipmap.ic_logo);
        }
        // Priority only affects Android 7.1 and below; from 8.0 the channel importance decides how
        // the notification is presented.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            notificationCompat.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        // Tapping the notification also dismisses it.
        notificationCompat.setAutoCancel(true);
        notificationCompat.setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationCompat.setChannelId(MyApplication.channelId);
        }
        manager.notify(id, notificationCompat.build());
    }

    /**
     * Last id handed out, shared across instances and guarded by the class lock; 0 before the
     * first call.
     */
    private static int sLastNotificationId;

    /**
     * 实时获取系统时间生成通知id
     *
     * @return 通知id
     */
    public final int generateNotificationId() {
        // Ids come from the current time as MMddHHmmss, e.g. 5 March 14:07:09 gives "0305140709",
        // parsed as 305140709; the largest possible value, 1231235959, still fits in an int.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
        String dateString = format.format(new Date(System.currentTimeMillis()));
        int id = Integer.parseInt(dateString);
        synchronized (PushMessageReceiver.class) {
            // Two calls in the same second would collide, so the later one takes the last id plus
            // one, e.g. 305140710, keeping ids strictly rising; the lock makes the compare and
            // store a single step.
            if (id <= sLastNotificationId) {
                id = sLastNotificationId + 1;
            }
            sLastNotificationId = id;
        }
        return id;
    }

}
