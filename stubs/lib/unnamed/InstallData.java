// Plain stand-in for the install-attribution SDK (OpenInstall-like), a service not rebuilt: the
// parameters an install came with (a JSON text); the stand-in has none.
package unnamed;

public class InstallData {
    private final String data;

    InstallData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
