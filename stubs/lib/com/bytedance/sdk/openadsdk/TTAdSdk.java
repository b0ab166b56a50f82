// Plain stand-in for the Pangle (CSJ) ad SDK, a service not rebuilt. A rewarded video request
// loads a plain, blank video: loaded and cached; shown full screen (black), it plays VIDEO_MS to
// its end (complete, reward verified) and closes, as a viewer who watches it through and taps
// close. It charges and pays nothing: the app's own backend gives any reward. Every other ad
// request answers through the listener's onError that no ad is available. All callbacks are
// posted on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTAdSdk {
    /** The error code of "no ad to fill the request". */
    static final int NO_AD = 20001;
    /** The length of the blank video. */
    static final long VIDEO_MS = 15000;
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

                @Override
                public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
                    final TTRewardVideoAd ad = new BlankVideo();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRewardVideoAdLoad(ad);
                            listener.onRewardVideoCached();
                        }
                    });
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

    /** The rewarded video the stand-in serves: blank, VIDEO_MS long. */
    static final class BlankVideo implements TTRewardVideoAd {
        private RewardAdInteractionListener listener;

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            final Dialog player = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            player.setContentView(new View(activity));
            player.setCancelable(false);
            player.show();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow();
                }
            });
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, 0, "");
                    player.dismiss();
                    listener.onAdClose();
                }
            }, VIDEO_MS);
        }
    }
}
