// Plain stand-in for JPush (cn.jpush), a push service not rebuilt: init makes a registration id and
// keeps it on the device, the alias is kept locally, and the app hears of both through the
// broadcasts the manifest registers receiver.PushMessageReceiver for. Pushed messages reach that
// receiver the same way, as ACTION_MESSAGE_RECEIVED broadcasts with the EXTRA_* keys.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static final String TAG = "JPush";
    private static final String PREFS = "jpush_stand_in";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * The first init on a device makes the registration id; every init announces it.
     */
    public static void init(Context context) {
        String registrationId = getRegistrationID(context);
        if (debugMode) {
            Log.d(TAG, "registered as " + registrationId);
        }
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        context.sendBroadcast(intent);
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String registrationId = prefs.getString("registration_id", null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", registrationId).apply();
        }
        return registrationId;
    }

    /** Keeps the alias on the device; sequence only tags the request, as in JPush. */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
    }

    /** Nothing is reported anywhere; the open is only logged in debug mode. */
    public static void reportNotificationOpened(Context context, String msgId) {
        if (debugMode) {
            Log.d(TAG, "notification opened: " + msgId);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
