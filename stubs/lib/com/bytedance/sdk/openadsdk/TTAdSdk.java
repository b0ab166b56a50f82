// Plain stand-in for the Pangle (CSJ) ad SDK, a service not rebuilt: every ad request answers
// through the listener's onError, posted on the main looper, that no ad is available.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    /** The error code of "no ad to fill the request". */
    static final int NO_AD = 20001;
    private static final TTAdManager AD_MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative() {
                @Override
                public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                    noAd(listener);
                }

                @Override
                public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                    noAd(listener);
                }
            };
        }

        @Override
        public void requestPermissionIfNecessary(Context context) {
            // the stand-in needs no permission
        }
    };

    public static TTAdManager init(Context context, TTAdConfig adConfig) {
        return AD_MANAGER;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    static void noAd(final TTAdNative.NativeExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, "没有广告");
            }
        });
    }
}
