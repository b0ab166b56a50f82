// Plain stand-in for the install-attribution SDK (OpenInstall-like, obfuscated name), a service not
// rebuilt: d(intent, callback) reads the app link an intent came with; the stand-in answers on the
// main looper that there is no data.
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class q50 {

    public static void d(Intent intent, final t50 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.b(new w50(null, null));
            }
        });
    }
}
