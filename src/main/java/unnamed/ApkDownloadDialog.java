/*
 * Shows a horizontal progress dialog for an APK download and returns a callback that drives it.
 * The dialog cannot be cancelled by the user. Progress updates set a 0 to 100 percentage. Success
 * dismisses the dialog, and failure dismisses it and then offers a retry dialog. The task field
 * and startDownload come from DownloadBaseDialog. When the task is a forced update, the retry
 * dialog cannot be cancelled and its neutral button exits the app.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.lanvatra.dazhongzixun.R;

import java.io.File;

/**
 * Apk下载进度管理类
 */
public class ApkDownloadDialog extends DownloadBaseDialog {

    @Override
    public DownloadCallback createListener(DownloadTask task, Activity activity) {
        final ProgressDialog progressDialog = new ProgressDialog(activity, R.style.BDAlertDialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog is shown as soon as the callback is built, before any callback method fires,
        // so onStart has nothing to do.
        DialogUtils.show(progressDialog);

        return new DownloadCallback() {
            @Override
            public void onFail(Throwable e) {
                DialogUtils.dismiss(progressDialog);
                showRetryDialog(); //当下载失败时，重新下载
            }

            @Override
            public void onProgress(long current, long total) {
                // Float division gives the percentage, because long division would stay 0 until
                // the download ends. For example, current 512 of total 2048 gives 0.25f times 100,
                // which is 25.
                progressDialog.setProgress((int) ((current * 1.0f / total) * 100));
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(File downloadFile) {
                DialogUtils.dismiss(progressDialog);//当下载成功时，取消进度对话框
            }
        };
    }

    /**
     * 弹出下载失败，是否重新下载对话框
     */
    public final void showRetryDialog() {
        // The dialog is built on the activity that ActivityManager2 reports as top, not on the
        // activity passed to createListener.
        new AlertDialog.Builder(ActivityManager2.getInstance().getTopActivity(), R.style.BDAlertDialog)
                .setCancelable(!task.isForceUpdate())//如果是强制更新,需禁掉取消功能
                .setTitle("下载apk失败").setMessage("是否重新下载？")
                .setNeutralButton(task.isForceUpdate() ? "退出" : "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For a forced update, every activity tracked by AppManager is finished
                        // and the process is ended, so the app cannot run on the old version.
                        if (ApkDownloadDialog.this.task.isForceUpdate()) {//强制更新就退出app
                            AppManager.getInstance().finishAllActivity();
                            System.exit(0);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restarts the download for the same task through the base class.
                        ApkDownloadDialog.this.startDownload();//开始下载
                    }
                })
                .show();
    }
}
