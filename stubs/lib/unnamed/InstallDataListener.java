// Plain stand-in for the install-attribution SDK (OpenInstall-like), a service not rebuilt: receives
// the parameters the install was attributed with.
package unnamed;

public interface InstallDataListener {
    void onInstallData(InstallData data);
}
