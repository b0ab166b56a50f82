// Stand-in for the app-update library (not served): the callback told when a version check starts
// and how it ends. Built with the application, it also starts ActivityManager2's tracking of the
// top activity, over which the update dialogs open.
package unnamed;

import android.content.Context;
import android.util.Log;

public class VersionCheckListener {
    private static final String TAG = "UpdateChecker";

    public VersionCheckListener(Context context) {
        ActivityManager2.getInstance().init(context);
    }

    public void onCheckStart() {
        Log.d(TAG, "checking for a new version");
    }

    /** task is the newer version, or null when the installed one is current. */
    public void onCheckFinish(DownloadTask task) {
        Log.d(TAG, task == null ? "no new version" : "new version " + task.getVersionName());
    }

    public void onCheckError(Throwable e) {
        Log.w(TAG, "version check failed", e);
    }
}
