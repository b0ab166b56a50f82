/*
 * Hosts one web page in an AgentWeb view and registers a JavaScript bridge named "android" that
 * lets the page start native work: sign-in and reward requests, rewarded video ads, WeChat sharing
 * of links, page snapshots and downloaded images, saving images and videos, customer chat, and
 * jumps to other screens. The intent extras "url", "title" and "isShowToolBar" set up the page in
 * initViews, and the URL loader reloads it on pull-to-refresh, on restart and on a reload event.
 * Network calls run through RetrofitClient with Rx; each one keeps its Disposable in a field that
 * is set to null when the call ends and disposed in onDestroy, and shareRequest and posterRequest
 * also serve as busy flags. pendingBitmap is shared state: the image-share paths fill it before
 * calling requestShareInfoOf, and shareBitmapToWx reads it. EventBus events posted elsewhere reach
 * back into the page through quickCallJs.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.ActivityList2Bean;
import com.lanvatra.beikezhuan.presenter.bean.ActivityListBean;
import com.lanvatra.beikezhuan.presenter.bean.BeanRedPackageEventBean;
import com.lanvatra.beikezhuan.presenter.bean.BindSuccessBeanEventBean;
import com.lanvatra.beikezhuan.presenter.bean.BottomNavigationEvent;
import com.lanvatra.beikezhuan.presenter.bean.ClientJumpBean;
import com.lanvatra.beikezhuan.presenter.bean.DownImgBean;
import com.lanvatra.beikezhuan.presenter.bean.FinishVideoEventBean;
import com.lanvatra.beikezhuan.presenter.bean.GlobalAdBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.JumpH5Bean;
import com.lanvatra.beikezhuan.presenter.bean.NewsInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.PosterBean;
import com.lanvatra.beikezhuan.presenter.bean.ShareAppInfo;
import com.lanvatra.beikezhuan.presenter.bean.ShareBean;
import com.lanvatra.beikezhuan.presenter.bean.SignBean;
import com.lanvatra.beikezhuan.presenter.bean.SignSuccessBeanEventBean;
import com.lanvatra.beikezhuan.presenter.bean.TeamShareUrlBean;
import com.lanvatra.beikezhuan.presenter.bean.TextImgBean;
import com.lanvatra.beikezhuan.ui.fragment.home.InstallAppDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.LoadImageDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.MineTipsDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.PyqDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.RedPackageNewFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.SMSverificationDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.SignSuccessDialogFragment;
import com.lanvatra.dazhongzixun.R;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebViewClient;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AesUtil;
import unnamed.ApiConfig;
import unnamed.ApiErrors;
import unnamed.ApiService;
import unnamed.AppNavigator;
import unnamed.BitmapEncoder;
import com.bumptech.glide.request.target.CustomTarget;
import unnamed.ChatServiceHelper;
import unnamed.CustomPopupWindow;
import unnamed.CustomWebSettings;
import unnamed.DensityUtils;
import unnamed.ErrorReporter;
import unnamed.FileDownloader;
import unnamed.GalleryUtil;
import unnamed.GlobalAds;
import com.bumptech.glide.Glide;
import unnamed.ImageSaveUtil;
import com.bumptech.glide.request.transition.Transition;
import unnamed.StringUtils;
import io.reactivex.functions.Consumer;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.SafeRunnable;
import unnamed.ScreenUtil;
import unnamed.SpUtils;
import unnamed.ToastUtils2;
import unnamed.VideoAdManager;
import unnamed.WeChatShare;
import unnamed.WeChatShareUtils;
import unnamed.WebJsInterface;
import io.reactivex.disposables.Disposable;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import org.greenrobot.eventbus.EventBus;

/**
 * 简单的Web容器
 */
public class SimpleWebActivity extends BaseWebActivity implements View.OnClickListener {

    /**
     * Rendered express ad view, stored by onRenderSuccess; showAdPopup moves it into the popup's
     * card when it is not null, otherwise the card keeps its layout contents.
     */
    public View adView;
    /**
     * Toolbar title text. It is set from the "title" extra, by updateTitle only when that extra
     * was empty, and by the page through setNavigationBar.
     */
    public TextView titleView;
    /**
     * Parent that getWebParent hands to the base class for the web view; showAdPopup also uses it
     * as the anchor for centering its popup.
     */
    public LinearLayout webContainer;

    /**
     * Files finished by the parallel SaveImageTask or ShareImageTask downloads of one batch. The
     * list object is also the lock that guards both itself and counter, so any code touching
     * either must synchronize on it.
     */
    public List<File> imageFiles = new ArrayList<>();
    // 已完成的下载数
    public int counter = 0;

    /**
     * Set in onPause when transient focus is requested, then abandoned and cleared in onResume or,
     * if still held, in onDestroy.
     */
    public AudioManager audioManager;
    /**
     * Set to true by the first progress callback of a download-type express ad and left true after
     * that.
     */
    public boolean downloadActive = false;
    /**
     * Pull-to-refresh wrapper around the web container; the WebViewClient calls finishRefresh on
     * page finish and on load or SSL errors to stop its spinner.
     */
    public SmartRefreshLayout refreshLayout;
    /**
     * The same listener instance must be passed to abandonAudioFocus as was given to
     * requestAudioFocus, so it is kept next to audioManager.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;

    /**
     * Image waiting to be shared. shareTextImage, shareDownloadedImage, dailyShare and downImage
     * write it, and shareBitmapToWx shows an error toast instead of sharing when it is null.
     */
    public Bitmap pendingBitmap;
    /**
     * Ad slot settings read once in initViews; taskAdVideo uses typeOneAdBean for type "1" and
     * defaultAdBean for every other type, and a null slot only produces a toast.
     */
    public GlobalAdBean.LsitBean defaultAdBean, typeOneAdBean;
    /**
     * Share panel whose buttons route to onClick; each handled button dismisses it when it is not
     * null.
     */
    public CustomPopupWindow sharePopup;

    /**
     * Title from the intent; while it is non-empty, titles reported by the page through
     * updateTitle are ignored.
     */
    public String pageTitle;
    /**
     * Intent flag, true when the extra is absent; false hides the toolbar and enters full screen.
     */
    public boolean showToolbar;
    /**
     * URL from the "url" extra; an empty value stops initViews before the refresh listener is
     * attached.
     */
    public String pageUrl;

    @Override
    @android.support.annotation.NonNull
    public ViewGroup getWebParent() {
        return webContainer;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * Runs the setup in a fixed order: event registration and the whole-document draw switch
     * first, then ads, toolbar, title, refresh layout, and finally the URL checks that can hide
     * the toolbar again.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Registration is what lets the @Subscribe methods below receive events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Makes the web view draw its full document rather than only the visible part, which
            // captureView needs when dailyShare snapshots a long page. The platform requires this
            // call before any WebView is created in the process.
            WebView.enableSlowWholeDocumentDraw();
        }
        String url = getIntent().getStringExtra("url");

        // Hardware acceleration is requested for every non-empty URL unless it contains
        // "closehardware"; taskShareEarn opens index_closehardware.html, so that page runs without
        // the flag being set here.
        if (!TextUtils.isEmpty(url) && !url.contains("closehardware")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        defaultAdBean = GlobalAds.getAdPosition7();
        typeOneAdBean = GlobalAds.getAdPosition8();

        // Listener for the task video ads started by taskAdVideo. On completion, type "1" only
        // reports 3201, while any other type (null included) reports 3203 and calls claimReward;
        // either way the page gets adVideoCallback with the stored type.
        videoAdManager = new VideoAdManager(this, null, new VideoAdManager.Listener() {
            @Override
            public void onVideoComplete() {
                if (TextUtils.equals(adVideoType, "1")) {
                    ErrorReporter.reportError("3201");
                } else {
                    ErrorReporter.reportError("3203");
                    claimReward();
                }
                agentWeb.getJsAccessEntrace().quickCallJs("adVideoCallback", adVideoType);
            }

            @Override
            public void onLoadingVideoFinish(int type) {
                // Moved to the UI thread because it dismisses the loading dialog and calls into
                // the web view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Sends the load result as a second string argument, for example type 2
                        // becomes "2", next to the stored adVideoType.
                        agentWeb.getJsAccessEntrace().quickCallJs("adVideoCallback", adVideoType, type + "");
                    }
                });
            }

            @Override
            public void onAdClose() {

            }
        });

        refreshLayout = findViewById(R.id.srf_web);
        Toolbar mToolbar = findViewById(R.id.toolbar_base_activity);

        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // Steps back through the web history first; the activity finishes only when
        // agentWeb.back() reports no page to go back to.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!agentWeb.back()) {
                    finish();
                }
            }
        });
        titleView = findViewById(R.id.tv_title);
        // User level stored in preferences; shareToWx picks its invite-link request from it, and
        // levels other than 1, 2, 3 and 99 get a toast instead of a share.
        userLevel = SpUtils.getInt(MyApplication.getContext(), "user_level");
        pageTitle = getIntent().getStringExtra("title");
        showToolbar = getIntent().getBooleanExtra("isShowToolBar", true);
        if (!TextUtils.isEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        }

        if (showToolbar) {
            // Logger.wtf is used here as ordinary logging; it only writes a log entry.
            Logger.wtf("标题栏--显示");
            mToolbar.setVisibility(View.VISIBLE);
        } else {
            Logger.wtf("标题栏--隐藏");
            mToolbar.setVisibility(View.GONE);
            // Both calls are applied together whenever the toolbar is hidden, here and again for
            // the URL markers below.
            ScreenUtil.enterFullScreen(this);
            ScreenUtil.adjustForScreen(this);
        }

        webContainer = findViewById(R.id.ll_web_container);

        // Only the page opened with this exact title loads an interaction express ad; the view it
        // renders becomes adView, which showAdPopup shows after the page calls checkedIn.
        if ("签到".equals(pageTitle)) {
            adNative = TTAdSdk.getAdManager().createAdNative(this);
            String siteId = getResources().getString(R.string.banner_ad);
            loadExpressAd(siteId);
        }

        // 下拉刷新设置
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38f);
        refreshLayout.setFooterHeight(38f);
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.refresh), getResources().getColor(R.color.colorPrimary));
        // With load-more off only the header refresh is usable, and whether that is enabled is
        // decided from the URL below.
        refreshLayout.setEnableLoadMore(false);


        // The same extra was read into url at the top; an empty value here shows a toast and
        // returns, so no refresh listener is attached for that activity.
        pageUrl = getIntent().getStringExtra("url");

        if (TextUtils.isEmpty(pageUrl)) {
            ToastUtils2.show("请检查链接是否正确");
            return;
        }
        Logger.wtf("页面地址为:" + pageUrl);
        // Either marker hides the toolbar and turns on pull-to-refresh; jumpWebPage appends
        // "isShowToolbar=false" to reach this branch. Any other URL keeps the toolbar setting from
        // the intent and disables pull-to-refresh.
        if (pageUrl.contains("isShowToolbar=false") || pageUrl.contains("help-route-page")) {
            Logger.wtf("标题栏--前端--隐藏" + pageUrl);
            refreshLayout.setEnableRefresh(true);
            mToolbar.setVisibility(View.GONE);
            ScreenUtil.enterFullScreen(this);
            ScreenUtil.adjustForScreen(this);
        } else {
            Logger.wtf("标题栏--前端--默认" + pageUrl);
            refreshLayout.setEnableRefresh(false);
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Reload restarts the page; the spinner is stopped later by onPageFinished or one
                // of the error callbacks, not here.
                agentWeb.getUrlLoader().reload();
            }

        });
    }

    /**
     * Of the interaction callbacks only onRenderSuccess does anything: it keeps the rendered view
     * for showAdPopup. The download listener is attached only for ads whose interaction type is
     * download.
     */
    public final void setupExpressAdListeners(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                SimpleWebActivity.this.adView = view;
            }

            @Override
            public void onAdDismiss() {

            }
        });
        // Ads that open pages or deep links instead of downloads return here without a download
        // listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag changes once; later progress callbacks leave it true.
                if (!downloadActive) {
                    downloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    @Override
    public void updateTitle(String title) {
        if (TextUtils.isEmpty(pageTitle)) {
            titleView.setText(title);
        }
    }

    /**
     * Null or empty content is ignored and the clipboard is left unchanged.
     */
    public final void copyToClipboard(String content) {
        if (!TextUtils.isEmpty(content)) {
            ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("内容", content);
            myClipboard.setPrimaryClip(myClip);
        }
    }

    /**
     * Builds the invite text from the app name and the cached shareUrl and copies it; without a
     * cached URL it shows a failure toast and copies nothing.
     */
    public final void copyInviteLink() {
        if (!TextUtils.isEmpty(shareUrl)) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("短链", "我玩" + getString(com.qq.e.R.string.app_name) + "3天赚了100元，邀你一起来赚钱\n" + shareUrl);
            clipboard.setPrimaryClip(clip);
            ToastUtils2.show("复制成功!快去粘贴邀请好友吧!");
        } else {
            ToastUtils2.show("获取链接失败!");
        }
    }

    /**
     * Three cases: a cached shareUrl is copied at once with no network; a poster request still in
     * flight makes the call return so repeat taps are ignored; otherwise the poster URL is
     * fetched, cached in shareUrl and copied. For example, the first tap fetches, a second tap
     * during that fetch does nothing, and later taps copy from the cache.
     */
    public void shareInviteLink() {
        if (!TextUtils.isEmpty(shareUrl)) {
            copyInviteLink();
            return;
        }
        if (posterRequest != null) {
            return;
        }


        showLoading("正在请求链接...");
        posterRequest = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getPoster()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<PosterBean>>() {
                    @Override
                    public void accept(HttpResult<PosterBean> t) {
                        PosterBean bean = t.getData();
                        // Clearing the busy flag before anything else lets the next tap start a
                        // fresh request.
                        posterRequest = null;
                        dismissLoading();
                        shareUrl = bean.getUrl();
                        copyInviteLink();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        posterRequest = null;
                        dismissLoading();
                        // API errors carry their own message field; other throwables fall back to
                        // getMessage, which can be null.
                        if (t instanceof ApiErrors.ApiException) {
                            ToastUtils2.show(((ApiErrors.ApiException) t).message);
                        } else {
                            ToastUtils2.show(t.getMessage());
                        }
                    }
                });
    }

    public Disposable signDisposable;

    /**
     * Signs in and, on success, opens the success dialog with the amount from the response. On
     * error, an ApiException with code 422 shows its own message; every other error shows the
     * throwable's message.
     */
    public final void requestSign() {
        showLoading("请稍后...");
        signDisposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getSign()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<SignBean>>() {
                    @Override
                    public void accept(HttpResult<SignBean> t) {
                        // Cleared so onDestroy does not dispose a finished call.
                        signDisposable = null;
                        dismissLoading();
                        SignBean bean = t.getData();
                        showSignSuccessDialog(bean.mAppMoney);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        signDisposable = null;
                        dismissLoading();
                        if (t instanceof ApiErrors.ApiException) {
                            ApiErrors.ApiException exception = (ApiErrors.ApiException) t;
                            String errorMsg = exception.message;
                            if (exception.code == 422) {
                                ToastUtils2.show(errorMsg);
                            } else {
                                ToastUtils2.show(t.getMessage());
                            }
                        } else {
                            ToastUtils2.show(t.getMessage());
                        }
                    }
                });
    }

    public Disposable claimDisposable;

    /**
     * Claims the doubled sign-in reward after a rewarded video, without a loading dialog; a
     * success toast shows the amount, and errors follow the same 422 rule as requestSign.
     */
    public final void claimReward() {
        claimDisposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getDoubleSign()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<SignBean>>() {
                    @Override
                    public void accept(@NonNull HttpResult<SignBean> t) {
                        claimDisposable = null;
                        SignBean bean = t.getData();
                        ToastUtils2.show("成功领取" + bean.mAppMoney + "大豆");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable t) {
                        claimDisposable = null;
                        if (t instanceof ApiErrors.ApiException) {
                            ApiErrors.ApiException exception = (ApiErrors.ApiException) t;
                            String errorMsg = exception.message;
                            if (exception.code == 422) {
                                ToastUtils2.show(errorMsg);
                            } else {
                                ToastUtils2.show(t.getMessage());
                            }
                        } else {
                            ToastUtils2.show(t.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches share settings for type 1 or 2 and hands them to shareToWx. Type 1 builds the
     * package map from mGroup and any other type from mCircle, and isJs with shareBean decides
     * whether shareToWx takes the share text from the page or from the server.
     */
    public final void requestShare(int type, boolean isJs, ShareBean shareBean) {
        showLoading("正在请求链接...");
        shareRequest = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getAppShareInfo(type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<ShareAppInfo>>() {
                    @Override
                    public void accept(HttpResult<ShareAppInfo> t) {

                        // This must run before shareToWx, which returns at once while shareRequest
                        // is non-null; leaving it set would block the share.
                        shareRequest = null;
                        // Stored in the field, not a local, because shareToWx's install-dialog
                        // branch reads shareAppInfo later.
                        shareAppInfo = t.getData();

                        String androidShare = "";
                        LinkedHashMap<String, String> groupMap = null;

                        if (shareAppInfo != null) {
                            groupMap = buildGroupMap(type == 1 ? shareAppInfo.mGroup : shareAppInfo.mCircle);
                            androidShare = shareAppInfo.mAndroidShare;
                            // Saved for shareToWx, which shows the install dialog instead of
                            // sharing only when this equals 1.
                            downloadIsOpen = shareAppInfo.mDownloadIsOpen;
                        }

                        // A null response still calls shareToWx, with a null map and an empty
                        // androidShare.
                        shareToWx(type, groupMap, androidShare, isJs, shareBean);

                        // shareToWx sets shareRequest again when it starts its own request, so the
                        // dialog is left for that request to close. With an unknown user level no
                        // request starts, shareRequest stays null, and the dialog is closed here.
                        if (shareRequest == null) dismissLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        shareRequest = null;
                        dismissLoading();
                        AppNavigator.handleError(t);
                    }
                });
    }

    /**
     * Maps needDouble to the share info type: true gives 1 and false gives 2. The response builds
     * the package map and androidShare, and needDouble is then passed unchanged as the isPyq
     * argument of shareBitmapToWx, which shares pendingBitmap.
     */
    public final void requestShareInfoOf(boolean needDouble) {
        int type = 1;
        if (!needDouble) {
            type = 2;
        }
        final int mType = type;
        showLoading("正在请求链接...");
        shareRequest = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getAppShareInfo(type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<ShareAppInfo>>() {
                    @Override
                    public void accept(HttpResult<ShareAppInfo> t) {

                        shareRequest = null;
                        // A local variable, so the shareAppInfo field that requestShare fills is
                        // not touched by this path.
                        ShareAppInfo shareAppInfo = t.getData();

                        String androidShare = "";
                        LinkedHashMap<String, String> groupMap = null;

                        if (shareAppInfo != null) {
                            groupMap = buildGroupMap(mType == 1 ? shareAppInfo.mGroup : shareAppInfo.mCircle);
                            androidShare = shareAppInfo.mAndroidShare;
                        }

                        shareBitmapToWx(needDouble, groupMap, androidShare);

                        // Closed here without waiting, since shareBitmapToWx starts no network
                        // call.
                        dismissLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        shareRequest = null;
                        dismissLoading();
                        ToastUtils2.show("获取分享信息错误");
                    }
                });
    }

    /**
     * Maps each entry's mBagName to its mAppId in list order and returns an empty map, not null,
     * for a null or empty list. A repeated mBagName keeps its first position but takes the later
     * mAppId, as a LinkedHashMap does on overwrite.
     */
    public final LinkedHashMap<String, String> buildGroupMap(List<ShareAppInfo.GroupBean> list) {
        LinkedHashMap<String, String> groupMap = new LinkedHashMap<>();
        if (list != null && !list.isEmpty()) {
            for (ShareAppInfo.GroupBean groupBean : list) {
                groupMap.put(groupBean.mBagName, groupBean.mAppId);
            }
        }
        return groupMap;
    }

    /**
     * Shares a web page to WeChat once a per-user invite link arrives. Levels 1 and 2 call
     * getInviteUrl and levels 3 and 99 call getInviteUrlpond; other levels only toast. The title,
     * description, image and link must all be non-empty, and under the download conditions an
     * install dialog replaces the share.
     */
    public void shareToWx(final int type, final LinkedHashMap<String, String> groupMap, final String androidShare, final boolean isJs, final ShareBean shareBean) {

        // Busy guard shared with requestShare and requestShareInfoOf: while any of them has a call
        // in flight, a new share is dropped.
        if (shareRequest != null) {
            return;
        }

        showLoading("正在请求链接...");

        if (userLevel == 1 || userLevel == 2) {
            shareRequest = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                    .getInviteUrl()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<HttpResult<TeamShareUrlBean>>() {
                        @Override
                        public void accept(HttpResult<TeamShareUrlBean> t) {
                            shareRequest = null;
                            dismissLoading();
                            if (t.getData() != null) {
                                ToastUtils2.show("获取成功");

                                String shareLink = null;
                                String title = null;
                                String desc = null;
                                String imgUrl = null;

                                // With isJs the text comes from the page's ShareBean; a null bean
                                // leaves all four fields null, so the check below shows the
                                // share-error toast.
                                if (isJs) {
                                    if (shareBean != null) {
                                        shareLink = shareBean.getShare_url();
                                        Logger.wtf("分享链接为:" + shareLink);
                                        title = shareBean.getTitle();
                                        desc = shareBean.getShare_desc();
                                        imgUrl = shareBean.getPath();
                                    }
                                } else {
                                    shareLink = t.getData().mUrl;
                                    title = t.getData().mTitle;
                                    desc = t.getData().mDesc;
                                    imgUrl = t.getData().mImg;
                                }

                                // One empty field is enough to skip the share; for example, a
                                // server response without mImg ends in the error toast.
                                if (!TextUtils.isEmpty(shareLink) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc) && !TextUtils.isEmpty(imgUrl)) {
                                    boolean pyq = type == 2;

                                    // Built from the package map and androidShare; a null result
                                    // skips both the install dialog and the share.
                                    wxApi = WeChatShareUtils.createApi(groupMap, androidShare);
                                    if (wxApi != null) {
                                        // The install dialog replaces the share only when download
                                        // is on (downloadIsOpen 1), the map's apps are reported
                                        // not installed, the target is type 2 and
                                        // ApiConfig.enabled is true; in every other case the page
                                        // is shared.
                                        if (downloadIsOpen == 1 && WeChatShareUtils.isNotInstalled(groupMap) && pyq && ApiConfig.enabled) {
                                            if (shareAppInfo.mCircle != null && shareAppInfo.mCircle.size() > 0) {
                                                // Picks one mCircle entry at random; isHas turns
                                                // true when mUserDownload lists the same mBagName,
                                                // and the dialog receives that flag with the entry's
                                                // picture, price and download data.
                                                ShareAppInfo.GroupBean bean = shareAppInfo.mCircle.get(new Random().nextInt(shareAppInfo.mCircle.size()));
                                                boolean isHas = false;
                                                if (shareAppInfo.mUserDownload != null && shareAppInfo.mUserDownload.size() > 0) {
                                                    for (int i = 0; i < shareAppInfo.mUserDownload.size(); i++) {
                                                        if (TextUtils.equals(bean.mBagName, shareAppInfo.mUserDownload.get(i).mBagName)) {
                                                            isHas = true;
                                                        }
                                                    }
                                                }
                                                InstallAppDialogFragment fragment = InstallAppDialogFragment.newInstance(bean.mPic,
                                                        shareAppInfo.mDownloadPrice, isHas, bean.mDownloadUrl, bean.mBagName, bean.mAppName);
                                                // commitAllowingStateLoss lets the dialog be added
                                                // even if the activity has already saved its state
                                                // when the response arrives, where a plain commit
                                                // would throw.
                                                getSupportFragmentManager().beginTransaction().add(fragment, "installApp").commitAllowingStateLoss();
                                            }
                                        } else {
                                            WeChatShareUtils.shareWebpage(wxApi, pyq, title, desc, imgUrl, shareLink);
                                        }
                                    }
                                } else {
                                    ToastUtils2.show("获取分享出错");
                                }
                            } else {
                                ToastUtils2.show("数据为空");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) {
                            shareRequest = null;
                            dismissLoading();
                            // This branch toasts the error text itself, while the level 3/99
                            // branch below hands the error to AppNavigator.handleError.
                            if (t instanceof ApiErrors.ApiException) {
                                ApiErrors.ApiException exception = (ApiErrors.ApiException) t;
                                ToastUtils2.show(exception.message);
                            } else {
                                ToastUtils2.show(t.getMessage());
                            }
                        }
                    });
        } else if (userLevel == 3 || userLevel == 99) {
            // Same flow as the branch above, differing only in the invite-link endpoint and in how
            // errors are reported.
            shareRequest = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                    .getInviteUrlpond()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<HttpResult<TeamShareUrlBean>>() {
                        @Override
                        public void accept(HttpResult<TeamShareUrlBean> t) {
                            shareRequest = null;
                            dismissLoading();
                            if (t.getData() != null) {
                                ToastUtils2.show("获取成功");
                                String shareLink = null;
                                String title = null;
                                String desc = null;
                                String imgUrl = null;


                                if (isJs) {
                                    if (shareBean != null) {
                                        shareLink = shareBean.getShare_url();
                                        title = shareBean.getTitle();
                                        desc = shareBean.getShare_desc();
                                        imgUrl = shareBean.getPath();
                                    }
                                } else {
                                    shareLink = t.getData().mUrl;
                                    title = t.getData().mTitle;
                                    desc = t.getData().mDesc;
                                    imgUrl = t.getData().mImg;
                                }

                                if (!TextUtils.isEmpty(shareLink) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc) && !TextUtils.isEmpty(imgUrl)) {
                                    boolean pyq = type == 2;
                                    wxApi = WeChatShareUtils.createApi(groupMap, androidShare);
                                    if (wxApi != null) {
                                        if (downloadIsOpen == 1 && WeChatShareUtils.isNotInstalled(groupMap) && pyq && ApiConfig.enabled) {
                                            if (shareAppInfo.mCircle != null && shareAppInfo.mCircle.size() > 0) {
                                                ShareAppInfo.GroupBean bean = shareAppInfo.mCircle.get(new Random().nextInt(shareAppInfo.mCircle.size()));
                                                boolean isHas = false;
                                                if (shareAppInfo.mUserDownload != null && shareAppInfo.mUserDownload.size() > 0) {
                                                    for (int i = 0; i < shareAppInfo.mUserDownload.size(); i++) {
                                                        if (TextUtils.equals(bean.mBagName, shareAppInfo.mUserDownload.get(i).mBagName)) {
                                                            isHas = true;
                                                        }
                                                    }
                                                }
                                                InstallAppDialogFragment fragment = InstallAppDialogFragment.newInstance(bean.mPic,
                                                        shareAppInfo.mDownloadPrice, isHas, bean.mDownloadUrl, bean.mBagName, bean.mAppName);
                                                getSupportFragmentManager().beginTransaction().add(fragment, "installApp").commitAllowingStateLoss();
                                            }
                                        } else {
                                            WeChatShareUtils.shareWebpage(wxApi, pyq, title, desc, imgUrl, shareLink);
                                        }
                                    }
                                } else {
                                    ToastUtils2.show("获取分享出错");
                                }
                            } else {
                                ToastUtils2.show("数据为空");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) {
                            shareRequest = null;
                            dismissLoading();
                            AppNavigator.handleError(t);
                        }
                    });
        } else {
            // Users without a known level get this toast and no request; the loading dialog shown
            // above stays open here, and requestShare's callback closes it because shareRequest is
            // still null.
            ToastUtils2.show("暂未获取等级信息!");
        }
    }

    /**
     * Snapshots a view at its measured full size. Measuring with UNSPECIFIED lets the view report
     * its whole content height, and RGB_565 uses two bytes per pixel: a 1080 x 5000 measure needs
     * 10,800,000 bytes. Null comes back for a null view, a zero width or height, or a second
     * out-of-memory failure.
     */
    public Bitmap captureView(View view) {
        if (view == null) return null;

        Bitmap bmp;
        view.setDrawingCacheEnabled(true);        //启用DrawingCache并创建位图
        view.buildDrawingCache();
        int size = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(size, size);
        if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
            try {
                bmp = Bitmap.createBitmap(view.getMeasuredWidth(),
                        view.getMeasuredHeight(), Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                // One retry after asking for garbage collection; a second OutOfMemoryError gives
                // up and returns null.
                System.gc();
                try {
                    bmp = Bitmap.createBitmap(view.getMeasuredWidth(),
                            view.getMeasuredHeight(), Bitmap.Config.RGB_565);
                } catch (OutOfMemoryError ex) {
                    return null;
                }
            }

            Canvas canvas = new Canvas(bmp);
            Paint paint = new Paint();
            canvas.drawBitmap(bmp, 0, bmp.getHeight(), paint);
            // Drawing the view into the canvas is what fills the bitmap with the page content.
            view.draw(canvas);
            return bmp;
        } else {
            return null;
        }
    }

    /**
     * Needs pendingBitmap to be set first; when it is null only an error toast appears. The bitmap
     * is encoded to a path, an API is built from the package map and androidShare, and the image
     * is shared with isPyq; a null API skips the share silently.
     */
    public final void shareBitmapToWx(boolean isPyq, LinkedHashMap<String, String> groupMap, String androidShare) {
        if (pendingBitmap == null) {
            ToastUtils2.show("图片下载错误");
            return;
        }
        String imgPath = BitmapEncoder.encode(pendingBitmap);
        wxApi = WeChatShareUtils.createApi(groupMap, androidShare);
        if (wxApi != null) {
            WeChatShareUtils.shareImage(pendingBitmap, imgPath, isPyq, wxApi);
        }
    }

    /**
     * Starts customer chat with a user description and a host-based link. A stored uid is used as
     * is; without one a guest id is built from a random number from 0 to 999 and the current time
     * in milliseconds, so two guests opening chat in the same millisecond can still differ.
     */
    public final void openChatService() {
        ChatServiceHelper smartServiceHelper = new ChatServiceHelper(this);
        String uid = SpUtils.getString(MyApplication.getContext(), "uid");
        if (TextUtils.isEmpty(uid)) {
            uid = "游客:" + new Random().nextInt(1000) + "-" + System.currentTimeMillis();
        }
        smartServiceHelper.startChat(getResources().getString(R.string.moor_id), TextUtils.concat("系统:", "Andrid", " 平台:", getResources().getString(com.qq.e.R.string.app_name), " 昵称:", SpUtils.getString(MyApplication.getContext(), "nick_name"), " ID:", uid).toString(),
                TextUtils.concat(getResources().getString(R.string.host), uid).toString());
    }

    /**
     * State of the sign-in reward popup; onKeyDown reads countdownView and adPopupWindow to decide
     * how the back key behaves.
     */
    public PopupWindow adPopupWindow;
    public CountDownTimer countDownTimer;
    public TextView countdownView;
    public ImageView adCloseView;

    /**
     * Shows a full-screen reward popup with the amount, description and button text from the page.
     * The button posts the team-tab event, dismisses the popup and finishes the activity; the
     * close icon only dismisses. A 3.5 second countdown runs, then the close icon is shown and the
     * countdown hidden.
     */
    public final void showAdPopup(String money, String desc, String bottomDesc) {
        View view = LayoutInflater.from(this).inflate(R.layout.ad_pop, null, false);
        adPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView adMoney = view.findViewById(R.id.tv_ad_money);
        adMoney.setText("+" + money + "元");
        TextView adTip = view.findViewById(R.id.tv_ad_tip);
        adTip.setText(desc);
        Button inviteButton = view.findViewById(R.id.btn_ab_invite);
        inviteButton.setText(bottomDesc);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_team"));
                if (adPopupWindow != null && !isFinishing()) {
                    adPopupWindow.dismiss();
                }
                finish();
            }
        });
        adCloseView = view.findViewById(R.id.iv_ad_close);
        adCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adPopupWindow != null && !isFinishing()) {
                    adPopupWindow.dismiss();
                }
            }
        });

        countdownView = view.findViewById(R.id.tv_countdown);

        // The timer reaches the countdown text through a weak reference, so it holds no strong
        // reference to the popup's views.
        WeakReference<TextView> countdownRef = new WeakReference<TextView>(countdownView);

        CardView cardViewAd = view.findViewById(R.id.cardView_ad);
        if (adView != null) {
            // Existing card children are removed first so the ad view replaces them rather than
            // stacking beside them.
            cardViewAd.removeAllViews();
            cardViewAd.addView(adView);
        }

        adPopupWindow.showAtLocation(webContainer, Gravity.CENTER, 0, 0);

        // Seconds shown are the remaining milliseconds divided by 1000: about 3500 left shows "3"
        // and 2500 shows "2", with the remainder dropped.
        countDownTimer = new CountDownTimer(3500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownRef.get().setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                // While the countdown is visible, onKeyDown swallows the back key, so this is the
                // point where the popup can first be left by back or close.
                adCloseView.setVisibility(View.VISIBLE);
                countdownRef.get().setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }

    public TTAdNative adNative;
    public TTNativeExpressAd expressAd;

    /**
     * Requests one interaction express ad sized to the screen width in dp minus 34, with height 0
     * passed as the accepted height. If px2dp gives 360 for the screen, the requested width is 326
     * dp.
     */
    public final void loadExpressAd(String mCodeId) {
        int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int w = DensityUtils.px2dp(this, screenWidth);
        int widthDp = w - 34;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(widthDp, 0)
                .setImageAcceptedSize(640, 320)
                .build();


        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.wtf("广告错误:" + code + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is ignored and expressAd keeps its old value; otherwise
                // only the first ad is used.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                expressAd = ads.get(0);
                setupExpressAdListeners(expressAd);
                // Time stamp taken just before render is requested, kept in adRenderTime.
                adRenderTime = System.currentTimeMillis();
                expressAd.render();

            }
        });

    }

    public long adRenderTime;

    /**
     * Parses the page's JSON into TextImgBean and acts on its type. Type "1" shows the first image
     * in a dialog and copies the text; type "2" downloads every URL in parallel and adds them to
     * the gallery when the batch ends; type "3" downloads the first URL as a video. The types are
     * tested with separate ifs, and any other value does nothing.
     */
    public final void saveTextImage(String content) {
        Gson gson = new Gson();
        final TextImgBean bean = gson.fromJson(content, TextImgBean.class);

        if (TextUtils.equals(bean.getType(), "1")) {
            showLoadImageDialog(bean.getUrl().get(0));
            copyToClipboard(bean.getContent());
        }

        if (TextUtils.equals(bean.getType(), "2")) {

            if (bean.getUrl() != null && bean.getUrl().size() > 0) {
                // Clears files left from an earlier batch so the completion step adds only this
                // batch's files to the gallery.
                imageFiles.clear();
                showLoading("图片下载中");
                for (int i = 0; i < bean.getUrl().size(); i++) {
                    // One thread per URL index; the tasks count their own completions and the last
                    // one to finish closes the loading dialog.
                    new Thread(new SaveImageTask(this, bean, i)).start();
                }
            }
        }

        if (TextUtils.equals(bean.getType(), "3")) {
            showLoading("视频下载中");
            // The downloader is built and started on a new thread; its callbacks close the loading
            // dialog and show a toast for success or failure.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileDownloader downloader = new FileDownloader(SimpleWebActivity.this, bean.getUrl().get(0));
                    downloader.setCallback(new FileDownloader.Callback() {
                        @Override
                        public void onFailure(Throwable t) {
                            dismissLoading();
                            ToastUtils2.show("视频下载失败");
                        }

                        @Override
                        public void onSuccess(String filePath) {
                            dismissLoading();
                            ToastUtils2.show("视频下载成功");
                        }

                        @Override
                        public void onStart() {

                        }
                    });
                    downloader.start();
                }
            }).start();
        }
    }

    /**
     * Copies the text first for every type, then shares by type. Type "1" loads the first image
     * into pendingBitmap and asks for share info, with share_type "3" giving true. Type "2"
     * downloads all images in parallel through ShareImageTask. Type "3" downloads a video and
     * either opens the dialog or sends it to WeChat.
     */
    public final void shareTextImage(String content) {

        Logger.wtf("传递的数据为:" + content);
        Gson gson = new Gson();
        final TextImgBean bean = gson.fromJson(content, TextImgBean.class);
        copyToClipboard(bean.getContent());
        if (TextUtils.equals(bean.getType(), "1")) {
            Glide.with(MyApplication.getContext())
                    .asBitmap()
                    .load(bean.getUrl().get(0))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@android.support.annotation.NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            // A mutable copy is kept because Glide may reuse or recycle the bitmap
                            // it delivered once the target is cleared.
                            Bitmap mBitmap = bitmap.copy(bitmap.getConfig(), true);
                            if (mBitmap.isRecycled()) {

                                ToastUtils2.show("图片被回收了");
                                return;
                            }

                            pendingBitmap = mBitmap;

                            if (TextUtils.equals(bean.getShare_type(), "3")) {
                                requestShareInfoOf(true);
                            } else {
                                requestShareInfoOf(false);
                            }

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            ToastUtils2.show("图片下载失败");
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }
        if (TextUtils.equals(bean.getType(), "2")) {
            if (bean.getUrl() != null && bean.getUrl().size() > 0) {
                imageFiles.clear();
                showLoading("图片下载中");
                for (int i = 0; i < bean.getUrl().size(); i++) {
                    new Thread(new ShareImageTask(this, bean, i)).start();
                }
            }
        }
        if (TextUtils.equals(bean.getType(), "3")) {
            showLoading("视频下载中");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileDownloader downloader = new FileDownloader(SimpleWebActivity.this, bean.getUrl().get(0));
                    downloader.setCallback(new FileDownloader.Callback() {
                        @Override
                        public void onFailure(Throwable t) {
                            dismissLoading();
                            ToastUtils2.show("视频下载失败");
                        }

                        @Override
                        public void onSuccess(String filePath) {
                            dismissLoading();
                            ToastUtils2.show("视频下载成功");

                            if (TextUtils.equals(bean.getShare_type(), "4")) {
                                showPyqDialog();
                            } else {
                                GalleryUtil.addToGallery(SimpleWebActivity.this, new File(filePath));
                                Intent intent = new Intent();
                                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                                intent.setComponent(comp);
                                intent.setAction(Intent.ACTION_SEND);
                                intent.setType("video/*");
                                // The video is passed as a file Uri built from the downloaded
                                // path.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onStart() {

                        }
                    });
                    downloader.start();
                }
            }).start();
        }
    }

    /**
     * Plays the share-position video ad, creating shareVideoAdManager on the first call and
     * reusing it afterwards. Resource 1 uses the primary source and any other value the secondary
     * one. A missing slot or an empty adId calls onFinishTask at once with a toast, so the page is
     * not left waiting.
     */
    public final void playAdVideo() {
        GlobalAdBean.LsitBean adShareBean = GlobalAds.getAdPosition10();
        if (adShareBean != null) {
            if (shareVideoAdManager == null) {
                shareVideoAdManager = new VideoAdManager(this, null, new VideoAdManager.Listener() {
                    @Override
                    public void onVideoComplete() {
                        Logger.wtf("广告......");
                        ErrorReporter.reportError("6004");
                        agentWeb.getJsAccessEntrace().quickCallJs("onFinishTask");
                    }

                    @Override
                    public void onLoadingVideoFinish(int type) {
                        // A load result of 2 is handled like having no video: the page is told the
                        // task is finished and a toast suggests sharing the poster instead.
                        if (type == 2) {
                            agentWeb.getJsAccessEntrace().quickCallJs("onFinishTask");
                            ToastUtils2.show("暂无视频内容，请点击分享海报获得机会");
                        }
                        Logger.wtf("广告...onLoadingVideoFinish");
                    }

                    @Override
                    public void onAdClose() {

                    }
                });
            }

            if (adShareBean.resource == 1) {
                if (!TextUtils.isEmpty(adShareBean.adId)) {
                    shareVideoAdManager.showPrimarySourceVideo(adShareBean.adId);
                } else {
                    agentWeb.getJsAccessEntrace().quickCallJs("onFinishTask");
                    ToastUtils2.show("暂无视频内容，请点击分享海报获得机会");
                }
            } else {
                if (!TextUtils.isEmpty(adShareBean.adId)) {
                    shareVideoAdManager.showSecondarySourceVideo(adShareBean.adId);
                } else {
                    agentWeb.getJsAccessEntrace().quickCallJs("onFinishTask");
                    ToastUtils2.show("暂无视频内容，请点击分享海报获得机会");
                }
            }
        } else {
            agentWeb.getJsAccessEntrace().quickCallJs("onFinishTask");
            ToastUtils2.show("暂无视频内容，请点击分享海报获得机会");
        }
    }

    /**
     * Downloads one image of a batch, chosen by index i. Failures and successes both count toward
     * the batch, so the batch ends even when some URLs fail. For example, with three URLs and one
     * failure the count goes 1, 2, 3, and at 3 the two saved files go to the gallery.
     */
    class SaveImageTask implements Runnable {
        WeakReference<SimpleWebActivity> activityReference;
        TextImgBean bean;
        int i;
        FileDownloader downloader;

        SaveImageTask(SimpleWebActivity activity, TextImgBean bean, int i) {
            activityReference = new WeakReference<>(activity);
            this.bean = bean;
            this.i = i;
            // The downloader is built in the constructor, on the thread that creates the task; run
            // only sets the callback and starts it.
            this.downloader = new FileDownloader(SimpleWebActivity.this, bean.getUrl().get(i));
        }

        @Override
        public void run() {
            downloader.setCallback(new FileDownloader.Callback() {
                @Override
                public void onFailure(Throwable t) {
                    // If the activity has been collected, the callback returns without counting
                    // and the batch is never marked complete.
                    if (activityReference == null || activityReference.get() == null) return;
                    synchronized (activityReference.get().imageFiles) {
                        activityReference.get().counter++;
                        // The first completion to reach the URL count resets counter to 0 for the
                        // next batch, then adds the saved files to the gallery and clears the
                        // list.
                        if (activityReference.get().counter >= bean.getUrl().size()) {
                            activityReference.get().counter = 0;
                            activityReference.get().dismissLoading();
                            for (File file : activityReference.get().imageFiles) {
                                GalleryUtil.addToGallery(activityReference.get(), file);
                            }
                            activityReference.get().imageFiles.clear();
                            ToastUtils2.show("文件存储完毕");
                        }
                    }
                }

                @Override
                public void onSuccess(String filePath) {
                    if (activityReference == null || activityReference.get() == null) return;
                    synchronized (activityReference.get().imageFiles) {
                        activityReference.get().imageFiles.add(new File(filePath));
                        activityReference.get().counter++;
                        if (activityReference.get().counter >= bean.getUrl().size()) {
                            activityReference.get().counter = 0;
                            activityReference.get().dismissLoading();
                            for (File file : activityReference.get().imageFiles) {
                                GalleryUtil.addToGallery(activityReference.get(), file);
                            }
                            activityReference.get().imageFiles.clear();
                            ToastUtils2.show("文件存储完毕");
                        }
                    }
                }

                @Override
                public void onStart() {

                }
            });
            downloader.start();
        }
    }

    /**
     * Same counting scheme as SaveImageTask, but when the batch ends it also shares the result:
     * share_type "4" opens the dialog, and any other value shares the first saved file through
     * shareDownloadedImage.
     */
    class ShareImageTask implements Runnable {
        WeakReference<SimpleWebActivity> activityReference;
        TextImgBean bean;
        int i;
        FileDownloader downloader;

        ShareImageTask(SimpleWebActivity activity, TextImgBean bean, int i) {
            activityReference = new WeakReference<>(activity);
            this.bean = bean;
            this.i = i;
            this.downloader = new FileDownloader(SimpleWebActivity.this, bean.getUrl().get(i));
        }

        @Override
        public void run() {
            downloader.setCallback(new FileDownloader.Callback() {
                @Override
                public void onFailure(Throwable t) {
                    if (activityReference == null || activityReference.get() == null) return;
                    synchronized (activityReference.get().imageFiles) {
                        activityReference.get().counter++;
                        if (activityReference.get().counter >= bean.getUrl().size()) {
                            activityReference.get().counter = 0;
                            activityReference.get().dismissLoading();
                            for (File file : activityReference.get().imageFiles) {
                                GalleryUtil.addToGallery(activityReference.get(), file);
                            }
                            // The first file is the first download to succeed, not the first URL.
                            // If all downloads failed it is null, shareDownloadedImage sets
                            // pendingBitmap to null, and shareBitmapToWx then shows its image
                            // error toast.
                            File firstFile = activityReference.get().imageFiles.isEmpty() ? null : activityReference.get().imageFiles.get(0);
                            activityReference.get().imageFiles.clear();
                            ToastUtils2.show("文件存储完毕");
                            if (TextUtils.equals(bean.getShare_type(), "4")) {
                                activityReference.get().showPyqDialog();
                            } else {
                                activityReference.get().shareDownloadedImage(firstFile);
                            }

                        }
                    }
                }

                @Override
                public void onSuccess(String filePath) {
                    if (activityReference == null || activityReference.get() == null) return;
                    synchronized (activityReference.get().imageFiles) {
                        activityReference.get().imageFiles.add(new File(filePath));
                        activityReference.get().counter++;
                        if (activityReference.get().counter >= bean.getUrl().size()) {
                            activityReference.get().counter = 0;
                            activityReference.get().dismissLoading();
                            for (File file : activityReference.get().imageFiles) {
                                GalleryUtil.addToGallery(activityReference.get(), file);
                            }
                            File firstFile = activityReference.get().imageFiles.isEmpty() ? null : activityReference.get().imageFiles.get(0);
                            activityReference.get().imageFiles.clear();
                            ToastUtils2.show("文件存储完毕");
                            if (TextUtils.equals(bean.getShare_type(), "4")) {
                                activityReference.get().showPyqDialog();
                            } else {
                                activityReference.get().shareDownloadedImage(firstFile);
                            }
                        }
                    }
                }

                @Override
                public void onStart() {

                }
            });
            downloader.start();
        }
    }

    /**
     * Settings object the base class applies to the web view, created for this activity.
     */
    @Override
    @Nullable
    public IAgentWebSettings getAgentWebSettings() {
        return new CustomWebSettings(this);
    }

    @Override
    public WebViewClient getWebViewClient() {
        return new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                } else {
                    url = request.toString();
                }
                // A null URL returns false and leaves the load to the WebView.
                if (url == null) return false;
                try {
                    if (url.startsWith("weixin://")) { //微信
                        try {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtils2.show("检查到您手机没有安装微信，请安装后使用该功能");
                        }
                        return true;
                    }
                    // java.net.URL rejects schemes it does not know; the exception is caught below
                    // and the method returns true, so such a link is neither opened nor loaded.
                    URL uri = new URL(url);
                    String path = uri.getPath();
                    // Matches paths such as "/d/app.apk"; the test is a plain suffix check on the
                    // path, with no query involved.
                    if (!TextUtils.isEmpty(path) && path.endsWith("apk")) {
                        view.loadUrl(url);
                        ToastUtils2.show("开始下载");
                        return true;
                    } else {
                        String token = AesUtil.encrypt("TOKEN_KEY_PLACEHOLDER", SpUtils.getString(MyApplication.getContext(), "xpqod"));
                        view.loadUrl(url);
                    }
                } catch (Exception e) {

                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Stops the pull-to-refresh spinner once the page has finished loading.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload reports errors for any resource, including images and frames, not
                // only the main page.
                super.onReceivedError(view, request, error);
                String url = request.getUrl().getPath();
                // An error on a path ending in "apk" closes the activity; any other error only
                // stops the refresh spinner.
                if (!TextUtils.isEmpty(url) && url.endsWith("apk")) {
                    finish();
                } else {
                    refreshLayout.finishRefresh();
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Stops the spinner, since a load that ends in an SSL error never reaches
                // onPageFinished.
                refreshLayout.finishRefresh();
            }

            // Older string-based overload with the same rules as the request-based one above.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url == null) return false;
                try {
                    if (url.startsWith("weixin://")) { //微信
                        try {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtils2.show("检查到您手机没有安装微信，请安装后使用该功能");
                        }
                        return true;
                    }
                    URL uri = new URL(url);
                    String path = uri.getPath();
                    if (!TextUtils.isEmpty(path) && path.endsWith("apk")) {
                        webView.loadUrl(url);
                        ToastUtils2.show("开始下载");
                        return true;
                    } else {
                        String token = AesUtil.encrypt("TOKEN_KEY_PLACEHOLDER", SpUtils.getString(MyApplication.getContext(), "xpqod"));
                        webView.loadUrl(url);
                    }
                } catch (Exception e) {

                }

                return true;

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                URL uri = null;
                try {
                    uri = new URL(failingUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // A failingUrl that cannot be parsed gives a null path, which is handled like any
                // non-apk error.
                String path = uri != null ? uri.getPath() : null;
                if (!TextUtils.isEmpty(path) && path.endsWith("apk")) {
                    finish();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        };
    }

    @Override
    @Nullable
    public String getUrl() {
        Logger.wtf("页面地址为:" + getIntent().getStringExtra("url"));
        return getIntent().getStringExtra("url");
    }

    /**
     * Reloads the page whenever the activity comes back from being stopped, except pages whose URL
     * contains "chengyu/index.html" or "daxigua/index.html", which keep their current state.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        String url = getUrl();
        if (!TextUtils.isEmpty(url) && (url.contains("chengyu/index.html") || url.contains("daxigua/index.html"))) {
            return;
        }
        agentWeb.getUrlLoader().reload();

    }

    /**
     * Starts a web screen with an explicit toolbar flag; initViews reads the "url", "title" and
     * "isShowToolBar" extras set here.
     */
    public static void openWebPage(Context context, String title, String url, boolean isShowToolbar) {
        Intent intent = new Intent(context, SimpleWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isShowToolBar", isShowToolbar);
        context.startActivity(intent);
    }

    /**
     * Same as openWebPage without the toolbar extra, so the page opens with the toolbar shown.
     */
    public static void actionStartActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, SimpleWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity, for example an application
     * or service context.
     */
    public static void actionStartActivityNewTask(Context context, String title, String url) {
        Intent intent = new Intent(context, SimpleWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Releases what this activity started: share helper, ad managers and the express ad, timer and
     * popup, every stored Rx call, held audio focus and the EventBus registration that initViews
     * made.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.release();
        }
        if (videoAdManager != null) {
            videoAdManager.destroy();
        }
        if (expressAd != null) {
            expressAd.destroy();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (adPopupWindow != null) {
            adPopupWindow.dismiss();
            adPopupWindow = null;
        }
        if (adDisposable != null) {
            adDisposable.dispose();
        }
        if (shareRequest != null) {
            shareRequest.dispose();
        }
        if (posterRequest != null) {
            posterRequest.dispose();
        }
        if (signDisposable != null) {
            signDisposable.dispose();
        }
        if (claimDisposable != null) {
            claimDisposable.dispose();
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * The back key is handled in two steps: it is swallowed while the countdown is visible, then
     * it dismisses a showing popup, and only after that does it reach the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 倒计时显示时屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (countdownView != null && countdownView.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adPopupWindow != null && adPopupWindow.isShowing() && !isFinishing()) {
                adPopupWindow.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilt by each WeChat share from the current package map and androidShare.
     */
    public IWXAPI wxApi;

    /**
     * In-flight share call; requestShare, requestShareInfoOf and shareToWx all write it, and
     * shareToWx treats a non-null value as busy.
     */
    public Disposable shareRequest;
    /**
     * In-flight poster call; a non-null value makes shareInviteLink ignore further taps.
     */
    public Disposable posterRequest;
    public int userLevel;
    /**
     * Last share settings from requestShare; shareToWx reads its mCircle, mUserDownload and
     * mDownloadPrice when it shows the install dialog.
     */
    public ShareAppInfo shareAppInfo;
    /**
     * Download switch copied from the share settings; only the value 1 enables the install-dialog
     * branch.
     */
    public int downloadIsOpen;

    /**
     * One-shot guard for checkedIn; once true, later calls are ignored for the life of this
     * activity.
     */
    public Boolean signedIn = false;

    /**
     * Cached invite URL; once set, shareInviteLink copies it without another request.
     */
    public String shareUrl;

    /**
     * Type passed to the last taskAdVideo call, null before any. The completion callback and
     * finishVideo read it; the null case in finishVideo behaves like a non-"1" type and reports
     * "2" to the page.
     */
    public String adVideoType;
    public VideoAdManager videoAdManager;
    /**
     * Created lazily by playAdVideo and reused on later calls.
     */
    public VideoAdManager shareVideoAdManager;

    /**
     * A null or empty amount is shown as 0, so "5" becomes "+5" with the unit suffix and an empty
     * value "+0".
     */
    public final void showRedPackageDialog(String amount) {
        MineTipsDialogFragment fragment = MineTipsDialogFragment.newInstance("恭喜获得大豆红包", "+" + (TextUtils.isEmpty(amount) ? "0" : amount) + "大豆", "我知道了", 1);
        getSupportFragmentManager().beginTransaction().add(fragment, "beanRedPackageDialogFragment").commitAllowingStateLoss();
    }

    /**
     * An empty URL only shows a toast; otherwise a dialog fragment shows the image.
     */
    public final void showLoadImageDialog(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils2.show("url为空");
            return;
        }
        LoadImageDialogFragment fragment = LoadImageDialogFragment.newInstance(url);
        getSupportFragmentManager().beginTransaction().add(fragment, "loadImageDialogFragment").commitAllowingStateLoss();
    }

    /**
     * Decodes the saved file into pendingBitmap, then asks for share info with false. A null file
     * or an image that BitmapFactory cannot decode leaves pendingBitmap null, and the share then
     * stops at its error toast.
     */
    private void shareDownloadedImage(File file) {
        pendingBitmap = file != null ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        requestShareInfoOf(false);
    }

    public final void showPyqDialog() {
        PyqDialogFragment fragment = PyqDialogFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(fragment, "pyqDialogFragment").commitAllowingStateLoss();
    }

    public final void showSignSuccessDialog(String num) {
        SignSuccessDialogFragment fragment = SignSuccessDialogFragment.createWithNum(num);
        getSupportFragmentManager().beginTransaction().add(fragment, "signSuccessDialogFragment").commitAllowingStateLoss();
    }


    /**
     * Disposed in onDestroy when it is not null.
     */
    public Disposable adDisposable;

    /**
     * Created by getShareUrl and released in onDestroy.
     */
    public WeChatShare shareHelper;

    /**
     * Shares a web page through WeChatShare. All four of title, description, image path and URL
     * must be non-empty, and WeChat must be installed; otherwise a toast explains which check
     * stopped it.
     */
    public void getShareUrl(String share_url, String title, String path, String share_des, String android_share) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(share_des) || TextUtils.isEmpty(path) || TextUtils.isEmpty(share_url)) {
            ToastUtils2.show("获取分享信息失败!");
            return;
        }
        shareHelper = WeChatShare.init(this);
        if (!shareHelper.getWxApi().isWXAppInstalled()) {
            Toast.makeText(this, "没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        shareHelper.shareWebpage(share_url, title, share_des, path, false, null, android_share, false);

    }

    /**
     * Buttons of the share panel: the moments box requests type 2, the WeChat box type 1, the link
     * button copies or fetches the invite link, and show-off opens the poster screen. Each
     * dismisses the panel after starting its action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.android_share_wx_p_box:
                requestShare(2, false, null);

                if (sharePopup != null) {
                    sharePopup.dismiss();
                }

                break;
            case R.id.android_share_wx_box:
                requestShare(1, false, null);

                if (sharePopup != null) {
                    sharePopup.dismiss();
                }

                break;
            case R.id.android_share_link:

                shareInviteLink();

                if (sharePopup != null) {
                    sharePopup.dismiss();
                }

                break;

            case R.id.ll_share_show_off:
                startActivity(new Intent(SimpleWebActivity.this, PicInviteMvpActivity.class));
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }
                break;
            case R.id.tv_cancel:
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }
                break;
        }
    }

    /**
     * Tells the page that the sign-in dialog finished, so it can refresh its own state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signSuccess(SignSuccessBeanEventBean bean) {
        agentWeb.getJsAccessEntrace().quickCallJs("taskSignDialogCallback");
    }


    /**
     * Tells the page that phone binding succeeded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindSuccessEvent(BindSuccessBeanEventBean bean) {
        agentWeb.getJsAccessEntrace().quickCallJs("bindMobileCallback");
    }

    /**
     * Handles a video finished elsewhere with the same rules as the task video callback; when no
     * taskAdVideo call has set a type, it follows the reward path and reports "2" to the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishVideo(FinishVideoEventBean bean) {
        if (adVideoType == null) {
            ErrorReporter.reportError("3203");
            claimReward();
            agentWeb.getJsAccessEntrace().quickCallJs("adVideoCallback", "2");
        } else {
            if (TextUtils.equals(adVideoType, "1")) {
                ErrorReporter.reportError("3201");
            } else {
                ErrorReporter.reportError("3203");
                claimReward();
            }
            agentWeb.getJsAccessEntrace().quickCallJs("adVideoCallback", adVideoType);
        }

    }

    /**
     * A red package event reloads the page so it shows the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReLoadEvent(BeanRedPackageEventBean bean) {
        agentWeb.getUrlLoader().reload();
    }

    @Override
    public void onWebReady(AgentWeb web) {
        agentWeb.getJsInterfaceHolder().addJavaObject("android", new WebJsInterface() {

        @Override
        @JavascriptInterface
        public void poster() {
            // Opens the poster invite screen directly from the bridge call.
            PicInviteMvpActivity.launch(SimpleWebActivity.this);
        }

        @Override
        @JavascriptInterface
        public void getToken() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebView webView = agentWeb.getWebCreator().getWebView();
                    if (!ApiConfig.isAppHost(webView.getUrl())) {
                        return;
                    }
                    String token = AesUtil.encrypt("TOKEN_KEY_PLACEHOLDER", SpUtils.getString(MyApplication.getContext(), "xpqod"));
                    webView.loadUrl("javascript:getTokenDone('" + token + "')");
                }
            });

        }

        @Override
        @JavascriptInterface
        public void downImage(final String json) {
            runOnUiThread(new SafeRunnable() {
                @Override
                public void execute() {
                    final DownImgBean bean = new Gson().fromJson(json, DownImgBean.class);
                    Glide.with(SimpleWebActivity.this)
                            .asBitmap()
                            .load(bean.url)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@android.support.annotation.NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    // Keeps a mutable copy for the same reason as in
                                    // shareTextImage: Glide may reuse the delivered bitmap.
                                    pendingBitmap = bitmap.copy(bitmap.getConfig(), true);
                                    if (pendingBitmap != null) {
                                        ImageSaveUtil.saveBitmap(pendingBitmap, !TextUtils.isEmpty(bean.name) ? bean.name : String.valueOf(System.currentTimeMillis()), SimpleWebActivity.this);
                                        ToastUtils2.show("成功保存到相册!");

                                        agentWeb.getJsAccessEntrace().quickCallJs("downImageDone", "success");

                                        MobclickAgent.onEvent(getApplicationContext(), "save_image");
                                    }
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    ToastUtils2.show("图片下载失败");
                                    agentWeb.getJsAccessEntrace().quickCallJs("downImageDone", "fail");
                                }

                                @Override
                                public void onLoadCleared(@android.support.annotation.Nullable Drawable placeholder) {

                                }
                            });
                }
            });

        }

        @Override
        @JavascriptInterface
        public void seeAdVideo() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playAdVideo();
                }
            });

        }

        @Override
        @JavascriptInterface
        public void shareShowOff() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SimpleWebActivity.this, PicInviteMvpActivity.class));
                }
            });

        }

        @Override
        @JavascriptInterface
        public void getNewsInfo(final String content) {
            Gson gson = new Gson();
            final NewsInfoBean infoBean = gson.fromJson(content, NewsInfoBean.class);
            final String type = infoBean.getType();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.equals(type, "1")) {
                        Intent intent = new Intent(SimpleWebActivity.this, NewsDetailActivity.class);
                        intent.putExtra("newsId", Integer.parseInt(infoBean.getId()));
                        startActivity(intent);
                    } else if (TextUtils.equals(type, "2")) {
                        Intent intent = new Intent(SimpleWebActivity.this, NewsDetailActivity.class);
                        intent.putExtra("newsId", Integer.parseInt(infoBean.getId()));
                        intent.putExtra("isVideo", true);
                        startActivity(intent);
                    }
                }
            });

        }

        @Override
        @JavascriptInterface
        public void onCallback() {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils2.show("检查到您手机没有安装微信，请安装后使用该功能");
            }
        }

        @Override
        @JavascriptInterface
        public void copyToWechat(String content) {
            copyToClipboard(content);
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils2.show("检查到您手机没有安装微信，请安装后使用该功能");
            }
        }

        @Override
        @JavascriptInterface
        public void copyNameAndOpenWechat(String content) {
            copyToClipboard(content);
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils2.show("检查到您手机没有安装微信，请安装后使用该功能");
            }
        }

        @Override
        @JavascriptInterface
        public void saveImg(final String content) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveTextImage(content);
                }
            });
        }

        @Override
        @JavascriptInterface
        public void shareImg(final String content) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareTextImage(content);
                }
            });

        }

        @Override
        @JavascriptInterface
        public void shareLink() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareInviteLink();
                }
            });
        }

        @Override
        @JavascriptInterface
        public void jump2DownLoadApp(final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(url)) {
                        ToastUtils2.show("下载地址为空");
                        return;
                    }
                    try {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils2.show("没有找到可以打开下载地址的应用");
                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public void chat_service() {
            openChatService();
        }

        @Override
        @JavascriptInterface
        public void checkedIn(String json) {
            if (signedIn) {
                return;
            }
            signedIn = Boolean.TRUE;
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    final String money = jsonObject.optString("money");
                    final String desc = jsonObject.optString("desc");
                    final String btnDesc = jsonObject.optString("btnDesc");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAdPopup(money, desc, btnDesc);
                        }
                    });
                } catch (JSONException e) {
                    ToastUtils2.show("json解析错误");
                }
            } else {
                ToastUtils2.show("获取签到信息失败");
            }
        }

        @Override
        @JavascriptInterface
        public void pagekips(String type) {
            finish();
            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case "0":
                        EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
                        break;
                    case "1":
                        EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_team"));
                        break;
                    case "2":
                        EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_school"));
                        break;
                    case "3":
                        EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_mine"));
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        @JavascriptInterface
        public void taskTime() {
            AppNavigator.openWebPage("签到", "webview/signIn_ad.html?", SimpleWebActivity.this);
        }

        @Override
        @JavascriptInterface
        public void taskFriend() {
            startActivity(new Intent(SimpleWebActivity.this, PicInviteMvpActivity.class));
        }

        @Override
        @JavascriptInterface
        public void taskUpload() {
            AppNavigator.openWebPage("上传文章", "webview/upload_article.html?", SimpleWebActivity.this);
        }


        @Override
        @JavascriptInterface
        public void showRedPack(final String content) {
            if (!TextUtils.isEmpty(content)) {

                try {
                    JSONObject json = new JSONObject(content);
                    String redName = json.optString("red_packet_name");
                    String redAmount = json.optString("amount");
                    if (!TextUtils.isEmpty(redName) && !TextUtils.isEmpty(redAmount)) {
                        RedPackageNewFragment fragment = RedPackageNewFragment.createWithTitleAndAmount(redName, redAmount);
                        getSupportFragmentManager().beginTransaction().add(fragment, "share_article").commitAllowingStateLoss();
                    }

                } catch (JSONException e) {
                    ToastUtils2.show("json解析错误");
                }

            } else {
                ToastUtils2.show("获取红包数据失败");
            }
        }

        @Override
        @JavascriptInterface
        public void artivesShares(String json) {
            if (!TextUtils.isEmpty(json)) {


                try {
                    JSONObject jsonObject = new JSONObject(json);

                    String share_url = jsonObject.optString("share_url");
                    String title = jsonObject.optString("title");
                    String path = jsonObject.optString("path");
                    String share_desc = jsonObject.optString("share_desc");
                    String android_share = jsonObject.optString("android_share");

                    getShareUrl(share_url, title, path, share_desc, android_share);

                } catch (JSONException e) {
                    ToastUtils2.show("json解析错误");
                }

            } else {
                ToastUtils2.show("获取文章详情失败");
            }


        }

        @Override
        @JavascriptInterface
        public void jumpInternal(String json) {
            Logger.wtf("跳转json为:" + json);
            if (!TextUtils.isEmpty(json)) {


                try {
                    JSONObject jsonObject = new JSONObject(json);

                    String level1 = jsonObject.optString("level1");
                    String level2 = jsonObject.optString("level2");

                    if (!TextUtils.isEmpty(level1)) {

                        AppNavigator.jumpTo(4, level2, level1, SimpleWebActivity.this, 0);

                    }

                } catch (JSONException e) {
                    ToastUtils2.show("json解析错误");
                }

            } else {
                ToastUtils2.show("获取文章详情失败");
            }
        }

        @Override
        @JavascriptInterface
        public void clientJump(String json) {
            ClientJumpBean bean = new Gson().fromJson(json, ClientJumpBean.class);
            String type = bean.getType();
            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case "0":
                        EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
                        break;
                    case "1":
                        EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_team"));
                        break;
                    case "2":
                        EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_school"));
                        break;
                    case "3":
                        EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_mine"));
                        break;
                    case "5":
                        if (StringUtils.isNumeric(bean.getParam())) {
                            Intent intent = new Intent(SimpleWebActivity.this, NewsDetailActivity.class);
                            intent.putExtra("newsId", Integer.parseInt(bean.getParam()));
                            startActivity(intent);
                        } else {
                            ToastUtils2.show("参数格式化错误");
                        }
                        break;
                    case "6":
                        if (StringUtils.isNumeric(bean.getParam())) {
                            Intent intent = new Intent(SimpleWebActivity.this, NewsDetailActivity.class);
                            intent.putExtra("newsId", Integer.parseInt(bean.getParam()));
                            intent.putExtra("isVideo", true);
                            startActivity(intent);
                        } else {
                            ToastUtils2.show("参数格式化错误");
                        }
                        break;
                    default:
                        break;
                }
            }
        } //跳转客户端页面

        @Override
        @JavascriptInterface
        public void goback() {
            onBackPressedSupport();
        }


        @Override
        @JavascriptInterface
        public void dailyShare(final String type) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pendingBitmap = captureView(agentWeb.getWebCreator().getWebView());
                    if (TextUtils.equals(type, "1")) {
                        ErrorReporter.reportError("2204");
                        requestShareInfoOf(true);
                    } else {
                        ErrorReporter.reportError("2205");

                        requestShareInfoOf(false);
                    }
                }
            });
        }


        @Override
        @JavascriptInterface
        public void openLifeDialog(final String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRedPackageDialog(data);
                }
            });
        }

        @Override
        @JavascriptInterface
        public void redPacket() {
            MyJoinGroupActivity.start(SimpleWebActivity.this);
        }

        @Override
        @JavascriptInterface
        public void share2pyq() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestShare(2, false, null);
                }
            });

        }


        @Override
        @JavascriptInterface
        public void share2wx() {
            // Same as the WeChat button in the share panel: requestShare with type 1.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestShare(1, false, null);
                }
            });

        }

        @Override
        @JavascriptInterface
        public void setNavigationBar(String json) {
            final ActivityList2Bean activityListBean = new Gson().fromJson(json, ActivityList2Bean.class);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(activityListBean.getTitle())) {
                        titleView.setText(activityListBean.getTitle());
                    }
                    titleView.setVisibility(activityListBean.isShowNavigationBar() ? View.VISIBLE : View.GONE);
                }
            });
        }

        @Override
        @JavascriptInterface
        public void activityList(String json) {
            ActivityListBean activityListBean = new Gson().fromJson(json, ActivityListBean.class);
            AppNavigator.openWebPage("", activityListBean.getUrl(), SimpleWebActivity.this, activityListBean.isShowNavigationBar());
        }

        @Override
        @JavascriptInterface
        public void postVideoStatus(String status) {

        }

        @Override
        @JavascriptInterface
        public void goOrderSure(String json) {
            Logger.wtf("传递过来的字符为:" + json);
            if (!TextUtils.isEmpty(json)) {
                ComfirmOrderActivity.start(SimpleWebActivity.this, json);
            }

        }

        @Override
        @JavascriptInterface
        public void goSearchArticlePage() {
            // Opens a separate search web screen with a fixed title and start page.
            SearchAritvleWebActivity.actionStartActivity(SimpleWebActivity.this, "搜索公众号文章", "https://weixin.sogou.com/");
        }

        @Override
        @JavascriptInterface
        public void goMyArticleListPage() {
            Intent intent = new Intent(SimpleWebActivity.this, ArtivleUpLoadActivity.class);
            startActivity(intent);

        }

        @Override
        @JavascriptInterface
        public void mineGoods() {
            MyPickUpActivity.start(SimpleWebActivity.this);
        }

        @Override
        @JavascriptInterface
        public void revenueRecord() {
            JoinGroupRecordActivity.start(SimpleWebActivity.this);
        }

        @Override
        @JavascriptInterface
        public void accountAmount() {
            Logger.wtf("准备跳转到余额");
            MillionIncomeActivity.start(SimpleWebActivity.this);
        }

        @Override
        @JavascriptInterface
        public void jumpWebPage(String json) {

            final JumpH5Bean jumpH5Bean = new Gson().fromJson(json, JumpH5Bean.class);
            if (jumpH5Bean.isShowTitleBar()) {
                openWebPage(SimpleWebActivity.this, "", jumpH5Bean.getUrl(), jumpH5Bean.isShowTitleBar());
            } else {

                openWebPage(SimpleWebActivity.this, "", jumpH5Bean.getUrl() + ((jumpH5Bean.getUrl() != null && jumpH5Bean.getUrl().contains("?")) ? "&" : "?") + "isShowToolbar=false", jumpH5Bean.isShowTitleBar());
            }

        }

        @Override
        @JavascriptInterface
        public void taskAdVideo(final String type) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adVideoType = type;
                    if (TextUtils.equals(type, "1")) {
                        if (typeOneAdBean != null) {
                            showLoading("视频加载中...");
                            if (typeOneAdBean.resource == 1) {
                                videoAdManager.showPrimarySourceVideo(typeOneAdBean.adId);
                            } else {
                                videoAdManager.showSecondarySourceVideo(typeOneAdBean.adId);
                            }
                        } else {
                            ToastUtils2.show("暂无广告数据");
                        }
                    } else if (defaultAdBean != null) {
                        showLoading("视频加载中...");
                        if (defaultAdBean.resource == 1) {
                            videoAdManager.showPrimarySourceVideo(defaultAdBean.adId);
                        } else {
                            videoAdManager.showSecondarySourceVideo(defaultAdBean.adId);
                        }
                    } else {
                        ToastUtils2.show("暂无广告数据");
                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public void taskCallback() {
            agentWeb.getJsAccessEntrace().quickCallJs("testCallback");
        }

        @Override
        @JavascriptInterface
        public void taskDaDouCoin() {
            BeanActivity.start(SimpleWebActivity.this);
        }

        @Override
        @JavascriptInterface
        public void taskVideo() {
            AppNavigator.openWebPage("新手教程", "webview/newbie_tutorial.html?", SimpleWebActivity.this);
        }

        @Override
        @JavascriptInterface
        public void taskShare(String json) {
            final ShareBean bean = new Gson().fromJson(json, ShareBean.class);
            if (bean != null) {
                if (TextUtils.equals(bean.getShare_type(), "3")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestShare(1, true, bean);
                        }
                    });
                } else if (TextUtils.equals(bean.getShare_type(), "4")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestShare(2, true, bean);
                        }
                    });
                }
            }

        }

        @Override
        @JavascriptInterface
        public void taskIncomeDetail() {
            MillionIncomeActivity.start(SimpleWebActivity.this);
        }

        @Override
        @JavascriptInterface
        public void taskShareEarn() {
            // Opens a page whose name contains "closehardware", so initViews does not set the
            // hardware acceleration flag for it.
            AppNavigator.openWebPage("赚钱日报", ApiConfig.getBaseUrl() + "webview/dadou-system/index_closehardware.html", SimpleWebActivity.this);
        }

        @Override
        @JavascriptInterface
        public void taskPhone() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SMSverificationDialogFragment fragment = SMSverificationDialogFragment.createWithFlag(1);
                    getSupportFragmentManager().beginTransaction().add(fragment, "sms").commitAllowingStateLoss();
                    fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                        }
                    });
                }
            });
        }

        @Override
        @JavascriptInterface
        public void taskDown() {
            Logger.wtf("跳转到防屏蔽");
            AppNavigator.openWebPage("朋友圈防屏蔽下载", "webview/browser_list.html?", SimpleWebActivity.this);
        }


        @Override
        @JavascriptInterface
        public void taskInvite() {
            finish();
            EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_team"));
        }

        @Override
        @JavascriptInterface
        public void taskArticle() {
            finish();
            EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
        }

        @Override
        @JavascriptInterface
        public void taskSign() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestSign();
                }
            });

        }

        @Override
        @JavascriptInterface
        public void taskPic() {
            startActivity(new Intent(SimpleWebActivity.this, PicInviteMvpActivity.class));
        }

        @Override
        @JavascriptInterface
        public void taskMore() {
            finish();
            EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
        }

        @Override
        @JavascriptInterface
        public void taskFuli() {
            finish();
            EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
        }

        @Override
        @JavascriptInterface
        public void pintuan() {
            MyJoinGroupActivity.start(SimpleWebActivity.this);
        }

        @Override
        @JavascriptInterface
        public void getRedPage() {
            MyJoinGroupActivity.start(SimpleWebActivity.this);
        }

        });
    }

    /**
     * Each pause creates a new listener and requests transient music-stream focus. onResume
     * abandons that focus with the same listener and clears the manager, and onDestroy does the
     * same if the activity is destroyed while the focus is still held.
     */
    @Override
    public void onPause() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
        // Request audio focus for playback
        audioManager.requestAudioFocus(audioFocusListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request transient focus.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Releases the focus taken in onPause; the null check skips the first resume, before any
        // pause has happened.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
        }
        super.onResume();
    }
}
