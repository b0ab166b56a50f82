// Stand-in for the app-update library (not served): the version the server offers, as the app's
// ResponseParser fills it in.
package unnamed;

public class DownloadTask {
    private String downloadUrl;
    private int versionCode;
    private String versionName;
    private String versionDesc;
    private boolean forced;
    private boolean installAfterDownload;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public boolean isForceUpdate() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public boolean isInstallAfterDownload() {
        return installAfterDownload;
    }

    public void setInstallAfterDownload(boolean installAfterDownload) {
        this.installAfterDownload = installAfterDownload;
    }
}
