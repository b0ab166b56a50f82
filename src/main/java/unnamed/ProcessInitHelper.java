package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * 主进程的初始化：已登录用户的 ID 设置到 Bugly，崩溃上报能对应到用户
 */
public class ProcessInitHelper {

    public static void init(Context context) {
        String uid = SpUtils.getString(context, "uid");
        if (!TextUtils.isEmpty(uid)) {
            CrashReport.setUserId(context, uid);
        }
    }
}
