// Plain stand-in for the install-attribution SDK (OpenInstall-like), a service not rebuilt: every
// request answers on the main looper that the install came with no data.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class InstallTracker {

    public static void fetchInstallData(final InstallDataListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallData(new InstallData(null));
            }
        });
    }
}
