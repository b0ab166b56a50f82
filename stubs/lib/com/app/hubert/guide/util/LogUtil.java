// Stand-in for NewbieGuide (not served): its error log, written to android.util.Log.
package com.app.hubert.guide.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "NewbieGuide";

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
