// Plain stand-in for the install-attribution SDK (OpenInstall-like, obfuscated name), a service not
// rebuilt: the data an app link brought, a() its channel and b() its parameters; the stand-in has
// none.
package unnamed;

public class w50 {
    private final String channel;
    private final String data;

    w50(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

    public String a() {
        return channel;
    }

    public String b() {
        return data;
    }
}
