// Plain stand-in for the Pangle (CSJ) ad SDK, a service not rebuilt: a loaded rewarded video. The
// stand-in's is a plain, blank video (see TTAdSdk); it pays nothing.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTRewardVideoAd {
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    /** Plays the video full screen over the activity. */
    void showRewardVideoAd(Activity activity);

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
