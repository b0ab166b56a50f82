// Stand-in for the app-update library (not served): where the downloaded APK is written. The folder
// is external storage's cj/, the one the manifest's FileProvider shares, so the installer can read it.
package unnamed;

import android.os.Environment;

import java.io.File;

public class ApkFileProvider {

    public File create(DownloadTask task) {
        File dir = new File(Environment.getExternalStorageDirectory(), "cj");
        dir.mkdirs();
        return new File(dir, "update_" + task.getVersionCode() + ".apk");
    }
}
