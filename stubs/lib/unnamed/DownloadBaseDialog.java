// Stand-in for the app-update library (not served): offers a new version on the top activity,
// downloads its APK with OkHttp to the file ApkFileProvider names, reports progress through the
// subclass's DownloadCallback, then installs it (at once, or after asking).
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class DownloadBaseDialog {
    public DownloadTask task;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Call call;

    public abstract DownloadCallback createListener(DownloadTask task, Activity activity);

    /**
     * Asks whether to update now. A forced update has no way out but "立即更新".
     */
    void offer(DownloadTask task) {
        this.task = task;
        Activity activity = ActivityManager2.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + (task.getVersionName() == null ? "" : task.getVersionName()))
                .setMessage(task.getVersionDesc())
                .setCancelable(!task.isForceUpdate())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload();
                    }
                });
        if (!task.isForceUpdate()) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /** Downloads task's APK; a download already running is left alone. */
    public void startDownload() {
        Activity activity = ActivityManager2.getInstance().getTopActivity();
        if (call != null || task == null || activity == null || TextUtils.isEmpty(task.getDownloadUrl())) {
            return;
        }
        final DownloadTask current = task;
        final Context context = activity.getApplicationContext();
        final DownloadCallback callback = createListener(current, activity);
        final ApkFileProvider fileHandler = UpdateChecker.getInstance().fileHandler;
        final File file = (fileHandler != null ? fileHandler : new ApkFileProvider()).create(current);
        callback.onStart();
        call = new OkHttpClient().newCall(new Request.Builder().url(current.getDownloadUrl()).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                failed(c, callback, e);
            }

            @Override
            public void onResponse(final Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final long total = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        long lastPercent = -1;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            long percent = total > 0 ? done * 100 / total : -1;
                            if (percent != lastPercent && total > 0) {
                                lastPercent = percent;
                                final long progress = done;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(progress, total);
                                    }
                                });
                            }
                        }
                    } finally {
                        out.close();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (c != call) {
                                return;
                            }
                            call = null;
                            callback.onFinish(file);
                            if (current.isInstallAfterDownload()) {
                                install(context, file);
                            } else {
                                askInstall(context, current, file);
                            }
                        }
                    });
                } catch (IOException e) {
                    file.delete();
                    failed(c, callback, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void failed(final Call c, final DownloadCallback callback, final Throwable e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (c != call) {
                    return; // stopped
                }
                call = null;
                callback.onFail(e);
            }
        });
    }

    void stopDownload() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    private void askInstall(final Context context, DownloadTask task, final File file) {
        Activity activity = ActivityManager2.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("下载完成")
                .setMessage("是否立即安装新版本？")
                .setCancelable(!task.isForceUpdate())
                .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        install(context, file);
                    }
                });
        if (!task.isForceUpdate()) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    private static void install(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
