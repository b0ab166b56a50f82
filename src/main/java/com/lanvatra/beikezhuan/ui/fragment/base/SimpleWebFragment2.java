/*
 * Hosts a web page inside a pull-to-refresh layout and lets that page drive the native app through
 * a JavaScript bridge object named "android". Page callbacks route to bottom-tab switches over
 * EventBus, activity launches, dialogs, clipboard copies, WeChat launches, image downloads,
 * rewarded-video ads and WeChat sharing. Sharing runs in stages: requestShareLink fetches share
 * config (ShareAppInfo) for group or moments, and dispatchShare then fetches the invite link for
 * the user's level. That level picks either a WeChat web-page share or an install-app dialog.
 * Image sharing instead goes through shareImage, requestShareLinkByType and saveShareImage, which
 * share the downloaded shareBitmap. Network requests are tracked in shareSubscription and
 * linkSubscription, which act as in-flight markers and are disposed in onDestroy along with the
 * ad, share manager and EventBus registration made in initContent.
 */
package com.lanvatra.beikezhuan.ui.fragment.base;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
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
import com.lanvatra.beikezhuan.presenter.bean.BindSuccessBeanEventBean;
import com.lanvatra.beikezhuan.presenter.bean.BottomNavigationEvent;
import com.lanvatra.beikezhuan.presenter.bean.ClientJumpBean;
import com.lanvatra.beikezhuan.presenter.bean.DownImgBean;
import com.lanvatra.beikezhuan.presenter.bean.GlobalAdBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.JumpH5Bean;
import com.lanvatra.beikezhuan.presenter.bean.NewsInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.PosterBean;
import com.lanvatra.beikezhuan.presenter.bean.ShareAppInfo;
import com.lanvatra.beikezhuan.presenter.bean.ShareBean;
import com.lanvatra.beikezhuan.presenter.bean.TeamShareUrlBean;
import com.lanvatra.beikezhuan.presenter.bean.TextImgBean;
import com.lanvatra.beikezhuan.ui.activity.ArtivleUpLoadActivity;
import com.lanvatra.beikezhuan.ui.activity.BaseWebFragment;
import com.lanvatra.beikezhuan.ui.activity.ComfirmOrderActivity;
import com.lanvatra.beikezhuan.ui.activity.JoinGroupRecordActivity;
import com.lanvatra.beikezhuan.ui.activity.MillionIncomeActivity;
import com.lanvatra.beikezhuan.ui.activity.MyJoinGroupActivity;
import com.lanvatra.beikezhuan.ui.activity.MyPickUpActivity;
import com.lanvatra.beikezhuan.ui.activity.NewsDetailActivity;
import com.lanvatra.beikezhuan.ui.activity.PicInviteMvpActivity;
import com.lanvatra.beikezhuan.ui.activity.SearchAritvleWebActivity;
import com.lanvatra.beikezhuan.ui.activity.SimpleWebActivity;
import com.lanvatra.beikezhuan.ui.fragment.home.InstallAppDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.LoadImageDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.RedPackageNewFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.SMSverificationDialogFragment;
import com.lanvatra.dazhongzixun.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebViewClient;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AesUtil;
import unnamed.WebJsInterface;
import unnamed.ApiConfig;
import unnamed.ApiErrors;
import unnamed.ApiService;
import unnamed.AppNavigator;
import unnamed.BitmapEncoder;
import unnamed.CustomPopupWindow;
import unnamed.CustomWebSettings;
import unnamed.ChatServiceHelper;
import unnamed.DensityUtils;
import unnamed.ErrorReporter;
import unnamed.GlobalAds;
import unnamed.ImageSaveUtil;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ScreenUtil;
import unnamed.SpUtils;
import unnamed.StatusBarUtil;
import unnamed.StringUtils;
import unnamed.ToastUtils2;
import unnamed.VideoAdManager;
import unnamed.WeChatShare;
import unnamed.WeChatShareUtils;
import io.reactivex.disposables.Disposable;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.request.target.CustomTarget;

/**
 * Web fragment whose behaviour changes with the "title" argument: analytics page names, a startup
 * report code and an interstitial ad on the sign-in page. The layout is fragment_web, and the web
 * view is placed into container.
 */
public class SimpleWebFragment2 extends BaseWebFragment implements View.OnClickListener {

    /**
     * Title text in the header; filled from the title argument in initContent and later changed or
     * hidden by the page through setNavigationBar.
     */
    public TextView titleView;
    /**
     * First ad returned by showBannerAd; rendered there and destroyed in onDestroy.
     */
    public TTNativeExpressAd expressAd;
    /**
     * View handed back by the ad SDK once rendering succeeds; set only in bindExpressAd's
     * onRenderSuccess.
     */
    public View adView;
    /**
     * Ad loader, created in initContent only for the sign-in page; showBannerAd depends on it
     * being set first.
     */
    public TTAdNative adNative;
    /**
     * Wall-clock millis recorded right before the loaded ad is rendered.
     */
    public long adLoadTime;
    /**
     * Optional popup; dismissed in onDestroy only while the host activity is not finishing.
     */
    public PopupWindow popupWindow;
    /**
     * Parent view for the web view, returned by getParentLayout; null until initContent has looked
     * it up.
     */
    public LinearLayout container;
    /**
     * Pull-to-refresh wrapper; a pull reloads the page, and the WebViewClient callbacks end the
     * refresh animation.
     */
    public SmartRefreshLayout refreshLayout;

    /**
     * In-flight invite-link request; non-null means requestInviteLink must not start another, and
     * it is reset to null in both callbacks.
     */
    public Disposable linkSubscription;
    /**
     * Handle of the latest share request; callbacks null it on completion, and dispatchShare
     * treats a non-null value as a request still running.
     */
    public Disposable shareSubscription;
    /**
     * Cached user level read in initContent; dispatchShare picks the invite-link endpoint from it
     * (1 or 2 versus 3 or 99).
     */
    public int userLevel;
    /**
     * Created in shareArticle on each article share and released in onDestroy.
     */
    public WeChatShare shareManager;
    /**
     * Title from the fragment arguments; used as a key for analytics page names, report codes and
     * whether the sign-in ad is loaded.
     */
    public String title;
    /**
     * Cancelled and cleared in onDestroy if set.
     */
    public CountDownTimer countDownTimer;
    //微信分享
    public IWXAPI wxApi;

    /**
     * Invite link cached after the first successful getPoster call so later copies skip the
     * network.
     */
    public String shareUrl;
    /**
     * Created lazily by showVideoAd on first use and reused afterwards, so its listener is bound
     * only once.
     */
    public VideoAdManager videoAdManager;

    /**
     * Mutable copy of the last image downloaded by shareImage or downImage; saveShareImage shares
     * whatever is held here.
     */
    public Bitmap shareBitmap;
    /**
     * Flips to true the first time a download-type ad reports active progress and is not reset by
     * the listener.
     */
    public boolean appDownloading = false;
    //分享弹窗
    public CustomPopupWindow sharePopup;
    /**
     * Copy of ShareAppInfo.mDownloadIsOpen from the last share-config response; 1 enables the
     * install-app dialog path in dispatchShare.
     */
    public int downloadOpen;
    /**
     * Last share configuration from requestShareLink; dispatchShare reads its moments list and
     * user-download list for the install-app dialog.
     */
    public ShareAppInfo shareAppInfo;

    @Override
    public void onResume() {
        super.onResume();
        // Page-tracking names are chosen by title; titles other than these two start no page
        // timer, and onPause ends the same names.
        if (TextUtils.equals(title, "活动中心")) {
            MobclickAgent.onPageStart("activity");
        } else if (TextUtils.equals(title, "商学院")) {
            MobclickAgent.onPageStart("school");
        }
    }

    @Override
    public WebViewClient getWebViewClient() {
        // Each load outcome (finish, error, SSL error) ends the pull-to-refresh animation, so the
        // spinner started by a pull does not stay on screen.
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                refreshLayout.finishRefresh();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null URL is left to the WebView's default handling by returning false.
                if (url == null) return false;
                try {
                    if (url.startsWith("weixin://")) {//如果是微信
                        try {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            // NEW_TASK lets WeChat start in its own task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Shown when WeChat's launcher activity cannot be resolved on the
                            // device.
                            ToastUtils2.show("检查到您手机没有安装微信，请安装后使用该功能");
                        }
                        return true;
                    } else {
                        AesUtil.encrypt("AES_KEY_PLACEHOLDER",
                                SpUtils.getString(MyApplication.getContext(), "xpqod"));
                        // Any other URL is loaded into this same WebView, keeping navigation
                        // inside the fragment rather than handing it to an external browser.
                        view.loadUrl(url);
                    }
                } catch (Exception ignored) {
                }
                // Returns true even after an exception is swallowed, so the WebView never falls
                // back to its own handling once the URL is non-null.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String stringUrl = null;
                // WebResourceRequest.getUrl exists only from Lollipop; on older builds the
                // request's string form stands in as the URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    stringUrl = request.getUrl().toString();
                } else {
                    stringUrl = request.toString();
                }
                if (stringUrl == null) return false;
                try {
                    if (stringUrl.startsWith("weixin://")) {//如果是微信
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
                    } else {
                        AesUtil.encrypt("AES_KEY_PLACEHOLDER",
                                SpUtils.getString(MyApplication.getContext(), "xpqod"));
                        view.loadUrl(stringUrl);
                    }
                } catch (Exception ignored) {
                }
                return true;
            }
        };
    }

    @Override
    public void initContent(View view, @Nullable Bundle savedInstanceState) {
        // Registration must stay paired with the unregister in onDestroy; without it
        // bindSuccessEvent would not receive bind events.
        EventBus.getDefault().register(this);
        //设置状态栏
        StatusBarUtil.setViewHeight(view.findViewById(R.id.view_statusbar), ScreenUtil.getStatusBarHeight(_mActivity));
        refreshLayout = view.findViewById(R.id.srf_web);
        Toolbar toolbar = view.findViewById(R.id.toolbar_base_activity);
        toolbar.setTitle("");
        // Back arrow walks the web history first; agentWeb.back() returns false when there is no
        // history to pop, and only then is the host activity finished.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!agentWeb.back()) {
                    getActivity().finish();
                }
            }
        });
        titleView = view.findViewById(R.id.tv_title);
        //获取等级
        userLevel = SpUtils.getInt(MyApplication.getContext(), "user_level");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // The toolbar is configured and then hidden, so its back arrow only matters if something
        // makes it visible again.
        toolbar.setVisibility(View.GONE);
        container = view.findViewById(R.id.ll_web_container);
        // Only the sign-in page creates the ad loader; adNative has to be assigned before
        // showBannerAd, which calls it.
        if ("签到".equals(title)) {
            adNative = TTAdSdk.getAdManager().createAdNative(getActivity());
            showBannerAd(getResources().getString(R.string.banner_ad));
        }
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38f);
        refreshLayout.setFooterHeight(38f);
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.refresh), getResources().getColor(R.color.colorPrimary));
        // Load-more is switched off after setting its options, so only pull-down refresh is
        // active.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull reloads the current URL; the refresh indicator is stopped by the
                // WebViewClient's finish or error callbacks.
                agentWeb.getUrlLoader().reload();
            }
        });
    }

    /**
     * 绑定广告事件
     */
    public final void bindExpressAd(TTNativeExpressAd ad) {
        //设置广告的交互事件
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
                adView = view;
            }

            @Override
            public void onAdDismiss() {

            }
        });
        // Download callbacks are only attached to ads whose interaction type is a download; other
        // ads return here after the interaction listener is set.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        //设置下载的回调事件
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Marks that an ad-driven app download is in progress; the flag stays true for the
                // rest of the fragment's life.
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
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    @Override
    public void onAgentWebReady(AgentWeb web) {
        // The object is exposed to page scripts as window.android. @JavascriptInterface methods
        // are invoked off the UI thread, which is why any method that touches views, the WebView
        // or fragment transactions posts a Runnable to the UI thread.
        agentWeb.getJsInterfaceHolder().addJavaObject("android", new WebJsInterface() {
            @JavascriptInterface
            @Override
            public void getToken() {
                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reading the WebView's URL needs the UI thread, so the host check sits
                        // inside the Runnable; pages not on the app host get no reply at all.
                        if (!ApiConfig.isAppHost(agentWeb.getWebCreator().getWebView().getUrl())) {
                            return;
                        }
                        // The token is built from the value stored under "xpqod" and encrypted
                        // with AesUtil before it goes to the page.
                        String token = AesUtil.encrypt("AES_KEY_PLACEHOLDER",
                                SpUtils.getString(MyApplication.getContext(), "xpqod"));
                        // Replies by invoking the page's getTokenDone function with the token as a
                        // single-quoted JavaScript string literal.
                        agentWeb.getWebCreator().getWebView().loadUrl("javascript:getTokenDone('" + token + "')");
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void pagekips(String type) {
                // Codes "0" to "3" switch the bottom navigation (home, video, team, mine); empty
                // or unknown codes are ignored.
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "0":
                            //首页
                            EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
                            break;
                        case "1":
                            EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_video"));
                            break;
                        case "2":
                            EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_team"));
                            break;
                        case "3":
                            //个人中心
                            EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_mine"));
                            break;
                        default:
                            break;
                    }
                }
            }

            @JavascriptInterface
            @Override
            public void taskShare(String param) {
                // Gson returns null for a null or empty string, hence the null check; share_type
                // "3" maps to group sharing (1) and "4" to moments (2), other types do nothing.
                ShareBean shareBean = new Gson().fromJson(param, ShareBean.class);
                if (shareBean != null) {
                    if (TextUtils.equals(shareBean.getShare_type(), "3")) {
                        Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Passing true makes dispatchShare take URL, title, description
                                // and image from this page-supplied ShareBean rather than from the
                                // server response.
                                requestShareLink(1, true, shareBean);
                            }
                        });

                    } else if (TextUtils.equals(shareBean.getShare_type(), "4")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                requestShareLink(2, true, shareBean);
                            }
                        });

                    }
                }
            }

            @JavascriptInterface
            @Override
            public void share2wx() {
                //分享到微信列表
                Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Page-triggered group share using server-supplied content
                        // (isBearShareBean false).
                        requestShareLink(1, false, null);
                    }
                });

            }

            @JavascriptInterface
            @Override
            public void share2pyq() {
                //分享到微信朋友圈
                Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Page-triggered moments share using server-supplied content.
                        requestShareLink(2, false, null);
                    }
                });

            }

            @JavascriptInterface
            @Override
            public void taskInvite() {
                EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_team"));
            }

            @JavascriptInterface
            @Override
            public void shareImg(String param) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // shareImage copies the text and downloads the image; posted to the UI
                        // thread before the Glide request starts.
                        shareImage(param);
                    }
                });

            }

            @JavascriptInterface
            @Override
            public void activityList(String param) {
                // Counted as a sign-in event only when this fragment is the activity-centre page.
                if (TextUtils.equals(title, "活动中心")) {
                    MobclickAgent.onEvent(MyApplication.getContext(), "activity_sign_in");
                }
                ActivityListBean activityListBean = new Gson().fromJson(param, ActivityListBean.class);
                // Opens the page-supplied URL with an empty title and the page's choice of showing
                // the navigation bar.
                AppNavigator.openWebPage("", activityListBean.getUrl(), getActivity(),
                        activityListBean.isShowNavigationBar());
            }

            @JavascriptInterface
            @Override
            public void getNewsInfo(String param) {
                // Type "1" opens an article and type "2" opens the same detail screen in video
                // mode; other types do nothing. The id is converted with Integer.parseInt.
                final NewsInfoBean newsInfoBean = new Gson().fromJson(param, NewsInfoBean.class);
                final String type = newsInfoBean.getType();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(type, "1")) {//跳转文章
                            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                            intent.putExtra("newsId", Integer.parseInt(newsInfoBean.getId()));
                            getActivity().startActivity(intent);
                        } else if (TextUtils.equals(type, "2")) {//跳转视频
                            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                            intent.putExtra("newsId", Integer.parseInt(newsInfoBean.getId()));
                            intent.putExtra("isVideo", true);
                            getActivity().startActivity(intent);
                        }
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void getRedPage() {
                // Same destination as redPacket and pintuan below.
                MyJoinGroupActivity.start(requireActivity());
            }

            @JavascriptInterface
            @Override
            public void taskTime() {
                //签到
                String SIGN_IN = "webview/signIn_ad.html?";
                AppNavigator.openWebPage("签到", SIGN_IN, getActivity());
            }

            @JavascriptInterface
            @Override
            public void taskPhone() {
                Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Flag 1 is passed straight to the SMS verification dialog;
                        // commitAllowingStateLoss lets the dialog be added even after the
                        // activity's state has been saved.
                        SMSverificationDialogFragment fragment = SMSverificationDialogFragment.createWithFlag(1);
                        getActivity().getSupportFragmentManager().beginTransaction().
                                add(fragment, "sms").commitAllowingStateLoss();
                        // The dismiss listener is empty, so closing the dialog has no effect on
                        // this page.
                        fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                    }
                });

            }

            @JavascriptInterface
            @Override
            public void taskDown() {
                String H5_BROWSER_LIS = "webview/browser_list.html?";
                AppNavigator.openWebPage("朋友圈防屏蔽下载", H5_BROWSER_LIS, getActivity());
            }

            @JavascriptInterface
            @Override
            public void taskVideo() {
                AppNavigator.openWebPage("新手教程", "webview/newbie_tutorial.html?", getActivity());
            }

            @JavascriptInterface
            @Override
            public void taskMore() {
                // taskMore, taskArticle and taskFuli all send the user to the home tab.
                EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
            }

            @JavascriptInterface
            @Override
            public void taskArticle() {
                EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
            }

            @JavascriptInterface
            @Override
            public void taskFuli() {
                EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
            }

            @JavascriptInterface
            @Override
            public void taskPic() {
                //去海报列表界面
                startActivity(new Intent(getActivity(), PicInviteMvpActivity.class));
            }

            @JavascriptInterface
            @Override
            public void taskFriend() {
                //朋友圈任务去海报列表界面
                startActivity(new Intent(getActivity(), PicInviteMvpActivity.class));
            }

            @JavascriptInterface
            @Override
            public void clientJump(String param) {
                // Codes: "0" home, "1" team, "2" school, "3" mine, "5" article, "6" video; "4" and
                // unknown codes fall through to default and are ignored.
                ClientJumpBean clientJumpBean = new Gson().fromJson(param, ClientJumpBean.class);
                String type = clientJumpBean.getType();
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "0":
                            //首页
                            EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
                            // The home and team jumps are also counted as analytics events, but
                            // only on the activity-centre page.
                            if (TextUtils.equals(title, "活动中心")) {
                                MobclickAgent.onEvent(MyApplication.getContext(), "activity_share");
                            }
                            break;
                        case "1":
                            EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_team"));
                            if (TextUtils.equals(title, "活动中心")) {
                                MobclickAgent.onEvent(MyApplication.getContext(), "activity_team");
                            }
                            break;
                        case "2":
                            //商学院
                            EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_school"));
                            break;
                        case "3":
                            //我的
                            EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_mine"));
                            break;
                        case "5":
                            // The numeric check guards Integer.parseInt; for example param "123"
                            // opens article 123, while "12a" only shows a format-error toast.
                            if (StringUtils.isNumeric(clientJumpBean.getParam())) {
                                //跳转点击图文文章
                                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                                intent.putExtra("newsId", Integer.parseInt(clientJumpBean.getParam()));
                                Objects.requireNonNull(getActivity()).startActivity(intent);
                            } else {
                                ToastUtils2.show("参数格式化错误");
                            }
                            break;
                        case "6":
                            // Same rule as case "5", with the detail screen opened in video mode.
                            if (StringUtils.isNumeric(clientJumpBean.getParam())) {
                                //跳转点击视频资讯
                                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                                intent.putExtra("newsId", Integer.parseInt(clientJumpBean.getParam()));
                                intent.putExtra("isVideo", true);
                                getActivity().startActivity(intent);
                            } else {
                                ToastUtils2.show("参数格式化错误");
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @JavascriptInterface
            @Override
            public void chat_service() {
                // Starts a customer-service chat labelled with this user's nickname and uid.
                openCustomerService();
            }


            @JavascriptInterface
            @Override
            public void jump2DownLoadApp(final String url) {
                Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty URL is rejected before building the intent; a URL no installed
                        // app can view ends in the not-found toast instead of a crash.
                        if (TextUtils.isEmpty(url)) {
                            ToastUtils2.show("下载地址为空");
                            return;
                        }
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                        } catch (ActivityNotFoundException ae) {
                            ToastUtils2.show("没有找到可以打开下载地址的应用");
                        }
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void jumpWebPage(String param) {
                JumpH5Bean jumpH5Bean = new Gson().fromJson(param, JumpH5Bean.class);
                // Opens a new web screen with an empty title; whether its title bar is shown comes
                // from the page's JSON.
                SimpleWebActivity.openWebPage(_mActivity, "", jumpH5Bean.getUrl(), jumpH5Bean.isShowTitleBar());
            }

            @JavascriptInterface
            @Override
            public void setNavigationBar(String json) {
                final ActivityList2Bean list2Bean = new Gson().fromJson(json, ActivityList2Bean.class);
                Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty title keeps the current text, but visibility is still applied;
                        // only the title view is hidden or shown, the toolbar stays gone.
                        if (!TextUtils.isEmpty(list2Bean.getTitle())) {
                            titleView.setText(list2Bean.getTitle());
                        }
                        titleView.setVisibility(list2Bean.isShowNavigationBar() ? View.VISIBLE : View.GONE);
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void shareShowOff() {
                Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(getActivity(), PicInviteMvpActivity.class));
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void shareLink() {
                Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // requestInviteLink copies a cached link immediately or fetches it first.
                        requestInviteLink();
                    }
                });

            }

            @JavascriptInterface
            @Override
            public void redPacket() {
                //去拼团页面
                MyJoinGroupActivity.start(requireActivity());
            }

            @JavascriptInterface
            @Override
            public void pintuan() {
                //去拼团
                MyJoinGroupActivity.start(requireActivity());
            }

            @JavascriptInterface
            @Override
            public void accountAmount() {
                //去账户余额界面
                Logger.wtf("准备跳转到余额");
                // Logs a marker before opening the balance screen.
                MillionIncomeActivity.start(requireActivity());
            }

            @JavascriptInterface
            @Override
            public void mineGoods() {
                MyPickUpActivity.start(requireActivity());
            }

            @JavascriptInterface
            @Override
            public void revenueRecord() {
                //收益记录
                JoinGroupRecordActivity.start(requireActivity());
            }

            @JavascriptInterface
            @Override
            public void poster() {
                //去选择海报
                PicInviteMvpActivity.launch(requireActivity());
            }

            @JavascriptInterface
            @Override
            public void showRedPack(String json) {
                // Both fields must be present: if either is empty the call returns silently,
                // malformed JSON shows a parse-error toast, and an empty argument shows a
                // fetch-failed toast.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String redPacketName = jsonObject.optString("red_packet_name");//红包标题
                        String amount = jsonObject.optString("amount");//红包金额
                        if (TextUtils.isEmpty(redPacketName) || TextUtils.isEmpty(amount)) {
                            return;
                        }
                        // The dialog is added under the tag "share_article" with state loss
                        // allowed, so it can still be added after state has been saved.
                        RedPackageNewFragment fragment = RedPackageNewFragment.createWithTitleAndAmount(redPacketName,
                                amount);
                        Objects.requireNonNull(getActivity()).getSupportFragmentManager()
                                .beginTransaction()
                                .add(fragment, "share_article")
                                .commitAllowingStateLoss();
                    } catch (JSONException e) {
                        ToastUtils2.show("json解析错误");
                    }
                } else {
                    ToastUtils2.show("获取红包数据失败");
                }
            }

            @JavascriptInterface
            @Override
            public void saveImg(String param) {
                // Only the first image URL is shown in the download dialog; the text content goes
                // to the clipboard separately.
                TextImgBean textImgBean = new Gson().fromJson(param, TextImgBean.class);
                showLoadImageDialog(textImgBean.getUrl().get(0));
                //复制文字
                copyToClipboard(textImgBean.getContent());
            }

            @JavascriptInterface
            @Override
            public void goback() {
                // Lets the page trigger the same back handling as the system back key.
                onBackPressedSupport();
            }

            @JavascriptInterface
            @Override
            public void seeAdVideo() {
                // showVideoAd reports completion back to the page through onFinishTask.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showVideoAd();
                    }
                });

            }

            @JavascriptInterface
            @Override
            public void downImage(final String param) {
                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing happens on the UI thread; malformed JSON or a null result
                        // returns without calling downImageDone, so the page gets no answer in
                        // those cases.
                        final DownImgBean downImgBean;
                        try {
                            downImgBean = new Gson().fromJson(param, DownImgBean.class);
                        } catch (JsonParseException e) {
                            return;
                        }
                        if (downImgBean == null) {
                            return;
                        }
                        // Glide is bound to the activity here, so the load is tied to the
                        // activity's lifecycle.
                        Glide.with(_mActivity)
                                .asBitmap()
                                .load(downImgBean.url)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        //通知H5下载失败
                                        agentWeb.getJsAccessEntrace().quickCallJs("downImageDone", "fail");
                                    }

                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        // A mutable copy is kept in shareBitmap; if the copy comes
                                        // back null nothing is saved and the page is not notified.
                                        shareBitmap = resource.copy(resource.getConfig(), true);
                                        if (shareBitmap != null) {
                                            // The file name is the page-supplied name, or the
                                            // current time in millis when that is empty, for
                                            // example "1700000000000".
                                            ImageSaveUtil.saveBitmap(shareBitmap, !TextUtils.isEmpty(downImgBean.name) ? downImgBean.name : String.valueOf(System.currentTimeMillis()), SimpleWebFragment2.this._mActivity);
                                            agentWeb.getJsAccessEntrace().quickCallJs("downImageDone", "success");
                                            MobclickAgent.onEvent(getActivity(), "save_image");
                                        }
                                    }

                                    @Override
                                    public void onLoadCleared(@android.support.annotation.Nullable Drawable placeholder) {

                                    }
                                });
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void copyToWechat(String param) {
                // Copies the text first so it can be pasted once WeChat opens;
                // copyNameAndOpenWechat below does exactly the same, and onCallback only opens
                // WeChat.
                copyToClipboard(param);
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

            @JavascriptInterface
            @Override
            public void copyNameAndOpenWechat(String param) {
                copyToClipboard(param);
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

            @JavascriptInterface
            @Override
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

            @JavascriptInterface
            @Override
            public void goMyArticleListPage() {
                //去我的文章列表
                startActivity(new Intent(getActivity(), ArtivleUpLoadActivity.class));
            }

            @JavascriptInterface
            @Override
            public void artivesShares(String param) {
                // optString turns missing keys into empty strings, so an incomplete payload is
                // rejected later by shareArticle's emptiness check; android_share is passed
                // through unchecked.
                if (!TextUtils.isEmpty(param)) {
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        String shareUrl = jsonObject.optString("share_url");
                        String shareTitle = jsonObject.optString("title");
                        String path = jsonObject.optString("path");//分享封面
                        String shareDesc = jsonObject.optString("share_desc");
                        String androidShare = jsonObject.optString("android_share");//分享位置
                        shareArticle(shareUrl, shareTitle, path, shareDesc, androidShare);
                    } catch (JSONException e) {
                        ToastUtils2.show("json解析错误");
                    }
                } else {
                    ToastUtils2.show("获取文章详情失败");
                }
            }

            @JavascriptInterface
            @Override
            public void goOrderSure(String param) {
                // The raw JSON string from the page is handed to the order screen unparsed; an
                // empty string is ignored.
                Logger.wtf("传递过来的字符为:" + param);
                if (!TextUtils.isEmpty(param)) {
                    ComfirmOrderActivity.start(requireActivity(), param);
                }
            }

            @JavascriptInterface
            @Override
            public void goSearchArticlePage() {
                //去搜索文章
                SearchAritvleWebActivity.actionStartActivity(getActivity(), "搜索公众号文章", "https://weixin.sogou.com/");
            }

        });

    }

    /**
     * 分享微信文章
     *
     * @param shareUrl  url
     * @param title     标题
     * @param path      封面
     * @param shareDesc 描述
     */
    public void shareArticle(String shareUrl, String title, String path, String shareDesc, String androidShare) {

        // Title, description, cover path and URL must all be non-empty; android_share is not part
        // of this check.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(shareDesc) && !TextUtils.isEmpty(path)
                && !TextUtils.isEmpty(shareUrl)) {
            // A new share manager replaces the field on every call; only the last one is released
            // in onDestroy.
            shareManager = WeChatShare.init(getActivity());
            if (!shareManager.getWxApi().isWXAppInstalled()) {
                Toast.makeText(getActivity(), "没有安装微信", Toast.LENGTH_SHORT).show();
                return;
            }
            // Shares the article as a WeChat web page; androidShare is passed along, and the two
            // false flags and the null argument are fixed.
            shareManager.shareWebpage(shareUrl, title, shareDesc, path, false, null, androidShare, false);
        } else {
            ToastUtils2.show("获取分享信息失败!");
        }
    }

    /**
     * 处理真实的分享内容
     *
     * @param type           分享的类型,1=群组 2=朋友圈
     * @param mGroup         包名到appId的映射
     * @param mAndroid_share 分享位置
     */
    public void dispatchShare(final int type, final LinkedHashMap<String, String> mGroup, final String mAndroid_share,
                              final boolean isBearShareBean, final ShareBean shareBean) {
        // A request still in flight blocks a second one; requestShareLink clears shareSubscription
        // before calling here, so this guard only stops calls that overlap a running request.
        if (shareSubscription != null) {
            return;
        }
        // The dialog is reopened even though requestShareLink already showed one; each branch's
        // callbacks dismiss it, and for the default branch requestShareLink dismisses it because
        // no request was stored.
        showDialog("正在请求链接...");
        // Levels 1 and 2 use getInviteUrl, levels 3 and 99 use getInviteUrlpond, and any other
        // level only shows a toast with no request.
        switch (userLevel) {
            case 1:
            case 2:
                shareSubscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                        .getInviteUrl()
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new Consumer<HttpResult<TeamShareUrlBean>>() {
                                       @Override
                                       public void accept(HttpResult<TeamShareUrlBean> result) {
                                           shareSubscription = null;
                                           dismissDialog();
                                           if (result.getData() != null) {
                                               ToastUtils2.show("获取成功");
                                               String mUrl = null;
                                               String mTitle = null;
                                               String mDesc = null;
                                               String mImg = null;
                                               // With isBearShareBean the page's ShareBean supplies
                                               // all four fields and the server payload only has to
                                               // be non-null; a null ShareBean leaves all four
                                               // null, which fails the check below.
                                               if (isBearShareBean) {//用于H5信息分享
                                                   if (shareBean != null) {
                                                       mUrl = shareBean.getShare_url();
                                                       mTitle = shareBean.getTitle();
                                                       mDesc = shareBean.getShare_desc();
                                                       mImg = shareBean.getPath();
                                                   }
                                               } else {
                                                   mUrl = result.getData().mUrl;
                                                   mTitle = result.getData().mTitle;
                                                   mDesc = result.getData().mDesc;
                                                   mImg = result.getData().mImg;
                                               }
                                               // All four share fields must be non-empty, otherwise
                                               // the share stops with an error toast.
                                               if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mDesc)
                                                       || TextUtils.isEmpty(mImg)) {
                                                   ToastUtils2.show("获取分享出错");
                                                   return;
                                               }
                                               // Type 2 means moments (circle), anything else a
                                               // group/chat share.
                                               boolean isCircle = type == 2;
                                               // The API is built from the package-to-appId map and
                                               // the android_share value; a null API ends the flow
                                               // silently.
                                               wxApi = WeChatShareUtils.createApi(mGroup, mAndroid_share);
                                               if (wxApi == null) {
                                                   return;
                                               }
                                               // The install-app dialog replaces the share only
                                               // when download promotion is on (downloadOpen == 1),
                                               // isNotInstalled is true for the map, the target is
                                               // moments and ApiConfig.enabled is set.
                                               if (downloadOpen == 1 && WeChatShareUtils.isNotInstalled(mGroup)
                                                       && isCircle && ApiConfig.enabled) {
                                                   // An empty or missing moments list ends the flow
                                                   // with no share and no dialog.
                                                   if (shareAppInfo.mCircle == null || shareAppInfo.mCircle.size() <= 0) {
                                                       return;
                                                   }
                                                   //弹出未安装app弹窗
                                                   ShareAppInfo.GroupBean groupBean = shareAppInfo.mCircle
                                                           .get(new Random().nextInt(shareAppInfo.mCircle.size()));
                                                   boolean isObtained = false;
                                                   //是否领取过奖励
                                                   if (shareAppInfo.mUserDownload != null
                                                           && shareAppInfo.mUserDownload.size() > 0) {
                                                       // Marks the reward as already claimed when any
                                                       // user-download entry has the same package name; the
                                                       // loop keeps scanning after a match, which does not
                                                       // change the result.
                                                       for (int i = 0; i < shareAppInfo.mUserDownload.size(); i++) {
                                                           if (TextUtils.equals(groupBean.mBagName,
                                                                   shareAppInfo.mUserDownload.get(i).mBagName)) {
                                                               isObtained = true;
                                                           }
                                                       }
                                                   }
                                                   final InstallAppDialogFragment fragment = InstallAppDialogFragment
                                                           .newInstance(groupBean.mPic, shareAppInfo.mDownloadPrice,
                                                                   isObtained, groupBean.mDownloadUrl,
                                                                   groupBean.mBagName, groupBean.mAppName);
                                                   // Added through the activity's fragment manager with
                                                   // state loss allowed.
                                                   getActivity().getSupportFragmentManager().beginTransaction()
                                                           .add(fragment, "installApp").commitAllowingStateLoss();
                                               } else {
                                                   //进入分享
                                                   WeChatShareUtils.shareWebpage(wxApi, isCircle, mTitle,
                                                           mDesc, mImg, mUrl);
                                               }
                                           } else {
                                               ToastUtils2.show("数据为空");
                                           }
                                       }
                                   }
                        ,
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        // Clearing the marker lets the next share request pass the
                                        // in-flight guard.
                                        shareSubscription = null;
                                        dismissDialog();
                                        // API errors show their server message; other failures
                                        // show the throwable's own message.
                                        if (throwable instanceof ApiErrors.ApiException) {
                                            ToastUtils2.show(((ApiErrors.ApiException) throwable).message);
                                        } else {
                                            ToastUtils2.show(throwable.getMessage());
                                        }
                                    }
                                }
                        );
                break;

            case 3:
            case 99:
                // Same flow as the level 1 and 2 branch but against getInviteUrlpond, and errors
                // go to AppNavigator.handleError.
                shareSubscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                        .getInviteUrlpond()
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new Consumer<HttpResult<TeamShareUrlBean>>() {
                                       @Override
                                       public void accept(HttpResult<TeamShareUrlBean> result) {
                                           shareSubscription = null;
                                           dismissDialog();
                                           if (result.getData() != null) {
                                               ToastUtils2.show("获取成功");
                                               String mUrl = null;
                                               String mTitle = null;
                                               String mDesc = null;
                                               String mImg = null;
                                               if (isBearShareBean) {//用于H5信息分享
                                                   if (shareBean != null) {
                                                       mUrl = shareBean.getShare_url();
                                                       mTitle = shareBean.getTitle();
                                                       mDesc = shareBean.getShare_desc();
                                                       mImg = shareBean.getPath();
                                                   }
                                               } else {
                                                   mUrl = result.getData().mUrl;
                                                   mTitle = result.getData().mTitle;
                                                   mDesc = result.getData().mDesc;
                                                   mImg = result.getData().mImg;
                                               }
                                               if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mDesc)
                                                       || TextUtils.isEmpty(mImg)) {
                                                   ToastUtils2.show("获取分享出错");
                                                   return;
                                               }
                                               boolean isCircle = type == 2;
                                               wxApi = WeChatShareUtils.createApi(mGroup, mAndroid_share);
                                               if (wxApi == null) {
                                                   return;
                                               }
                                               if (downloadOpen == 1 && WeChatShareUtils.isNotInstalled(mGroup)
                                                       && isCircle && ApiConfig.enabled) {
                                                   if (shareAppInfo.mCircle == null || shareAppInfo.mCircle.size() <= 0) {
                                                       return;
                                                   }
                                                   //弹出未安装app弹窗
                                                   ShareAppInfo.GroupBean groupBean = shareAppInfo.mCircle
                                                           .get(new Random().nextInt(shareAppInfo.mCircle.size()));
                                                   boolean isObtained = false;
                                                   //是否领取过奖励
                                                   if (shareAppInfo.mUserDownload != null
                                                           && shareAppInfo.mUserDownload.size() > 0) {
                                                       for (int i = 0; i < shareAppInfo.mUserDownload.size(); i++) {
                                                           if (TextUtils.equals(groupBean.mBagName,
                                                                   shareAppInfo.mUserDownload.get(i).mBagName)) {
                                                               isObtained = true;
                                                           }
                                                       }
                                                   }
                                                   final InstallAppDialogFragment fragment = InstallAppDialogFragment
                                                           .newInstance(groupBean.mPic, shareAppInfo.mDownloadPrice,
                                                                   isObtained, groupBean.mDownloadUrl,
                                                                   groupBean.mBagName, groupBean.mAppName);
                                                   getActivity().getSupportFragmentManager().beginTransaction()
                                                           .add(fragment, "installApp").commitAllowingStateLoss();
                                               } else {
                                                   //进入分享
                                                   WeChatShareUtils.shareWebpage(wxApi, isCircle, mTitle,
                                                           mDesc, mImg, mUrl);
                                               }
                                           } else {
                                               ToastUtils2.show("数据为空");
                                           }
                                       }
                                   }
                        ,
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        shareSubscription = null;
                                        dismissDialog();
                                        AppNavigator.handleError(throwable);
                                    }
                                }
                        );
                break;

            default:
                // Unknown levels (any value except 1, 2, 3 and 99) end with a toast and no
                // request.
                ToastUtils2.show("暂未获取等级信息!");
                break;
        }
    }

    public final void shareImage(String param) {
        // Called on the UI thread from shareImg; the text is copied right away, before the image
        // finishes loading.
        final TextImgBean bean = new Gson().fromJson(param, TextImgBean.class);
        //复制文字
        copyToClipboard(bean.getContent());
        // The application context ties this load to the process rather than to this fragment, so
        // the callback can still arrive after the fragment is gone.
        Glide.with(MyApplication.getContext())
                .asBitmap()
                .load(bean.getUrl().get(0))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // A mutable copy is taken before it is stored, and a recycled copy stops
                        // the share.
                        final Bitmap bitmap = resource.copy(resource.getConfig(), true);
                        if (bitmap.isRecycled()) {
                            ToastUtils2.show("图片被回收了");
                            return;
                        }
                        shareBitmap = bitmap;
                        // share_type "3" shares to a group; every other value, including a missing
                        // one, goes to moments. Unlike taskShare, "4" is not checked here.
                        if (TextUtils.equals(bean.getShare_type(), "3")) {
                            requestShareLinkByType(true);
                        } else {
                            requestShareLinkByType(false);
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

    public final void showVideoAd() {
        // With no configured ad, the page still gets onFinishTask so it does not wait for a video
        // that will not play.
        GlobalAdBean.LsitBean ad = GlobalAds.getGlobalAd();
        if (ad == null) {
            agentWeb.getJsAccessEntrace().quickCallJs("onFinishTask");
            ToastUtils2.show("暂无视频内容，请点击分享海报获得机会");
            return;
        }
        if (videoAdManager == null) {
            // The listener tells the page onFinishTask both after a completed video and when
            // loading reports STATE_NO_AD.
            videoAdManager = new VideoAdManager(getActivity(), null, new VideoAdManager.Listener() {
                @Override
                public void onVideoComplete() {
                    // Reports code 6004 through ErrorReporter when a video completes.
                    ErrorReporter.reportError("6004");
                    Logger.wtf("广告......");
                    Logger.wtf("广告......");
                    agentWeb.getJsAccessEntrace().quickCallJs("onFinishTask");
                }

                @Override
                public void onAdClose() {

                }

                @Override
                public void onLoadingVideoFinish(int state) {
                    if (state == VideoAdManager.STATE_NO_AD) {
                        agentWeb.getJsAccessEntrace().quickCallJs("onFinishTask");
                        ToastUtils2.show("暂无视频内容，请点击分享海报获得机会");
                    }
                    Logger.wtf("广告...onLoadingVideoFinish");
                }
            });
        }

        // Source 1 uses the primary video channel and any other value the secondary one; in both
        // cases an empty adId only notifies the page and shows a toast.
        if (ad.resource == 1) {
            if (!TextUtils.isEmpty(ad.adId)) {
                videoAdManager.showPrimarySourceVideo(ad.adId);
            } else {
                agentWeb.getJsAccessEntrace().quickCallJs("onFinishTask");
                ToastUtils2.show("暂无视频内容，请点击分享海报获得机会");
            }
        } else {
            if (!TextUtils.isEmpty(ad.adId)) {
                videoAdManager.showSecondarySourceVideo(ad.adId);
            } else {
                agentWeb.getJsAccessEntrace().quickCallJs("onFinishTask");
                ToastUtils2.show("暂无视频内容，请点击分享海报获得机会");
            }
        }
    }

    /**
     * 请求后台分享链接, true 请求群组(1), false 请求朋友圈(2)
     */
    public final void requestShareLinkByType(final boolean shareToGroup) {
        // Maps true to type 1 (group) and false to type 2 (moments), the numbering getAppShareInfo
        // expects.
        final int type = shareToGroup ? 1 : 2;
        showDialog("正在请求链接...");
        // Unlike dispatchShare, there is no in-flight check here; a new call replaces
        // shareSubscription.
        shareSubscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getAppShareInfo(type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<ShareAppInfo>>() {
                               @Override
                               public void accept(HttpResult<ShareAppInfo> result) {
                                   shareSubscription = null;
                                   ShareAppInfo data = result.getData();
                                   LinkedHashMap<String, String> map = null;
                                   String mAndroidShare = "";
                                   if (data != null) {
                                       // Null data leaves the map null and androidShare empty, and
                                       // saveShareImage is still called so createApi decides what
                                       // to do with them.
                                       map = buildGroupMap(type == 1 ? data.mGroup : data.mCircle);
                                       mAndroidShare = data.mAndroidShare;
                                   }
                                   saveShareImage(shareToGroup, map, mAndroidShare);
                                   dismissDialog();
                               }
                           }
                        ,
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                shareSubscription = null;
                                dismissDialog();
                                ToastUtils2.show("获取分享信息错误" + throwable.getMessage());
                            }
                        }
                );
    }

    public final void saveShareImage(final boolean shareToGroup, LinkedHashMap<String, String> map, final String mAndroidShare) {
        // Requires shareImage to have stored a bitmap first; a null bitmap stops with a
        // download-error toast.
        if (shareBitmap == null) {
            ToastUtils2.show("图片下载错误");
            return;
        }
        // The bitmap is passed both as pixels and as a Base64 string produced by BitmapEncoder.
        final String base64 = BitmapEncoder.encode(shareBitmap);
        wxApi = WeChatShareUtils.createApi(map, mAndroidShare);
        if (wxApi == null) {
            return;
        }
        WeChatShareUtils.shareImage(shareBitmap, base64, shareToGroup, wxApi);
    }

    /**
     * Returns an empty map, not null, for a missing or empty list. Order follows the list; a
     * repeated package name keeps its first position but takes the last appId, e.g. [a→1, b→2,
     * a→3] becomes {a=3, b=2}.
     */
    public final LinkedHashMap<String, String> buildGroupMap(List<ShareAppInfo.GroupBean> list) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (list == null || list.isEmpty()) {
            return map;
        }

        for (ShareAppInfo.GroupBean bean : list) {
            map.put(bean.mBagName, bean.mAppId);
        }
        return map;
    }

    public final void copyToClipboard(String param) {
        // Null or empty text leaves the clipboard untouched.
        if (!TextUtils.isEmpty(param)) {
            //获取剪贴板管理器
            ClipboardManager cm = (ClipboardManager) Objects.requireNonNull(getActivity())
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("内容", param);
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);

        }
    }

    /**
     * The first string describes the user (platform, app name, nickname, uid) and the second is
     * the host string followed by the uid.
     */
    public final void openCustomerService() {
        ChatServiceHelper helper = new ChatServiceHelper(getActivity());
        String uid = SpUtils.getString(MyApplication.getContext(), "uid");
        helper.startChat(getResources().getString(R.string.moor_id),
                TextUtils.concat("系统:Andrid 平台:", getResources().getString(com.qq.e.R.string.app_name), " 昵称:",
                        SpUtils.getString(MyApplication.getContext(), "nick_name"), " ID:", uid).toString(),
                TextUtils.concat(getResources().getString(R.string.host), uid).toString());
    }

    public final void showBannerAd(String codeId) {
        // Screen width in pixels, converted with DensityUtils.px2dp and reduced by 34; if that
        // conversion gives 360, the accepted width is 326.
        int width = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        float expressWidth = DensityUtils.px2dp(getActivity(), width) - 34;
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth, 0f).setImageAcceptedSize(640, 320).build();
        // Requests a single interstitial express ad with deep links enabled; errors are only
        // logged.
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.wtf("广告错误:" + code + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is used; it gets its listeners before render() so the render
                // result reaches bindExpressAd.
                if (ads != null && ads.size() != 0) {
                    expressAd = ads.get(0);
                    bindExpressAd(expressAd);
                    adLoadTime = System.currentTimeMillis();
                    expressAd.render();
                }
            }
        });
    }

    @Override
    public @Nullable
    String getUrl() {
        // Reads the page address from the same argument bundle that supplies "title" in onCreate.
        return getArguments().getString("url");
    }

    public final void showLoadImageDialog(String url) {
        // An empty URL shows a toast and opens no dialog.
        if (TextUtils.isEmpty(url)) {
            ToastUtils2.show("url为空");
            return;
        }
        LoadImageDialogFragment fragment = LoadImageDialogFragment.newInstance(url);
        // Uses the fragment's own fragment manager, unlike the other dialogs here which go through
        // the activity's manager.
        getFragmentManager().beginTransaction().add(fragment, "loadImageDialogFragment")
                .commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void onTitleReceived(String title) {
    }

    @Override
    public @Nullable
    IAgentWebSettings getWebSettings() {
        return new CustomWebSettings(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume under the same title-based name.
        if (TextUtils.equals(title, "活动中心")) {
            MobclickAgent.onPageEnd("activity");
        } else if (TextUtils.equals(title, "商学院")) {
            MobclickAgent.onPageEnd("school");
        }

    }

    @NonNull
    @Override
    public ViewGroup getParentLayout() {
        // The web view is placed into container, so initContent must have looked it up before the
        // web view is attached.
        return container;
    }

    /**
     * 绑定成功后刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindSuccessEvent(BindSuccessBeanEventBean bean) {
        // Delivered on the main thread; reloading picks up state that changed after binding.
        agentWeb.getUrlLoader().reload();
    }

    @Override
    public void onClick(View v) {
        // Each share-sheet button starts its action and then dismisses the popup if one is held.
        switch (v.getId()) {
            //微信列表
            case R.id.android_share_wx_box:
                requestShareLink(1, false, null);
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }
                break;
            //微信朋友圈
            case R.id.android_share_wx_p_box:
                requestShareLink(2, false, null);
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }
                break;
            //复制链接
            case R.id.android_share_link:
                requestInviteLink();
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }

                break;
            // 分享晒单
            case R.id.ll_share_show_off:
                startActivity(new Intent(getActivity(), PicInviteMvpActivity.class));
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }
                break;

            //取消
            case R.id.tv_cancel:
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }
                break;
            default:
                break;
        }
    }

    public void requestInviteLink() {
        // A cached link is copied right away with no request; otherwise linkSubscription stops a
        // second fetch while one is running.
        if (!TextUtils.isEmpty(shareUrl)) {
            copyInviteLink();
            return;
        }
        if (linkSubscription != null) {
            return;
        }
        showDialog("正在请求链接...");
        linkSubscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getPoster()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        new Consumer<HttpResult<PosterBean>>() {
                            @Override
                            public void accept(HttpResult<PosterBean> resultHttpResult) {
                                final PosterBean bean = resultHttpResult.getData();
                                linkSubscription = null;
                                dismissDialog();
                                // The link is cached for later calls before it is copied.
                                shareUrl = bean.getUrl();
                                copyInviteLink();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Clearing the marker on failure allows a retry.
                                linkSubscription = null;
                                dismissDialog();
                                if (throwable instanceof ApiErrors.ApiException) {
                                    ToastUtils2.show(((ApiErrors.ApiException) throwable).message);
                                } else {
                                    ToastUtils2.show(throwable.getMessage());
                                }

                            }
                        }
                );
    }

    public final void copyInviteLink() {
        if (!TextUtils.isEmpty(shareUrl)) {
            //获取剪贴板管理器
            ClipboardManager clipboardManager = (ClipboardManager) Objects.requireNonNull(getActivity())
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip combines a fixed invitation message, the app name and the invite link on a
            // new line.
            ClipData clipData = ClipData.newPlainText("短链",
                    "我玩" + getString(com.qq.e.R.string.app_name) + "3天赚了100元，邀你一起来赚钱\n" + shareUrl);
            // 将ClipData内容放到系统剪贴板里。
            clipboardManager.setPrimaryClip(clipData);
            ToastUtils2.show("复制成功!快去粘贴邀请好友吧!");
        } else {
            ToastUtils2.show("获取链接失败!");
        }
    }

    /**
     * Stage one of the share flow: fetches share config, stores it in shareAppInfo and
     * downloadOpen for dispatchShare, then hands over.
     */
    public final void requestShareLink(final int type, final boolean isBearShareBean, final ShareBean shareBean) {
        showDialog("正在请求链接...");
        shareSubscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getAppShareInfo(type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<ShareAppInfo>>() {
                               @Override
                               public void accept(HttpResult<ShareAppInfo> result) {
                                   // Must be cleared before dispatchShare runs, or its in-flight
                                   // guard would return at once.
                                   shareSubscription = null;
                                   shareAppInfo = result.getData();
                                   LinkedHashMap<String, String> map = null;
                                   String mAndroidShare = "";
                                   if (shareAppInfo != null) {
                                       // 1=群组 2=朋友圈
                                       map = buildGroupMap(type == 1 ? shareAppInfo.mGroup
                                               : shareAppInfo.mCircle);
                                       mAndroidShare = shareAppInfo.mAndroidShare;
                                       downloadOpen = shareAppInfo.mDownloadIsOpen;
                                   }
                                   dispatchShare(type, map, mAndroidShare, isBearShareBean, shareBean);
                                   // dismissDialog runs here only when dispatchShare did not store
                                   // a new request (unknown level or guard); otherwise
                                   // dispatchShare's callbacks dismiss the dialog.
                                   if (shareSubscription == null) dismissDialog();
                               }
                           }
                        ,
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                shareSubscription = null;
                                dismissDialog();
                                // Errors at this stage are handled by AppNavigator.handleError
                                // instead of a local toast.
                                AppNavigator.handleError(throwable);
                            }
                        }
                );
    }

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent, in which case title stays null and no title-based behaviour
        // applies.
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
        // The activity-centre and school pages each report their own code when created.
        if (TextUtils.equals(title, "活动中心")) {
            ErrorReporter.reportError("4005");
        } else if (TextUtils.equals(title, "商学院")) {
            ErrorReporter.reportError("4004");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareManager != null) {
            shareManager.release();
        }
        if (expressAd != null) {
            expressAd.destroy();
        }
        // Disposing any pending request keeps its callbacks from touching views after the fragment
        // is destroyed.
        if (linkSubscription != null) {
            linkSubscription.dispose();
            linkSubscription = null;
        }
        if (shareSubscription != null) {
            shareSubscription.dispose();
            shareSubscription = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The popup is dismissed only while the activity is still running; when it is finishing
        // the popup is left as it is.
        if (popupWindow != null && !getActivity().isFinishing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // Matches the register call in initContent.
        EventBus.getDefault().unregister(this);
    }
}
