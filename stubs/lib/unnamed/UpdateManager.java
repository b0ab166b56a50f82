// Stand-in for the app-update library (not served): runs the version check with UpdateChecker's
// settings. The endpoint is fetched with OkHttp, the app's parser reads the body, and a version
// newer than the installed one goes to the dialog handler, which offers it.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Call call;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    /** Starts a check unless one is running; the result arrives on the main thread. */
    public void checkUpdate() {
        final UpdateChecker checker = UpdateChecker.getInstance();
        if (call != null || TextUtils.isEmpty(checker.url) || checker.parser == null) {
            return;
        }
        if (checker.startListener != null) {
            checker.startListener.onCheckStart();
        }
        call = checker.checkClient().newCall(new Request.Builder().url(checker.url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finish(c, null, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    finish(c, checker.parser.parse(response.body().string()), null);
                } catch (Exception e) {
                    finish(c, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void finish(final Call c, final DownloadTask task, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (c != call) {
                    return; // stopped meanwhile
                }
                call = null;
                UpdateChecker checker = UpdateChecker.getInstance();
                boolean newer = task != null && !TextUtils.isEmpty(task.getDownloadUrl())
                        && task.getVersionCode() > installedVersionCode();
                if (checker.finishListener != null) {
                    if (error != null) {
                        checker.finishListener.onCheckError(error);
                    } else {
                        checker.finishListener.onCheckFinish(newer ? task : null);
                    }
                }
                if (newer && checker.dialogHandler != null) {
                    checker.dialogHandler.offer(task);
                }
            }
        });
    }

    private static int installedVersionCode() {
        Context context = ActivityManager2.getInstance().getContext();
        if (context == null) {
            return Integer.MAX_VALUE;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return Integer.MAX_VALUE;
        }
    }

    /** Cancels a running check and a running download. */
    public void stopUpdate() {
        if (call != null) {
            call.cancel();
            call = null;
        }
        DownloadBaseDialog dialogHandler = UpdateChecker.getInstance().dialogHandler;
        if (dialogHandler != null) {
            dialogHandler.stopDownload();
        }
    }
}
