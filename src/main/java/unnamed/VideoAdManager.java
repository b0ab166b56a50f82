package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.orhanobut.logger.Logger;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 广告加载：广告位配置 resource 为 1 时走主来源（穿山甲），否则走另一来源（广点通）。
 * loadPrimaryAd / loadSecondaryAd 把广告渲染进构造时传入的容器；
 * showPrimarySourceVideo / showSecondarySourceVideo 全屏展示视频广告（主来源为激励视频），看完关闭即为完成。
 * 结果通过 Listener 回调：没有广告时先 onAdError(错误码) 再 onLoadingVideoFinish(STATE_NO_AD)。
 */
public class VideoAdManager {
    /** 加载完成，广告即将展示 */
    public static final int STATE_LOADED = 1;
    /** 没有广告（加载或渲染失败） */
    public static final int STATE_NO_AD = 2;

    public Context context;
    public ViewGroup container;
    public Listener listener;
    public TTNativeExpressAd expressAd;
    public NativeExpressADView gdtAdView;
    public NativeExpressADView gdtVideoView;
    public Dialog videoDialog;

    public VideoAdManager(Context context, ViewGroup container, Listener listener) {
        this.context = context;
        this.container = container;
        this.listener = listener;
    }

    public VideoAdManager(Activity activity, FrameLayout container) {
        this(activity, container, null);
    }

    /**
     * 主来源广告放进容器
     *
     * @param width 广告宽度（dp），0 为屏幕宽度
     */
    public void loadPrimaryAd(String adId, int width) {
        loadCsjAd(adId, width);
    }

    /**
     * 另一来源广告放进容器
     *
     * @param width 广告宽度（dp），0 为屏幕宽度
     */
    public void loadSecondaryAd(String adId, int width) {
        loadGdtAd(adId, width, false);
    }

    public void showPrimarySourceVideo(String adId) {
        loadCsjRewardVideo(adId);
    }

    public void showSecondarySourceVideo(String adId) {
        loadGdtAd(adId, 0, true);
    }

    public final void loadCsjAd(String adId, int width) {
        float widthDp = width > 0 ? width
                : context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density;
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true).setAdCount(1)
                .setExpressViewAcceptedSize(widthDp, 0).build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        TTAdNative.NativeExpressAdListener loadListener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.wtf("穿山甲广告错误:" + code + message);
                onNoAd(code);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    onNoAd(0);
                    return;
                }
                if (expressAd != null) {
                    expressAd.destroy();
                }
                expressAd = ads.get(0);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        onAdClosed(false);
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (listener != null) listener.onAdShow();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        onNoAd(code);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        showAdView(view, false);
                    }
                });
                expressAd.render();
            }
        };
        adNative.loadNativeExpressAd(adSlot, loadListener);
    }

    /**
     * 主来源激励视频：缓存好即全屏播放；奖励校验通过后关闭即为看完
     */
    public final void loadCsjRewardVideo(String adId) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true).setAdCount(1).build();
        TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            private TTRewardVideoAd rewardVideoAd;
            private boolean rewarded;

            @Override
            public void onError(int code, String message) {
                Logger.wtf("穿山甲激励视频错误:" + code + message);
                onNoAd(code);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                rewardVideoAd = ad;
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (listener != null) listener.onAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        if (rewarded && listener != null) listener.onVideoComplete();
                        if (listener != null) listener.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        rewarded = rewardVerify;
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                if (listener != null) listener.onLoadingVideoFinish(STATE_LOADED);
                rewardVideoAd.showRewardVideoAd((Activity) context);
            }
        });
    }

    public final void loadGdtAd(String adId, int width, final boolean fullScreen) {
        ADSize adSize = new ADSize(width > 0 ? width : ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, adSize, adId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                Logger.wtf("广点通广告错误:" + error.getErrorCode() + error.getErrorMsg());
                onNoAd(error.getErrorCode());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList == null || adList.isEmpty()) {
                    onNoAd(0);
                    return;
                }
                NativeExpressADView adView = adList.get(0);
                if (fullScreen) {
                    if (gdtVideoView != null) gdtVideoView.destroy();
                    gdtVideoView = adView;
                } else {
                    if (gdtAdView != null) gdtAdView.destroy();
                    gdtAdView = adView;
                }
                adView.render();
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                onNoAd(0);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                showAdView(adView, fullScreen);
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                onAdClosed(fullScreen);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
            }
        });
        nativeExpressAD.loadAD(1);
    }

    /**
     * 渲染好的广告：全屏时放进全屏对话框，否则放进容器
     */
    public final void showAdView(View adView, boolean fullScreen) {
        if (listener != null) listener.onLoadingVideoFinish(STATE_LOADED);
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        if (fullScreen) {
            videoDialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
            videoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            videoDialog.setContentView(adView);
            videoDialog.setCancelable(false);
            videoDialog.show();
        } else if (container != null) {
            container.removeAllViews();
            container.addView(adView);
        }
    }

    public final void onNoAd(int code) {
        if (listener != null) {
            listener.onAdError(code);
            listener.onLoadingVideoFinish(STATE_NO_AD);
        }
    }

    /**
     * 广告被关闭：全屏视频看完关闭即为完成
     */
    public final void onAdClosed(boolean fullScreen) {
        if (fullScreen) {
            if (videoDialog != null) {
                videoDialog.dismiss();
            }
            if (listener != null) listener.onVideoComplete();
        } else if (container != null) {
            container.removeAllViews();
        }
        if (listener != null) listener.onAdClose();
    }

    public void destroy() {
        if (videoDialog != null) {
            videoDialog.dismiss();
        }
        if (expressAd != null) {
            expressAd.destroy();
        }
        if (gdtAdView != null) {
            gdtAdView.destroy();
        }
        if (gdtVideoView != null) {
            gdtVideoView.destroy();
        }
        if (container != null) {
            container.removeAllViews();
        }
        listener = null;
    }

    /**
     * 广告结果回调，按需重写
     */
    public interface Listener {
        /** 广告展示 */
        default void onAdShow() {
        }

        /** 全屏视频看完 */
        default void onVideoComplete() {
        }

        /** 广告关闭 */
        default void onAdClose() {
        }

        /** 没有广告，code 为广告 SDK 的错误码 */
        default void onAdError(int code) {
        }

        /** 加载结束：STATE_LOADED 或 STATE_NO_AD */
        default void onLoadingVideoFinish(int state) {
        }
    }
}
