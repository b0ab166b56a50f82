// Plain stand-in for the Pangle (CSJ) ad SDK, a service not rebuilt: the interaction type of an ad
// that downloads an app (the code also compares with the literal 4).
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
