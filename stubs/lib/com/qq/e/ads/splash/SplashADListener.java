// Plain stand-in for the GDT (Tencent) ad SDK, a service not rebuilt: the callbacks of a splash ad.
// The code creates no splash ad, so only its own timer ends the splash.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADLoaded(long expireTimestamp);
}
