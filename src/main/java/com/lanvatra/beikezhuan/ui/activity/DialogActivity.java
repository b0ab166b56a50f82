/*
 * Shows a web page in a window pinned to the bottom of the screen at 85% of its height, and passes
 * the page's script calls on to native actions. initViews sizes the window and registers for
 * EventBus events. For the "签到" title it also starts loading an express ad, whose rendered view is
 * later placed in the check-in popup. onWebReady installs a script object named "android" whose
 * methods open screens, post bottom-tab events, show dialogs or start sharing; sharing runs
 * requestShareInfo and then shareWithInfo, with the shareRequest and linkRequest fields marking
 * network calls in flight. The web view client routes links by scheme and host and adds an
 * encrypted token to in-app URLs, and onDestroy releases the share helper, ad, timer and popup and
 * unregisters from EventBus.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.BindSuccessBeanEventBean;
import com.lanvatra.beikezhuan.presenter.bean.BottomNavigationEvent;
import com.lanvatra.beikezhuan.presenter.bean.PosterBean;
import com.lanvatra.beikezhuan.presenter.bean.ShareAppInfo;
import com.lanvatra.beikezhuan.presenter.bean.ShareBean;
import com.lanvatra.beikezhuan.ui.fragment.home.InstallAppDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.RedPackageNewFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.SMSverificationDialogFragment;
import com.lanvatra.dazhongzixun.R;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebViewClient;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.ApiErrors;
import unnamed.ApiService;
import unnamed.AesUtil;
import unnamed.CustomWebSettings;
import unnamed.AppNavigator;
import unnamed.ChatServiceHelper;
import unnamed.CustomPopupWindow;
import unnamed.DensityUtils;
import unnamed.WebJsInterface;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.SpUtils;
import unnamed.ToastUtils2;
import unnamed.WeChatShare;
import unnamed.WeChatShareUtils;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

/**
 * 从底部弹出的网页页面
 */
public class DialogActivity extends BaseWebActivity implements View.OnClickListener {

    /**
     * Server share configuration from the last successful requestShareInfo; shareWithInfo reads
     * its feed app list, the user's download list and the price when it decides to show the
     * install dialog.
     */
    private ShareAppInfo shareInfo;
    /**
     * Boxed flag that starts as FALSE in the constructor and is set by the first checkedIn script
     * callback, so later callbacks are ignored.
     */
    private Boolean checkedIn;
    /**
     * Created only for the "签到" page, and loadBannerAd runs right after, since it uses this
     * object.
     */
    private TTAdNative adNative;
    /**
     * Started by showCheckInPopup and cancelled in onDestroy, so no tick runs against the popup
     * after the activity is gone.
     */
    private CountDownTimer countDownTimer;
    private String pageTitle;
    private IWXAPI wxApi;
    /**
     * Copied from the share info; a value of 1 is one of the conditions under which shareWithInfo
     * shows the install dialog instead of sharing.
     */
    private int downloadOpen;
    /**
     * Read from preferences in initViews; 1 or 2 and 3 or 99 select different invite endpoints in
     * shareWithInfo, and any other value stops sharing with a toast.
     */
    private int userLevel;
    private TextView titleView;
    /**
     * Kept so onDestroy can release it; replaced on each getShareUrl call that passes validation.
     */
    private WeChatShare shareHelper;
    private PopupWindow adPopup;
    /**
     * Close icon of the check-in popup; onFinish of the countdown makes it visible.
     */
    private ImageView adCloseView;
    /**
     * Countdown label of the check-in popup; while it is visible, onKeyDown swallows the back key.
     */
    private TextView countdownView;
    private TTNativeExpressAd expressAd;
    /**
     * Rendered ad view, set when rendering succeeds; it stays null if the ad fails or has not
     * finished rendering, and the popup then leaves its card as inflated.
     */
    private View adView;
    private long adLoadTime;
    private LinearLayout webContainer;
    private CustomPopupWindow sharePopup;
    /**
     * Cached invite link; once it is filled, requestAndShareLink copies it without another
     * request.
     */
    private String shareLink;
    /**
     * Non-null while a share request is running; shareWithInfo returns early when it is set.
     */
    private Disposable shareRequest;
    /**
     * Non-null while a poster request is running, so repeated taps do not start a second one.
     */
    private Disposable linkRequest;
    private boolean appDownloading;

    public DialogActivity() {
        this.checkedIn = Boolean.FALSE;
        this.appDownloading = false;
    }

    /**
     * Passes title and url as extras under the keys that initViews and getUrl read back.
     */
    public static void actionStartActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * webContainer is assigned in initViews, so this returns null if it is called before that
     * method has run.
     */
    @NonNull
    @Override
    public ViewGroup getWebParent() {
        return webContainer;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Real metrics include the system bars; for a 2000 px tall display the window is set to
        // 1700 px high and pinned to the bottom.
        DisplayMetrics dm = new DisplayMetrics();// 屏幕高度
        this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int height = dm.heightPixels;
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * .85f));
        getWindow().setGravity(Gravity.BOTTOM);

        // Pairs with the unregister call in onDestroy; bindSuccessEvent receives nothing without
        // it.
        EventBus.getDefault().register(this);

        // The toolbar is hidden but still installed as the action bar; its navigation button steps
        // back through the page history and closes the window when there is no history left.
        Toolbar toolbar = findViewById(R.id.toolbar_base_activity);
        toolbar.setVisibility(View.GONE);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            if (!agentWeb.back()) {
                finish();
            }
        });
        titleView = findViewById(R.id.tv_title);
        userLevel = SpUtils.getInt(MyApplication.getContext(), "user_level");
        pageTitle = getIntent().getStringExtra("title");
        // A non-empty title from the intent fixes the heading, and updateTitle then stops
        // replacing it with page titles.
        if (!TextUtils.isEmpty(pageTitle))
            titleView.setText(pageTitle);
        webContainer = findViewById(R.id.ll_web_container);

        // Only the check-in page loads an ad, so adNative, expressAd and adView stay null on every
        // other page.
        if ("签到".equals(pageTitle)) {
            adNative = TTAdSdk.getAdManager().createAdNative(this);
            loadBannerAd(getResources().getString(R.string.banner_ad));
        }
    }

    @Nullable
    @Override
    public IAgentWebSettings getAgentWebSettings() {
        // Supplies the CustomWebSettings used for the AgentWeb instance.
        return new CustomWebSettings(this);
    }

    @Override
    public void onWebReady(AgentWeb agentWeb) {
        // Both the web view and its parent frame get a fully transparent background, so the window
        // behind shows through.
        WebView webView = this.agentWeb.getWebCreator().getWebView();
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        ((FrameLayout) webView.getParent()).setBackgroundColor(Color.parseColor("#00000000"));
        // Script methods are called on a web view background thread, which is why the ones that
        // touch views or dialogs post their work with runOnUiThread.
        this.agentWeb.getJsInterfaceHolder().addJavaObject("android", new WebJsInterface() {
            @JavascriptInterface
            @Override
            public void showRedPack(String json) {
                // Both name and amount must be non-empty for the red packet fragment to be added;
                // optString returns an empty string for a missing key, so nothing is shown in that
                // case.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String red_packet_name = jsonObject.optString("red_packet_name");
                        String amount = jsonObject.optString("amount");
                        if (!TextUtils.isEmpty(red_packet_name) && !TextUtils.isEmpty(amount)) {
                            RedPackageNewFragment fragment = RedPackageNewFragment.createWithTitleAndAmount(red_packet_name, amount);
                            // commitAllowingStateLoss lets the fragment be added even after the
                            // activity state has been saved.
                            getSupportFragmentManager().beginTransaction().add(fragment, "share_article").commitAllowingStateLoss();
                        }
                    } catch (JSONException e) {
                        ToastUtils2.show("json解析错误");
                    }
                } else {
                    ToastUtils2.show("获取红包数据失败");
                }
            }

            @JavascriptInterface
            @Override
            public void onCallback() {
                // 跳转至微信；
                try {
                    // Starts the messaging app's launcher activity directly in a new task; if it
                    // is not installed, the ActivityNotFoundException is caught and a toast is
                    // shown.
                    Intent intent = new Intent("android.intent.action.MAIN");
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils2.show("检查到您手机没有安装微信，请安装后使用该功能");
                }
            }

            @JavascriptInterface
            @Override
            public void goMyArticleListPage() {
                // This and the navigation methods below start their target or post a tab event and
                // then finish this window, so it does not stay over the next screen.
                startActivity(new Intent(DialogActivity.this, ArtivleUpLoadActivity.class));
                finish();
            }

            @JavascriptInterface
            @Override
            public void goSearchArticlePage() {
                SearchAritvleWebActivity.actionStartActivity(DialogActivity.this, "搜索公众号文章", "https://weixin.sogou.com/");
                finish();
            }

            @JavascriptInterface
            @Override
            public void chat_service() {
                startMoorChat();
            }

            @JavascriptInterface
            @Override
            public void jump2DownLoadApp(String url) {
                // Runs on the main thread; an empty url shows a toast, and a url that no app can
                // view is caught.
                runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtils2.show("没有找到可以打开下载地址的应用");
                        }
                    } else {
                        ToastUtils2.show("下载地址为空");
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void checkedIn(String json) {
                // The flag is set before the JSON is parsed, so even a malformed first callback
                // blocks all later ones.
                if (checkedIn)// 防止重复处理签到回调
                    return;
                checkedIn = true;
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String money = jsonObject.optString("money");
                        String desc = jsonObject.optString("desc");
                        String btnDesc = jsonObject.optString("btnDesc");
                        // For {"money":"0.5"} the popup shows "+0.5元"; desc and btnDesc fill the
                        // tip text and the button label.
                        runOnUiThread(() -> showCheckInPopup(money, desc, btnDesc));
                    } catch (JSONException e) {
                        ToastUtils2.show("json解析错误");
                    }
                } else {
                    ToastUtils2.show("获取签到信息失败");
                }
            }

            @JavascriptInterface
            @Override
            public void artivesShares(String json) {
                // The five values go straight to getShareUrl, which drops the call unless title,
                // desc, path and url are all non-empty.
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

            @JavascriptInterface
            @Override
            public void share2pyq() {
                // Uses the same type codes as requestShareInfo's type parameter: 2 here and 1 in
                // share2wx.
                runOnUiThread(() -> requestShareInfo(2, false, null));
            }

            @JavascriptInterface
            @Override
            public void share2wx() {
                runOnUiThread(() -> requestShareInfo(1, false, null));
            }

            @JavascriptInterface
            @Override
            public void shareShowOff() {
                runOnUiThread(() -> {
                    startActivity(new Intent(DialogActivity.this, PicInviteMvpActivity.class));
                    finish();
                });
            }

            @JavascriptInterface
            @Override
            public void shareLink() {
                runOnUiThread(DialogActivity.this::requestAndShareLink);
            }

            @JavascriptInterface
            @Override
            public void taskTime() {
                // These paths are passed as relative, while taskRedPacket prefixes
                // ApiConfig.getBaseUrl(); AppNavigator.openWebPage handles both forms.
                AppNavigator.openWebPage("签到", "webview/signIn_ad.html?", DialogActivity.this);
                finish();
            }

            @JavascriptInterface
            @Override
            public void taskVideo() {
                AppNavigator.openWebPage("新手教程", "webview/newbie_tutorial.html?", DialogActivity.this);
                finish();
            }

            @JavascriptInterface
            @Override
            public void taskFriend() {
                startActivity(new Intent(DialogActivity.this, PicInviteMvpActivity.class));
                finish();
            }

            @JavascriptInterface
            @Override
            public void taskInvite() {
                // Closes the window and asks the main screen, through a BottomNavigationEvent, to
                // switch to the team tab.
                finish();
                EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_team"));
            }

            @JavascriptInterface
            @Override
            public void taskRedPacket() {
                AppNavigator.openWebPage("红包任务", ApiConfig.getBaseUrl() + "webview/read_packet.html?", DialogActivity.this);
                finish();
            }

            @JavascriptInterface
            @Override
            public void taskDown() {
                AppNavigator.openWebPage("朋友圈防屏蔽下载", "webview/browser_list.html?", DialogActivity.this);
                finish();
            }

            @JavascriptInterface
            @Override
            public void taskFuli() {
                finish();
                EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
            }

            @JavascriptInterface
            @Override
            public void taskArticle() {
                finish();
                EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
            }

            @JavascriptInterface
            @Override
            public void taskCash() {
                startActivity(new Intent(DialogActivity.this, WithdrawActivity.class));
                finish();
            }

            @JavascriptInterface
            @Override
            public void taskMore() {
                finish();
                EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
            }

            @JavascriptInterface
            @Override
            public void taskClose() {
                finish();
            }

            @JavascriptInterface
            @Override
            public void pagekips(String type) {
                // The window closes whatever the type; "0" to "3" select the home, team, school
                // and mine tabs, and any other or empty value posts nothing.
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
                    }
                }
            }

            @JavascriptInterface
            @Override
            public void taskPhone() {
                runOnUiThread(() -> {
                    // Flag 1 is passed through to the verification dialog; the dismiss listener is
                    // empty, so closing the dialog triggers nothing here.
                    SMSverificationDialogFragment fragment = SMSverificationDialogFragment.createWithFlag(1);
                    getSupportFragmentManager().beginTransaction().add(fragment, "sms").commitAllowingStateLoss();
                    fragment.setOnDismissListener(dialog -> {
                    });
                });
            }

            @JavascriptInterface
            @Override
            public void taskShare(String json) {
                // Gson returns null for null or empty input, which ends the call here; share type
                // "3" becomes a chat share and "4" a feed share, both using the bean's fields, and
                // other types are ignored.
                ShareBean shareBean = new Gson().fromJson(json, ShareBean.class);
                if (shareBean == null)
                    return;
                if (TextUtils.equals(shareBean.getShare_type(), "3")) {
                    runOnUiThread(() -> requestShareInfo(1, true, shareBean));
                } else if (TextUtils.equals(shareBean.getShare_type(), "4")) {
                    runOnUiThread(() -> requestShareInfo(2, true, shareBean));
                }
            }

            @JavascriptInterface
            @Override
            public void taskPic() {
                startActivity(new Intent(DialogActivity.this, PicInviteMvpActivity.class));
                finish();
            }
        });
    }

    @Override
    public void updateTitle(String title) {
        // Page titles replace the heading only when the intent brought no title.
        if (TextUtils.isEmpty(pageTitle)) {
            titleView.setText(title);
        }
    }

    /**
     * Reloads the page when a bind-success event arrives; MAIN thread mode delivers it on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindSuccessEvent(BindSuccessBeanEventBean event) {
        agentWeb.getUrlLoader().reload();
    }

    /**
     * The render callback stores the rendered view in adView for the check-in popup; the other
     * interaction callbacks do nothing.
     */
    private void setupExpressAd(TTNativeExpressAd adItem) {
        adItem.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                adView = view;
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onAdDismiss() {

            }
        });
        // Only download-type ads get a download listener; for other interaction types the method
        // stops here.
        if (adItem.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD)
            return;
        adItem.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // appDownloading turns true on the first active-download callback and is not reset
                // anywhere in this class.
                if (!appDownloading) {
                    appDownloading = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    /**
     * Needs shareLink to be set first; the clipboard text is a fixed invitation line containing
     * the app name, followed by the link on a new line.
     */
    private void copyLinkToClipboard() {
        if (!TextUtils.isEmpty(shareLink)) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            String appName = getString(R.string.app_name);
            ClipData clipData = ClipData.newPlainText("短链", "我玩" + appName + "3天赚了100元，邀你一起来赚钱\n" + shareLink);
            clipboardManager.setPrimaryClip(clipData);
            ToastUtils2.show("复制成功!快去粘贴邀请好友吧!");
        } else {
            ToastUtils2.show("获取链接失败!");
        }
    }

    /**
     * Drops the share with a toast when any of the four fields is empty, then checks that the
     * messaging app is installed before passing everything, including androidShare, to
     * WeChatShare.shareWebpage.
     */
    public void getShareUrl(String shareUrl, String title, String path, String shareDesc,
                            String androidShare) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(shareDesc)
                || TextUtils.isEmpty(path) || TextUtils.isEmpty(shareUrl)) {
            ToastUtils2.show("获取分享信息失败!");
            return;
        }
        shareHelper = WeChatShare.init(DialogActivity.this);
        if (!shareHelper.getWxApi().isWXAppInstalled()) {
            ToastUtils2.show("没有安装微信");
            return;
        }
        shareHelper.shareWebpage(shareUrl, title, shareDesc, path, false, null,
                androidShare, false);
    }

    /**
     * Uses the cached link when it is present and fetches it otherwise; both routes end in
     * copyLinkToClipboard.
     */
    public void requestAndShareLink() {
        if (!TextUtils.isEmpty(shareLink))
            copyLinkToClipboard();
        else
            requestShareLink();
    }

    private void requestShareLink() {
        // A non-null request means one is already in flight, so this call is dropped.
        if (linkRequest != null) return;
        showLoading("正在请求链接...");
        ApiService service = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl());
        linkRequest = service.getPoster()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(posterBeanHttpResult -> {
                            PosterBean data = posterBeanHttpResult.getData();
                            // Cleared in both handlers so that the next tap can start a new
                            // request.
                            linkRequest = null;
                            dismissLoading();
                            // Once stored, later calls reuse this link without a network call.
                            shareLink = data.getUrl();
                            copyLinkToClipboard();
                        },
                        throwable -> {
                            linkRequest = null;
                            dismissLoading();
                            if (throwable instanceof ApiErrors.ApiException) {
                                ToastUtils2.show(((ApiErrors.ApiException) throwable).message);
                            } else {
                                ToastUtils2.show(throwable.getMessage());
                            }
                        });
    }

    /**
     * @param type 1微信，2朋友圈
     */
    private void requestShareInfo(int type, boolean isFromBean, ShareBean bean) {
        // Fetches the app share configuration for type 1 (chat) or 2 (feed), builds the package
        // map from the matching list and hands it to shareWithInfo. shareRequest is cleared before
        // that call so that its in-flight check passes.
        showLoading("正在请求链接...");
        ApiService service = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl());
        shareRequest = service.getAppShareInfo(type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(info -> {
                            shareRequest = null;
                            shareInfo = info.getData();
                            LinkedHashMap<String, String> appMap = null;
                            String androidShare = "";
                            if (shareInfo != null) {
                                // Type 1 reads mGroup and any other type reads mCircle; if the
                                // data is null, the map stays null and androidShare stays empty.
                                appMap = buildGroupMap(type == 1 ? shareInfo.mGroup : shareInfo.mCircle);
                                androidShare = shareInfo.mAndroidShare;
                                downloadOpen = info.getData().mDownloadIsOpen;
                            }
                            shareWithInfo(type, appMap, androidShare, isFromBean, bean);
                            // shareWithInfo normally starts its own request and keeps the loading
                            // indicator up; it is dismissed here only when no request was started,
                            // as with an unknown user level.
                            if (shareRequest == null) dismissLoading();
                        },
                        throwable -> {
                            shareRequest = null;
                            dismissLoading();
                            AppNavigator.handleError(throwable);
                        });
    }


    /**
     * Maps each package name to its app id in server order; a repeated package keeps its first
     * position but takes the last id, and null or empty input gives an empty map.
     */
    private LinkedHashMap<String, String> buildGroupMap(List<ShareAppInfo.GroupBean> group) {
        LinkedHashMap<String, String> appMap = new LinkedHashMap<>();
        if (group == null || group.isEmpty())
            return appMap;
        for (ShareAppInfo.GroupBean bean : group)
            appMap.put(bean.mBagName, bean.mAppId);
        return appMap;
    }

    /**
     * @param type 1微信，2朋友圈
     */
    public void shareWithInfo(int type, LinkedHashMap<String, String> appMap,
                              String androidShare, boolean isFromBean, ShareBean bean) {
        // Levels 1 or 2 call getInviteUrlpond and 3 or 99 call getInviteUrl; both success paths do
        // the same thing, while errors show the message in the first branch and go to
        // AppNavigator.handleError in the second.
        if (shareRequest != null) return;
        showLoading("正在请求链接...");
        if (userLevel == 1 || userLevel == 2) {
            ApiService service = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl());
            shareRequest = service.getInviteUrlpond()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(infoHttpResult -> {
                                shareRequest = null;
                                dismissLoading();
                                if (infoHttpResult.getData() != null) {
                                    ToastUtils2.show("获取成功");
                                    String url = null;
                                    String title = null;
                                    String desc = null;
                                    String img = null;
                                    // With isFromBean the share fields come from the page's bean,
                                    // otherwise from the invite response; a true flag with a null
                                    // bean leaves all four null and ends in the error toast.
                                    if (isFromBean) {
                                        if (bean != null) {
                                            url = bean.getShare_url();
                                            title = bean.getTitle();
                                            desc = bean.getShare_desc();
                                            img = bean.getPath();
                                        }
                                    } else {
                                        url = infoHttpResult.getData().mUrl;
                                        title = infoHttpResult.getData().mTitle;
                                        desc = infoHttpResult.getData().mDesc;
                                        img = infoHttpResult.getData().mImg;
                                    }
                                    // url, title, desc and img must all be non-empty before either
                                    // a share or the install dialog happens.
                                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title) &&
                                            !TextUtils.isEmpty(desc) && !TextUtils.isEmpty(img)) {
                                        boolean shareCircle = type == 2;
                                        wxApi = WeChatShareUtils.createApi(appMap, androidShare);
                                        if (wxApi != null) {
                                            // When downloads are on, none of the mapped apps is
                                            // installed, the target is the feed and
                                            // ApiConfig.enabled is set, an install dialog replaces
                                            // the share.
                                            if (downloadOpen == 1 && WeChatShareUtils.isNotInstalled(appMap)
                                                    && shareCircle && ApiConfig.enabled) {
                                                if (shareInfo.mCircle != null && shareInfo.mCircle.size() > 0) {
                                                    // Picks one feed app at random; with three apps the
                                                    // index is 0, 1 or 2.
                                                    int indexCircle = new Random().nextInt(shareInfo.mCircle.size());
                                                    ShareAppInfo.GroupBean app = shareInfo.mCircle.get(indexCircle);
                                                    boolean is_download = false;
                                                    if (shareInfo.mUserDownload != null && shareInfo.mUserDownload.size() > 0) {
                                                        // is_download becomes true if the chosen package
                                                        // appears anywhere in the user's download list; the
                                                        // loop keeps scanning after a match.
                                                        for (int i = 0; i < shareInfo.mUserDownload.size(); i++) {
                                                            if (TextUtils.equals(app.mBagName, shareInfo.mUserDownload.get(i).mBagName)) {
                                                                is_download = true;
                                                            }
                                                        }
                                                    }
                                                    InstallAppDialogFragment fragment = InstallAppDialogFragment.newInstance( app.mPic, shareInfo.mDownloadPrice, is_download, app.mDownloadUrl, app.mBagName, app.mAppName);
                                                    getSupportFragmentManager().beginTransaction().add(fragment, "installApp").commitAllowingStateLoss();
                                                }
                                                // Returns without sharing even when mCircle is
                                                // empty, in which case nothing is shown.
                                                return;
                                            }
                                            // Reached when the install condition fails;
                                            // shareCircle selects the feed over a chat.
                                            WeChatShareUtils.shareWebpage(wxApi, shareCircle, title, desc,
                                                    img, url);
                                        }
                                    } else {
                                        ToastUtils2.show("获取分享出错");
                                    }
                                } else {
                                    ToastUtils2.show("数据为空");
                                }
                            },
                            throwable -> {
                                shareRequest = null;
                                dismissLoading();
                                if (throwable instanceof ApiErrors.ApiException) {
                                    ToastUtils2.show(((ApiErrors.ApiException) throwable).message);
                                } else {
                                    ToastUtils2.show(throwable.getMessage());
                                }
                            });
        } else if (userLevel == 3 || userLevel == 99) {
            // Same flow as the branch above, with a different endpoint and different error
            // handling.
            ApiService service = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl());
            shareRequest = service.getInviteUrl()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(infoHttpResult -> {
                                shareRequest = null;
                                dismissLoading();
                                if (infoHttpResult.getData() != null) {
                                    ToastUtils2.show("获取成功");
                                    String url = null;
                                    String title = null;
                                    String desc = null;
                                    String img = null;
                                    if (isFromBean) {
                                        if (bean != null) {
                                            url = bean.getShare_url();
                                            title = bean.getTitle();
                                            desc = bean.getShare_desc();
                                            img = bean.getPath();
                                        }
                                    } else {
                                        url = infoHttpResult.getData().mUrl;
                                        title = infoHttpResult.getData().mTitle;
                                        desc = infoHttpResult.getData().mDesc;
                                        img = infoHttpResult.getData().mImg;
                                    }
                                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title) &&
                                            !TextUtils.isEmpty(desc) && !TextUtils.isEmpty(img)) {
                                        boolean shareCircle = type == 2;
                                        wxApi = WeChatShareUtils.createApi(appMap, androidShare);
                                        if (wxApi != null) {
                                            if (downloadOpen == 1 && WeChatShareUtils.isNotInstalled(appMap)
                                                    && shareCircle && ApiConfig.enabled) {
                                                if (shareInfo.mCircle != null && shareInfo.mCircle.size() > 0) {
                                                    int indexCircle = new Random().nextInt(shareInfo.mCircle.size());
                                                    ShareAppInfo.GroupBean app = shareInfo.mCircle.get(indexCircle);
                                                    boolean is_download = false;
                                                    if (shareInfo.mUserDownload != null && shareInfo.mUserDownload.size() > 0) {
                                                        for (int i = 0; i < shareInfo.mUserDownload.size(); i++) {
                                                            if (TextUtils.equals(app.mBagName, shareInfo.mUserDownload.get(i).mBagName)) {
                                                                is_download = true;
                                                            }
                                                        }
                                                    }
                                                    InstallAppDialogFragment fragment = InstallAppDialogFragment.newInstance( app.mPic, shareInfo.mDownloadPrice, is_download, app.mDownloadUrl, app.mBagName, app.mAppName);
                                                    getSupportFragmentManager().beginTransaction().add(fragment, "installApp").commitAllowingStateLoss();
                                                }
                                                return;
                                            }
                                            WeChatShareUtils.shareWebpage(wxApi, shareCircle, title, desc, img, url);
                                        }
                                    } else {
                                        ToastUtils2.show("获取分享出错");
                                    }
                                } else {
                                    ToastUtils2.show("数据为空");
                                }
                            }, throwable -> {
                                shareRequest = null;
                                dismissLoading();
                                AppNavigator.handleError(throwable);
                            }
                    );
        } else {
            // No request starts here, so shareRequest stays null and requestShareInfo dismisses
            // the loading indicator.
            ToastUtils2.show("暂未获取等级信息!");
        }
    }

    private void startMoorChat() {
        // Builds a title from fixed labels, the app name, and the nickname and uid from
        // preferences, plus a URL of the host resource followed by the uid, then starts the chat
        // with the moor_id resource.
        ChatServiceHelper helper = new ChatServiceHelper(this);
        String uid = SpUtils.getString(MyApplication.getContext(), "uid");
        String title = new StringBuilder("系统:Andrid ")
                .append("平台:").append(getResources().getString(R.string.app_name))
                .append(" ").append("昵称:")
                .append(SpUtils.getString(MyApplication.getContext(), "nick_name")).append(" ")
                .append("ID:").append(uid).toString();
        String url = getResources().getString(R.string.host) + uid;
        String id = getResources().getString(R.string.moor_id);
        helper.startChat(id, title, url);
    }

    private void showCheckInPopup(String money, String desc, String btnDesc) {
        // Inflates a full-screen popup centered over the web container, fills in the money, tip
        // and button text, moves the rendered ad into its card and starts a 3.5 second countdown.
        View mPopupView = LayoutInflater.from(this).inflate(R.layout.ad_pop, null, false);
        adPopup = new PopupWindow(mPopupView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        TextView tvAdMoney = mPopupView.findViewById(R.id.tv_ad_money);
        tvAdMoney.setText("+" + money + "元");
        TextView tvAdTip = mPopupView.findViewById(R.id.tv_ad_tip);
        tvAdTip.setText(desc);
        Button btnAdInvite = mPopupView.findViewById(R.id.btn_ab_invite);
        btnAdInvite.setText(btnDesc);
        // The invite button switches to the team tab, closes the popup and finishes this window;
        // the close icon below only closes the popup.
        btnAdInvite.setOnClickListener(v -> {
            EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_team"));
            if (adPopup != null && !this.isFinishing()) {
                adPopup.dismiss();
            }
            finish();
        });
        adCloseView = mPopupView.findViewById(R.id.iv_ad_close);
        adCloseView.setOnClickListener(v -> {
            if (adPopup != null && !this.isFinishing())
                adPopup.dismiss();
        });
        countdownView = mPopupView.findViewById(R.id.tv_countdown);
        WeakReference<TextView> countdownRef = new WeakReference<>(countdownView);
        CardView adCardView = mPopupView.findViewById(R.id.cardView_ad);
        if (adView != null) {
            // Clearing the card first leaves the ad view as its only child.
            adCardView.removeAllViews();
            adCardView.addView(adView);
        }
        adPopup.showAtLocation(webContainer, Gravity.CENTER, 0, 0);
        // With 3500 ms and a 1000 ms interval, integer division shows 3, then 2, then 1 as the
        // remaining time drops.
        countDownTimer = new CountDownTimer(3500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownRef.get().setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the close icon is shown and the number is hidden, which
                // also lets the back key work again.
                adCloseView.setVisibility(View.VISIBLE);
                countdownRef.get().setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }

    private void loadBannerAd(String codeId) {
        // The ad width is the screen width in dp minus 34; a screen 360 dp wide gives 326 dp.
        float widthDp = DensityUtils.px2dp(this,
                ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()) - 34;
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true)
                .setAdCount(1).setExpressViewAcceptedSize(widthDp, 0)
                .setImageAcceptedSize(640, 320).build();
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.wtf("广告错误:" + code + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Only the first ad is used; it is set up with setupExpressAd before render, so
                // the render callback can store adView.
                if (list == null || list.size() == 0) {
                    return;
                }
                expressAd = list.get(0);
                setupExpressAd(expressAd);
                adLoadTime = System.currentTimeMillis();
                expressAd.render();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each share popup button closes sharePopup when it exists; the link, chat and feed
        // buttons reuse the same paths as the script methods.
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (sharePopup != null) sharePopup.dismiss();
                break;
            case R.id.android_share_link:
                requestAndShareLink();
                if (sharePopup != null) sharePopup.dismiss();
                break;
            case R.id.android_share_wx_box:
                requestShareInfo(1, false, null);
                if (sharePopup != null) sharePopup.dismiss();
                break;
            case R.id.android_share_wx_p_box:
                requestShareInfo(2, false, null);
                if (sharePopup != null) sharePopup.dismiss();
                break;
            case R.id.ll_share_show_off:
                startActivity(new Intent(this, PicInviteMvpActivity.class));
                if (sharePopup != null) sharePopup.dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer keeps its ticks off the destroyed popup, and unregistering pairs
        // with the register call in initViews.
        super.onDestroy();
        if (shareHelper != null)
            shareHelper.release();
        if (expressAd != null)
            expressAd.destroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (adPopup != null) {
            adPopup.dismiss();
            adPopup = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed while the countdown number is visible; after that, a showing popup is
        // closed first, and otherwise handling falls through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (countdownView != null && countdownView.getVisibility() == View.VISIBLE)
                return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && adPopup != null && adPopup.isShowing() && !this.isFinishing()) {
            adPopup.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The page is reloaded each time the activity returns from the stopped state.
        super.onRestart();
        agentWeb.getUrlLoader().reload();
    }

    @Nullable
    @Override
    public String getUrl() {
        // Returns the url extra set by actionStartActivity, or null if the intent has none.
        return getIntent().getStringExtra("url");
    }

    @Override
    public WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load the URL itself; returning true means this
                // handler has taken it.
                if (url == null) return false;
                try {
                    if (url.startsWith("weixin://")) {
                        try {
                            Intent intent = new Intent("android.intent.action.MAIN");
                            ComponentName cmp = new ComponentName("com.tencent.mm",
                                    "com.tencent.mm.ui.LauncherUI");
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtils2.show("检查到您手机没有安装微信，请安装后使用该功能");
                        }
                        return true;
                    }
                    // Links whose host ApiConfig.isAppHost rejects are sent to an external viewer.
                    if (!ApiConfig.isAppHost(url)) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            ToastUtils2.show("没有找到可以打开该链接的应用");
                        }
                        return true;
                    }
                    // App-host URLs get an AES-encrypted value from preferences as a token:
                    // "a.html?x=1" becomes "a.html?x=1&token=…" and "a.html" becomes
                    // "a.html?token=…".
                    String token = AesUtil.encrypt("YOUR_TOKEN_KEY", SpUtils.getString(MyApplication.getContext(), "xpqod"));
                    if (url.contains("?")) {
                        url = url + "&token=" + token;
                    } else {
                        url = url + "?token=" + token;
                    }
                    // Loading the rewritten URL here and returning true replaces the original
                    // load.
                    view.loadUrl(url);
                    return true;
                } catch (Exception e) {
                    // Any exception in the routing above falls back to the web view loading the
                    // original URL.
                    return false;// 交给WebView去处理
                }
            }
        };
    }

}
