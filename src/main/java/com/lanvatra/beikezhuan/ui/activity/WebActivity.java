/*
 * Hosts a WebView that loads the URL and shows the title passed as intent extras, and registers
 * this activity with page script under the name "android" so pages can trigger sharing, red-packet
 * and reward popups, image saving, tab switching and closing. initViews builds and configures the
 * WebView, then installs a chrome client for file picking and a view client that switches between
 * the page, an error panel and a loading view through the shared loadFailed and pageLoaded flags.
 * File picks go from onShowFileChooser through openImageChooser to onActivityResult under request
 * code 10000. For one specific title an express ad is loaded and rendered early, so
 * showRewardPopup can place its view. onDestroy tears down the WebView, share helper, ad and
 * timer.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.BottomNavigationEvent;
import com.lanvatra.beikezhuan.presenter.bean.DownImgBean;
import com.lanvatra.beikezhuan.ui.fragment.home.RedPackageNewFragment;
import com.lanvatra.beikezhuan.widget.BackArrow;
import com.lanvatra.dazhongzixun.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WeChatShare;
import unnamed.DensityUtils;
import unnamed.StatusBarUtil;
import unnamed.ImageSaveUtil;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;
import unnamed.ToastUtils2;
import unnamed.AesUtil;
import unnamed.SpUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.ScreenUtil;
import com.bumptech.glide.request.target.CustomTarget;

public class WebActivity extends BaseCompatActivity implements View.OnClickListener {
    /**
     * Replaced by each showRewardPopup call; onKeyDown dismisses it on back once the countdown has
     * ended.
     */
    public PopupWindow rewardPopup;
    public TTAdNative adLoader;
    /**
     * Set only from onRenderSuccess, so a popup shown before the ad has rendered carries no ad
     * view.
     */
    public View adView;
    public CountDownTimer countDownTimer;
    public TextView countdownView;
    /**
     * Set to true on the first checkedIn call before any parsing, so every later call from the
     * page is ignored for this activity's lifetime, even if the first payload was empty or
     * malformed.
     */
    public Boolean checkedInFlag = Boolean.FALSE;
    public ImageView closeView;
    /**
     * Flipped to true on the first active-download callback and never reset in this class.
     */
    public boolean downloadStarted = false;
    /**
     * Mutable copy of the most recent image fetched by downImage.
     */
    public Bitmap downloadBitmap;
    public TTNativeExpressAd expressAd;
    /**
     * Wall-clock milliseconds at which the ad list arrived, recorded just before render is
     * requested.
     */
    public long adLoadTime;
    /**
     * Set by main-frame errors and cleared at the end of every onPageFinished, so a failure
     * suppresses the success handling of exactly the one finish that follows it.
     */
    public boolean loadFailed = false;
    /**
     * Inflated lazily on the first retry click and reused afterwards; the page-finished and error
     * handlers hide it again.
     */
    public View loadingView;
    @BindView(R.id.bt_retry)
    public Button mBtRetry;
    @BindView(R.id.ll_error_root)
    public LinearLayout mErrorRoot;
    public boolean pageLoaded;
    public String pageTitle;
    public String pageUrl;
    @BindView(R.id.rl_web_root)
    public RelativeLayout mRLWebRoot;
    public WeChatShare wxShareHelper;
    /**
     * Pending multi-file callback from onShowFileChooser; it must be answered once and then
     * cleared before the WebView can ask again.
     */
    public ValueCallback<Uri[]> uploadCallbackArray;
    /**
     * Single-Uri callback; onActivityResult answers it only when no array callback is pending.
     */
    public ValueCallback<Uri> uploadCallback;
    @BindView(R.id.web_tv_title)
    public TextView webTvTitle;
    /**
     * Created in code rather than bound, and set to null in onDestroy; the asynchronous handlers
     * check for null before using it.
     */
    public WebView webView;

    /**
     * The first string is the title and the second the URL, the reverse of the order in which they
     * are stored as extras.
     */
    public static void actionStartActivity(Context context, String str, String str2) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", str2);
        intent.putExtra("title", str);
        context.startActivity(intent);
    }

    /**
     * Same as actionStartActivity but adds FLAG_ACTIVITY_NEW_TASK, which lets a non-activity
     * context start this screen.
     */
    public static void actionStartActivityNewTask(Context context, String str, String str2) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", str2);
        intent.putExtra("title", str);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Of the interaction callbacks, only onRenderSuccess does work: it keeps the rendered view for
     * the reward popup.
     */
    public final void setExpressAdListeners(final TTNativeExpressAd tTNativeExpressAd) {
        tTNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, int i) {
            }

            @Override
            public void onAdShow(View view, int i) {
            }

            @Override
            public void onRenderFail(View view, String str, int i) {
            }

            @Override
            public void onRenderSuccess(View view, float f, float f2) {
                adView = view;
            }

            @Override
            public void onAdDismiss() {
            }
        });
        // The download listener is attached only when the ad's interaction type is a download.
        if (tTNativeExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            tTNativeExpressAd.setDownloadListener(new TTAppDownloadListener() {

                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadFailed(long j, long j2, String str, String str2) {
                }

                @Override
                public void onDownloadActive(long j, long j2, String str, String str2) {
                    if (!downloadStarted) {
                        downloadStarted = true;
                    }
                }

                @Override
                public void onDownloadPaused(long j, long j2, String str, String str2) {
                }

                @Override
                public void onDownloadFinished(long j, String str, String str2) {
                }

                @Override
                public void onInstalled(String str, String str2) {
                }
            });
        }
    }

    /**
     * The root layout acts both as the popup anchor and as the parent of the lazily added loading
     * view.
     */
    public final ViewGroup getAdContainer() {
        return mRLWebRoot;
    }

    private boolean isPageHost(String url) {
        String baseHost = this.pageUrl == null ? null : Uri.parse(this.pageUrl).getHost();
        String host = Uri.parse(url).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(host);
    }

    /**
     * Inflates a full-screen popup showing the amount as "+" + amount + "元", the tip text and a
     * button label, embeds the pre-rendered ad if there is one, and starts a countdown that later
     * reveals the close icon. The three arguments are the money, description and button text
     * parsed by checkedIn.
     */
    public final void showRewardPopup(String str, String str2, String str3) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.ad_pop, (ViewGroup) null, false);
        this.rewardPopup = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView) inflate.findViewById(R.id.tv_ad_money)).setText("+" + str + "元");
        ((TextView) inflate.findViewById(R.id.tv_ad_tip)).setText(str2);
        Button button = (Button) inflate.findViewById(R.id.btn_ab_invite);
        button.setText(str3);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Posts a bottom-navigation event naming the team tab, then dismisses the popup
                // and closes this screen, so the user lands on that tab.
                EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_team"));
                rewardPopup.dismiss();
                finish();
            }
        });
        this.closeView = (ImageView) inflate.findViewById(R.id.iv_ad_close);
        this.closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                rewardPopup.dismiss();
            }
        });
        this.countdownView = (TextView) inflate.findViewById(R.id.tv_countdown);
        // The countdown text is held weakly so the running timer does not keep it reachable on its
        // own.
        final WeakReference weakReference = new WeakReference(this.countdownView);
        // CardView extends FrameLayout, so it is handled through the FrameLayout type here.
        FrameLayout frameLayout = (CardView) inflate.findViewById(R.id.cardView_ad);
        // The layout's placeholder children are cleared first, so the card holds only the ad view.
        if (this.adView != null) {
            frameLayout.removeAllViews();
            frameLayout.addView(this.adView);
        }
        this.rewardPopup.showAtLocation(getAdContainer(), Gravity.CENTER, 0, 0);
        // Runs for 3500 ms with 1000 ms ticks; onTick gets the remaining time and integer division
        // shows it in whole seconds, for example 3499 ms shows 3 and 2499 ms shows 2.
        this.countDownTimer = new CountDownTimer(3500, 1000) {

            public void onTick(long j) {
                ((TextView) weakReference.get()).setText("" + (j / 1000));
            }

            // Once the countdown ends, the close icon appears and the countdown text is hidden;
            // onKeyDown checks that visibility to decide whether back is blocked.
            public void onFinish() {
                closeView.setVisibility(View.VISIBLE);
                ((TextView) weakReference.get()).setVisibility(View.GONE);
            }
        }.start();
    }

    public final void loadBannerAd(String str) {
        // Accepted ad width is the screen width converted to dp, minus 34. For example, if px2dp
        // returns 360 the width is 326, and the height of 0 passed below lets the SDK size it.
        float c2 = (float) (DensityUtils.px2dp(this, ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()) - 34);
        AdSlot build = new AdSlot.Builder().setCodeId(str).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(c2, 0.0f).setImageAcceptedSize(640, 320).build();
        this.adLoader.loadInteractionExpressAd(build, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int i, String str) {
                // The toast shows the SDK's error code and message.
                ToastUtils2.show("load error : " + i + ", " + str);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Only the first ad in the list is used; render() leads to onRenderSuccess, which
                // stores the view for the popup.
                if (list != null && list.size() != 0) {
                    expressAd = list.get(0);
                    setExpressAdListeners(expressAd);
                    adLoadTime = System.currentTimeMillis();
                    expressAd.render();
                }
            }
        });
    }

    /**
     * Answers the pending array callback only for request code 10000. Cancel or a missing intent
     * yields null. Clip data yields one Uri per item, but a non-null data string replaces that
     * with a single-element array. Example: one picked image usually arrives as a data string,
     * giving one Uri; a multi-pick with clip data and no data string gives N Uris. The callback is
     * cleared afterwards so the WebView can open the chooser again.
     */
    @TargetApi(21)
    public final void handleFileChooserResult(int i, int i2, Intent intent) {
        Uri[] uriArr;
        if (i == 10000 && this.uploadCallbackArray != null) {
            if (i2 != RESULT_OK || intent == null) {
                uriArr = null;
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    uriArr = new Uri[clipData.getItemCount()];
                    for (int i3 = 0; i3 < clipData.getItemCount(); i3++) {
                        uriArr[i3] = clipData.getItemAt(i3).getUri();
                    }
                } else {
                    uriArr = null;
                }
                if (dataString != null) {
                    uriArr = new Uri[]{Uri.parse(dataString)};
                }
            }
            this.uploadCallbackArray.onReceiveValue(uriArr);
            this.uploadCallbackArray = null;
        }
    }

    /**
     * Opens a chooser over openable image content only, whatever type the page asked for. Request
     * code 10000 must match the checks in onActivityResult and handleFileChooserResult.
     */
    public final void openImageChooser() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 10000);
    }

    @Override
    public void onClick(View view) {
        // The retry button reloads the original pageUrl, hides the error panel and shows the
        // loading view until the page-finished or error handler hides it again.
        if (view.getId() == R.id.bt_retry) {
            if (this.webView != null) {
                this.webView.loadUrl(this.pageUrl);
            }
            if (this.mErrorRoot != null) {
                this.mErrorRoot.setVisibility(View.GONE);
            }
            if (this.loadingView == null) {
                this.loadingView = getLayoutInflater().inflate(R.layout.loading, getAdContainer(), false);
                getAdContainer().addView(this.loadingView);
            }
            this.loadingView.setVisibility(View.VISIBLE);
            ((TextView) ButterKnife.findById(this.loadingView, R.id.tv_info)).setText("正在加载...");
        }
    }

    /**
     * Called by page script with a JSON string. optString returns "" for absent keys, so missing
     * fields reach getShareUrl as empty strings and are rejected there; malformed JSON shows a
     * parse-error toast.
     */
    @JavascriptInterface
    public void artivesShares(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                getShareUrl(jSONObject.optString("share_url"), jSONObject.optString("title"), jSONObject.optString("path"), jSONObject.optString("share_desc"), jSONObject.optString("android_share"));
            } catch (JSONException unused) {
                ToastUtils2.show("json解析错误");
            }
        } else {
            ToastUtils2.show("获取文章详情失败");
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // The array callback takes priority; the single callback receives the intent's data, or
        // null when the pick is cancelled or no intent comes back.
        if (i == 10000) {
            if (this.uploadCallback != null || this.uploadCallbackArray != null) {
                Uri data = (intent == null || i2 != RESULT_OK) ? null : intent.getData();
                if (this.uploadCallbackArray != null) {
                    handleFileChooserResult(i, i2, intent);
                } else if (this.uploadCallback != null) {
                    this.uploadCallback.onReceiveValue(data);
                    this.uploadCallback = null;
                }
            }
        }
    }

    /**
     * For one specific title, system back steps through web history first; for every other title
     * it leaves the screen. The back arrow set up in initViews applies the same rule.
     */
    @Override
    public void onBackPressedSupport() {
        if ("吐个槽".equals(this.pageTitle) && this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        super.onBackPressedSupport();
    }

    /**
     * Called by page script to bring the WeChat launcher activity up in a new task; a toast
     * appears if that app is not installed.
     */
    @JavascriptInterface
    public void onCallback() {
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            ToastUtils2.show("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    @Override
    @SuppressLint({"JavascriptInterface"})
    public void onCreate(Bundle bundle) {
        // The extras are read before super.onCreate, so they are already set if the base class
        // builds the views during that call.
        this.pageTitle = getIntent().getStringExtra("title");
        this.pageUrl = getIntent().getStringExtra("url");
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        if (this.webView != null) {
            // Blank content is loaded and loading stopped before the WebView is detached and
            // destroyed. It is removed from its parent first, because destroy is meant for a
            // WebView no longer in the view hierarchy.
            this.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.webView.stopLoading();
            ViewGroup viewGroup = (ViewGroup) this.webView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(this.webView);
            }
            this.webView.clearHistory();
            this.webView.destroy();
            // Nulling the field makes the later Glide and JavaScript callbacks, which check
            // webView, skip their work.
            this.webView = null;
        }
        super.onDestroy();
        if (this.wxShareHelper != null) {
            this.wxShareHelper.release();
        }
        if (this.expressAd != null) {
            this.expressAd.destroy();
        }
        // Cancelling the timer stops onTick and onFinish from touching the popup views after
        // teardown.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is ignored while the reward countdown is still showing
        if (keyCode == KeyEvent.KEYCODE_BACK && this.countdownView != null && this.countdownView.getVisibility() == View.VISIBLE) {
            return true;
        }
        // After the countdown, back dismisses the popup instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.rewardPopup != null && this.rewardPopup.isShowing()) {
            this.rewardPopup.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called by page script: the screen always finishes, and "0" or "1" also posts a
     * bottom-navigation event for the home or team tab; any other value, or an empty one, only
     * finishes.
     */
    @JavascriptInterface
    public void pagekips(String str) {
        finish();
        if (!TextUtils.isEmpty(str)) {
            switch (str) {
                case "0":
                    EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
                    break;
                case "1":
                    EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_team"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_activity;
    }

    /**
     * Page-script entry for the reward popup; the payload needs "money", "desc" and "btnDesc", and
     * any of them missing shows up as empty text.
     */
    @JavascriptInterface
    public void checkedIn(String str) {
        String str2;
        String str3;
        String str4;
        if (!this.checkedInFlag) {
            this.checkedInFlag = true;
            if (!TextUtils.isEmpty(str)) {
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    str2 = jSONObject.optString("money");
                    str3 = jSONObject.optString("desc");
                    str4 = jSONObject.optString("btnDesc");
                    // JavascriptInterface methods run off the UI thread, so the popup is posted to
                    // it.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showRewardPopup(str2, str3, str4);
                        }
                    });
                } catch (JSONException unused) {
                    ToastUtils2.show("json解析错误");
                }
            } else {
                ToastUtils2.show("获取签到信息失败");
            }
        }
    }

    @Override
    public void initViews(Bundle bundle) {
        // The WebView is created only once, so a repeated call does not add a second one to the
        // root layout.
        if (this.webView == null) {
            this.webView = new WebView(this);
            this.webView.setVerticalScrollBarEnabled(false);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            this.webView.setLayoutParams(layoutParams);
            this.mRLWebRoot.addView(this.webView);
        }
        this.mBtRetry.setOnClickListener(this);
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        this.webTvTitle.setText(this.pageTitle);
        ((BackArrow) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!"吐个槽".equals(pageTitle) || !webView.canGoBack()) {
                    finish();
                } else {
                    webView.goBack();
                }
            }
        });
        // JavaScript must stay enabled for the bridge registered below; LOAD_NO_CACHE makes every
        // load go to the network, and DOM storage is on for page scripts that need it.
        WebSettings settings = this.webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        // Every @JavascriptInterface method of this activity becomes callable from page script as
        // window.android.
        this.webView.addJavascriptInterface(this, "android");
        this.webView.loadUrl(this.pageUrl);
        this.webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is kept until onActivityResult; returning true tells the WebView
                // the app will deliver the result.
                uploadCallbackArray = valueCallback;
                openImageChooser();
                return true;
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                // onPageFinished still fires after a failed load, so the flag keeps the error
                // panel in view; it is then cleared for the next load.
                if (!loadFailed) {
                    pageLoaded = true;
                    if (WebActivity.this.webView != null) {
                        WebActivity.this.webView.setVisibility(View.VISIBLE);
                    }
                    if (mErrorRoot != null) {
                        mErrorRoot.setVisibility(View.GONE);
                    }
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                }
                loadFailed = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                // A null url is left to the WebView by returning false.
                if (url == null) {
                    return false;
                }
                try {
                    // weixin: links are not loaded; they bring the WeChat launcher activity
                    // forward, and true is returned whether or not it could be started.
                    if (url.startsWith("weixin://")) {
                        try {
                            Intent intent = new Intent("android.intent.action.MAIN");
                            ComponentName name = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.addCategory("android.intent.category.LAUNCHER");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(name);
                            WebActivity.this.startActivity(intent);
                        } catch (ActivityNotFoundException unused) {
                            ToastUtils2.show("检查到您手机没有安装微信，请安装后使用该功能");
                        }
                        return true;
                    }
                    // Pages on the host of the opened page are loaded with the encrypted stored token appended
                    if (!isPageHost(url)) {
                        // Links to other hosts are handed to whatever app handles ACTION_VIEW,
                        // with a toast if none does.
                        try {
                            WebActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException unused) {
                            ToastUtils2.show("没有找到可以打开该链接的应用");
                        }
                        return true;
                    }
                    String token = AesUtil.encrypt("AES_KEY_PLACEHOLDER", SpUtils.getString(MyApplication.getContext(), "xpqod"));
                    view.loadUrl(url.contains("?") ? url + "&token=" + token : url + "?token=" + token);
                    return true;
                } catch (Exception unused) {
                    return false;
                }
            }

            // This older error callback has no request object, so every error it reports is
            // treated as a main-frame failure.
            @Override
            public void onReceivedError(WebView webView, int i, String str, String str2) {
                super.onReceivedError(webView, i, str, str2);
                loadFailed = true;
                pageLoaded = false;
                if (mErrorRoot != null) {
                    mErrorRoot.setVisibility(View.VISIBLE);
                }
                if (WebActivity.this.webView != null) {
                    WebActivity.this.webView.setVisibility(View.GONE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Failures of sub-resources such as images or scripts are ignored; only the main
                // document switches to the error panel.
                if (!webResourceRequest.isForMainFrame()) {
                    return;
                }
                loadFailed = true;
                pageLoaded = false;
                if (mErrorRoot != null) {
                    mErrorRoot.setVisibility(View.VISIBLE);
                }
                if (WebActivity.this.webView != null) {
                    WebActivity.this.webView.setVisibility(View.GONE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
        // The ad loader is created first because loadBannerAd uses it; the ad is prepared only for
        // this title.
        if ("签到".equals(this.pageTitle)) {
            this.adLoader = TTAdSdk.getAdManager().createAdNative(this);
            loadBannerAd(getResources().getString(R.string.banner_ad));
        }
    }

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }

    /**
     * Page-script entry that adds a red-packet fragment tagged "share_article" when both
     * "red_packet_name" and "amount" are non-empty; otherwise nothing appears.
     * commitAllowingStateLoss keeps the commit from throwing after state has been saved.
     */
    @JavascriptInterface
    public void showRedPack(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                String optString = jSONObject.optString("red_packet_name");
                String optString2 = jSONObject.optString("amount");
                if (!TextUtils.isEmpty(optString) && !TextUtils.isEmpty(optString2)) {
                    getSupportFragmentManager().beginTransaction().add(RedPackageNewFragment.createWithTitleAndAmount(optString, optString2), "share_article").commitAllowingStateLoss();
                }
            } catch (JSONException unused) {
                ToastUtils2.show("json解析错误");
            }
        } else {
            ToastUtils2.show("获取红包数据失败");
        }
    }

    @JavascriptInterface
    public void goMyArticleListPage() {
        startActivity(ArtivleUpLoadActivity.class);
    }

    @JavascriptInterface
    public void goSearchArticlePage() {
        // Opens the search screen on a public article-search page with a fixed title.
        SearchAritvleWebActivity.actionStartActivity(this, "搜索公众号文章", "https://weixin.sogou.com/");
    }

    /**
     * Called by page script with JSON holding "url" and optional "name". Parsing happens on the UI
     * thread; bad JSON or a null result, such as from an empty string, returns without telling the
     * page. Glide uses the application context, so the load is not tied to this activity's
     * lifecycle.
     */
    @JavascriptInterface
    public void downImage(final String str) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final DownImgBean downImgBean;
                try {
                    downImgBean = new Gson().fromJson(str, DownImgBean.class);
                } catch (JsonParseException e) {
                    return;
                }
                if (downImgBean == null) {
                    return;
                }
                Glide.with(MyApplication.getContext()).asBitmap().load(downImgBean.url).into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> imageTransition) {
                        // The bitmap is copied as mutable; the copy can be null, which the next
                        // check handles.
                        downloadBitmap = bitmap.copy(bitmap.getConfig(), true);
                        if (downloadBitmap != null) {
                            // Without a name the file is named after the current time in
                            // milliseconds.
                            ImageSaveUtil.saveBitmap(downloadBitmap, !TextUtils.isEmpty(downImgBean.name) ? downImgBean.name : String.valueOf(System.currentTimeMillis()), WebActivity.this);
                            if (webView != null) {
                                // The page's downImageDone function is told "success" here, or
                                // "fail" in onLoadFailed.
                                webView.loadUrl("javascript:downImageDone('" + "success" + "')");
                            }
                            MobclickAgent.onEvent(WebActivity.this, "save_image");
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable drawable) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable drawable) {
                        super.onLoadFailed(drawable);
                        if (webView != null) {
                            webView.loadUrl("javascript:downImageDone('" + "fail" + "')");
                        }
                    }
                });
            }
        });
    }

    /**
     * Title, description, path and share URL must all be non-empty, while androidShare may be
     * empty. The helper is stored in a field so onDestroy can release it, and a fresh one is
     * created on each call.
     */
    public void getShareUrl(String shareUrl, String title, String path, String shareDesc, String androidShare) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(shareDesc) || TextUtils.isEmpty(path) || TextUtils.isEmpty(shareUrl)) {
            ToastUtils2.show("获取分享信息失败!");
            return;
        }
        this.wxShareHelper = WeChatShare.init(this);
        if (!this.wxShareHelper.getWxApi().isWXAppInstalled()) {
            Toast.makeText(this, "没有安装微信", Toast.LENGTH_SHORT).show();
        } else {
            this.wxShareHelper.shareWebpage(shareUrl, title, shareDesc, path, false, null, androidShare, Boolean.FALSE);
        }
    }
}
