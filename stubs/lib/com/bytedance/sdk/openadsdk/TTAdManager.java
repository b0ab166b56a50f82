// Plain stand-in for the Pangle (CSJ) ad SDK, a service not rebuilt: the SDK entry after init.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    void requestPermissionIfNecessary(Context context);
}
