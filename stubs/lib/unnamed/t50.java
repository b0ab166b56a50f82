// Plain stand-in for the install-attribution SDK (OpenInstall-like, obfuscated name), a service not
// rebuilt: receives the data of the app link that opened the app.
package unnamed;

public abstract class t50 {
    public abstract void b(w50 data);
}
