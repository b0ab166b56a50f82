// Stand-in for the app-update library (not served): progress of the APK download, on the main
// thread.
package unnamed;

import java.io.File;

public interface DownloadCallback {
    void onStart();

    void onProgress(long current, long total);

    void onFinish(File file);

    void onFail(Throwable e);
}
