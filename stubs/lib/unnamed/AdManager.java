// Plain stand-in for a third-party ad SDK's entry point (an ad service, not rebuilt): it keeps the
// settings MainActivity gives it (debug flag, ad slot, user, app ids) and serves no ad.
package unnamed;

import android.app.Activity;
import android.content.Context;

public class AdManager {
    private static AdManager instance;
    private boolean debug;
    private String slotId;
    private String userId;
    private String appId;
    private String weChatAppId;

    private AdManager() {
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Activity activity, String slotId, String userId, String appId, Object extra) {
        this.slotId = slotId;
        this.userId = userId;
        this.appId = appId;
    }

    public void setAppId(String weChatAppId) {
        this.weChatAppId = weChatAppId;
    }
}
