/*
 * Hosts a web page in a pull-to-refresh layout and exposes a JavaScript bridge named "android".
 * Through it the page opens native screens, posts tab-switch events over EventBus, copies text,
 * saves images, plays reward videos and starts WeChat shares. requestShareInfo fetches the app-id
 * lists and hands them to shareToWechat, which fetches invite content according to the user level.
 * shareImageFromText stores a bitmap in pendingBitmap before requestShareLink sends it through
 * saveImageToWechat. The shareRequest and posterRequest fields mark requests in flight, and the
 * "title" argument selects the analytics names, the report codes and, for the sign-in page, an
 * interstitial ad.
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
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.AesUtil;
import unnamed.CustomWebSettings;
import unnamed.ApiConfig;
import unnamed.ApiErrors;
import unnamed.ApiService;
import unnamed.AppNavigator;
import unnamed.BitmapEncoder;
import unnamed.ChatServiceHelper;
import unnamed.CustomPopupWindow;
import unnamed.DensityUtils;
import unnamed.ErrorReporter;
import unnamed.GlobalAds;
import unnamed.ImageSaveUtil;
import unnamed.WebJsInterface;
import unnamed.StringUtils;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ScreenUtil;
import unnamed.SpUtils;
import unnamed.StatusBarUtil;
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
 * Overrides the hooks of BaseWebFragment (web client, settings, URL, parent layout, content setup
 * and bridge registration) and uses its inherited agentWeb, _mActivity, showDialog and
 * dismissDialog; much of the behaviour is chosen by comparing the title argument with fixed page
 * names.
 */
public class SimpleWebFragment extends BaseWebFragment implements View.OnClickListener {

    public TextView titleView;
    public LinearLayout webContainer;
    public CustomPopupWindow shareMenu;
    public IWXAPI wxApi;

    public WeChatShare shareHelper;
    /**
     * Invite link cached after the first successful getPoster call; while it is non-empty,
     * fetchPosterShareUrl copies it at once without another request.
     */
    public String shareUrl;
    public String title;
    /**
     * Read from the preference "user_level" in initContent only; shareToWechat picks its endpoint
     * from it (1 or 2, 3 or 99, anything else only toasts), and it stays 0 until initContent runs.
     */
    public int userLevel;
    /**
     * Last image loaded by downImage or shareImageFromText, held as a mutable copy;
     * saveImageToWechat shares whatever is stored here, so the most recent load wins.
     */
    public Bitmap pendingBitmap;

    /**
     * Non-null while a share-info or invite request is in flight; shareToWechat returns early
     * while it is set, and every callback in this class clears it as its first step.
     */
    public Disposable shareRequest;
    /**
     * Non-null only while getPoster is running, so repeated calls to fetchPosterShareUrl are
     * dropped instead of starting parallel requests.
     */
    public Disposable posterRequest;
    //分享的参数
    public ShareAppInfo shareAppInfo ;
    /**
     * Copied from ShareAppInfo.mDownloadIsOpen in requestShareInfo; a value of 1 lets a moments
     * share in shareToWechat turn into the install-app dialog.
     */
    public int downloadOpen;
    // 看广告逻辑
    public VideoAdManager videoAdHelper;

    //签到页插屏广告
    public TTAdNative adNative;
    /**
     * The one loaded interstitial, kept so onDestroy can destroy it.
     */
    public TTNativeExpressAd expressAd;
    /**
     * Wall-clock milliseconds recorded just before render() is called on the loaded ad.
     */
    public long adLoadTime;
    /**
     * View delivered by onRenderSuccess of the rendered ad.
     */
    public View adView;
    public CountDownTimer countDownTimer;
    public SmartRefreshLayout refreshLayout;
    /**
     * Set to true on the first onDownloadActive of a download-type ad; nothing in this class
     * resets it.
     */
    public boolean downloadStarted = false;

    public PopupWindow popupWindow;

    @Override
    public void onResume() {
        super.onResume();
        // Opens an analytics page session named after the title; onPause closes the same name, so
        // the title checks in both methods must stay in step. Any other title records nothing.
        if(TextUtils.equals(title,"活动中心")){
            MobclickAgent.onPageStart("activity");
        }else if(TextUtils.equals(title,"商学院")){
            MobclickAgent.onPageStart("school");
        }

    }



    @Override
    public WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Without this call, the header started by a pull-to-refresh would keep spinning
                // after the reload.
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
                // Returning false for a null URL leaves it to the WebView's default handling.
                if (null == url) return false;
                try {
                    if (url.startsWith("weixin://")) {
                        try {
                            //启动微信
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            // NEW_TASK starts WeChat in its own task instead of on top of this
                            // activity's stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtils2.show("检查到您手机没有安装微信，请安装后使用该功能");
                        }
                        return true;
                    } else {
                        //加密登录凭证，结果未使用
                        AesUtil.encrypt("TOKEN_KEY_PLACEHOLDER", SpUtils.getString(MyApplication.getContext(), "xpqod"));
                        // Any other URL is loaded into the same view and reported as handled, so
                        // links stay in this WebView. An exception here is swallowed, and true is
                        // still returned.
                        view.loadUrl(url);
                    }
                } catch (Exception e) {
                }

                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url =null;
                // On Lollipop and newer the URL is read from the request; below that the request's
                // toString is used as the URL. The rest mirrors the String overload above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) url = request.getUrl().toString();
                else {
                    url = request.toString();
                }
                if (null == url) return false;
                try {
                    if (url.startsWith("weixin://")) {
                        try {
                            //启动微信
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtils2.show("检查到您手机没有安装微信，请安装后使用该功能");
                        }
                        return true;
                    } else {
                        //加密登录凭证，结果未使用
                        AesUtil.encrypt("TOKEN_KEY_PLACEHOLDER", SpUtils.getString(MyApplication.getContext(), "xpqod"));
                        view.loadUrl(url);
                    }
                } catch (Exception e) {
                }

                return true;
            }
        };
    }
   
    @Override
    public void initContent(View view, Bundle savedInstanceState) {
        // Matched by the unregister in onDestroy; bindSuccessEvent receives events only between
        // the two calls.
        EventBus.getDefault().register(this);
        // Sizes the placeholder view to the status bar height so the content begins below it.
        StatusBarUtil.setViewHeight(view.findViewById(R.id.view_statusbar), ScreenUtil.getStatusBarHeight(_mActivity));
        refreshLayout = view.findViewById(R.id.srf_web);
        Toolbar toolbar = view.findViewById(R.id.toolbar_base_activity);
        toolbar.setTitle("");
        // The navigation arrow first steps back in the page history; the activity is finished only
        // when agentWeb.back() reports nothing to go back to.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!agentWeb.back()) {
                    getActivity().finish();
                }
            }
        });
        titleView = view.findViewById(R.id.tv_title);
        // Read once here, so a level stored later is not seen by shareToWechat until the fragment
        // is created again.
        userLevel = SpUtils.getInt(MyApplication.getContext(), "user_level");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // The native toolbar is hidden, but the page can still show, hide or retitle titleView
        // through setNavigationBar.
        toolbar.setVisibility(View.GONE);
        ScreenUtil.enterFullScreen(getActivity());
        ScreenUtil.keepScreenOn(getActivity());
        webContainer = (LinearLayout) view.findViewById(R.id.ll_web_container);
        // Only the page titled 签到 loads an interstitial. adNative must be created first because
        // loadInteractionAd calls it.
        if("签到".equals(title)){
            adNative = TTAdSdk.getAdManager().createAdNative(getActivity());
            loadInteractionAd(getResources().getString(R.string.banner_ad));//获取插屏广告
        }
        //刷新控件初始化
        refreshLayout.setEnableAutoLoadMore(true);
        // Load-more is switched off a few lines below, so only pull-to-refresh is active; header
        // and footer heights are 38 dp.
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38f);
        refreshLayout.setFooterHeight(38f);
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.refresh), getResources().getColor(R.color.colorPrimary));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        // A pull reloads the current page; finishRefresh in the WebViewClient callbacks stops the
        // header when that load ends.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                agentWeb.getUrlLoader().reload();
            }
        });
    }

    @Override
    public void onAgentWebReady(AgentWeb web) {
        // Registers the bridge under the JavaScript name "android", so the page calls
        // window.android.share2wx() and the like. Bridge methods run on a WebView background
        // thread, which is why many of them wrap view or request work in runOnUiThread.
        agentWeb.getJsInterfaceHolder().addJavaObject("android", new WebJsInterface() {
            @Override
            @JavascriptInterface
            public void share2wx() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // appType 1 selects the mGroup list and a share with isFriend false.
                        // Passing false means the server's invite text is used, so no ShareBean is
                        // needed.
                        requestShareInfo(1, false, null);
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void share2pyq() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // appType 2 selects the mCircle list and makes isFriend true in
                        // shareToWechat, which is what enables its install-app branch.
                        requestShareInfo(2, false, null);
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void goback() {
                // Calls the fragment's back handling directly, without switching to the UI thread
                // first.
                onBackPressedSupport();
            }

            @Override
            @JavascriptInterface
            public void jump2DownLoadApp(String url) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty URL is reported instead of firing an intent. Otherwise an
                        // ACTION_VIEW intent hands the URL to any app that can open it, and a
                        // toast is shown when no such app exists.
                        if (TextUtils.isEmpty(url)) {
                            ToastUtils2.show("下载地址为空");
                        } else {
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(url);
                                intent.setData(content_url);
                                startActivity(intent);
                            } catch (ActivityNotFoundException activityNotFound) {
                                ToastUtils2.show("没有找到可以打开下载地址的应用");
                            }
                        }
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void taskMore() {
                // Only posts the tab-switch event; whichever subscriber owns the bottom navigation
                // acts on it.
                EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
            }


            @Override
            @JavascriptInterface
            public void taskVideo() {
                // Opens the tutorial page through AppNavigator, which is given a relative path and
                // the activity.
                AppNavigator.openWebPage("新手教程", "webview/newbie_tutorial.html?", SimpleWebFragment.this.getActivity());
            }


            @Override
            @JavascriptInterface
            public void taskFuli() {
                EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
            }

            @Override
            @JavascriptInterface
            public void taskDown() {
                AppNavigator.openWebPage("朋友圈防屏蔽下载", "webview/browser_list.html?", SimpleWebFragment.this.getActivity());
            }

            @Override
            @JavascriptInterface
            public void taskPhone() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Flag 1 is passed to the SMS dialog as given. The dialog is added without
                        // a container and committed allowing state loss, so the commit does not
                        // throw if the activity state is already saved. The dismiss listener does
                        // nothing.
                        SMSverificationDialogFragment messageVerifyCodeFragment = SMSverificationDialogFragment.createWithFlag(1);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .add(messageVerifyCodeFragment, "sms")
                                .commitAllowingStateLoss();
                        messageVerifyCodeFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                    }
                });
            }

            //签到
            @Override
            @JavascriptInterface
            public void taskTime() {
                // 签到 is the exact title initContent checks before it loads the interstitial ad.
                AppNavigator.openWebPage("签到", "webview/signIn_ad.html?", SimpleWebFragment.this.getActivity());
            }

            @Override
            @JavascriptInterface
            public void taskFriend() {
                // taskFriend, taskPic and shareShowOff all open the same poster-invite screen.
                SimpleWebFragment.this.startActivity(new Intent(getActivity(), PicInviteMvpActivity.class));
            }

            @Override
            @JavascriptInterface
            public void taskPic() {
                SimpleWebFragment.this.startActivity(new Intent(getActivity(), PicInviteMvpActivity.class));
            }

            //文章任务
            @Override
            @JavascriptInterface
            public void taskArticle() {
                EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
            }

            //邀请人数
            @Override
            @JavascriptInterface
            public void taskInvite() {
                // Switches to the team tab, unlike taskMore, taskFuli and taskArticle, which all
                // target home.
                EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_team"));
            }

            //跳转网页
            @Override
            @JavascriptInterface
            public void jumpWebPage(String json) {

                // The page supplies the target URL and whether to show a title bar; the title
                // passed is empty.
                JumpH5Bean jsonBean = new Gson().fromJson(json, JumpH5Bean.class);
                SimpleWebActivity.openWebPage(_mActivity, "", jsonBean.getUrl(), jsonBean.isShowTitleBar());
            }


            //复制链接-分享给好友
            @Override
            @JavascriptInterface
            public void shareLink() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Copies the cached invite link, or fetches it first; see
                        // fetchPosterShareUrl.
                        fetchPosterShareUrl();
                    }
                });
            }

            //分享海报
            @Override
            @JavascriptInterface
            public void shareShowOff() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SimpleWebFragment.this.startActivity(new Intent(getActivity(), PicInviteMvpActivity.class));
                    }
                });
            }

            /**
             * WEB端微信分享接口 带参数
             */
            @Override
            @JavascriptInterface
            public void taskShare(String json) {
                // share_type "3" maps to appType 1 and "4" to appType 2; any other value, or JSON
                // that parses to null, does nothing. Passing true makes shareToWechat use this
                // bean's URL, title, description and image instead of the server's invite text.
                ShareBean shareBean = new Gson().fromJson(json, ShareBean.class);
                if (shareBean != null ) {
                    if (TextUtils.equals(shareBean.getShare_type(), "3")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                requestShareInfo(1, true, shareBean);
                            }
                        });
                    } else if (TextUtils.equals(shareBean.getShare_type(), "4")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                requestShareInfo(2, true, shareBean);
                            }
                        });
                    }
                }
            }


            //图片
            @Override
            @JavascriptInterface
            public void downImage(String json) {
                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Malformed JSON or a null bean ends the call without telling the page.
                        DownImgBean jsonBean;
                        try {
                            jsonBean = new Gson().fromJson(json, DownImgBean.class);
                        } catch (JsonParseException e) {
                            return;
                        }
                        if (jsonBean == null) {
                            return;
                        }
                        // Glide is bound to the activity, so the load follows that activity's
                        // lifecycle.
                        Glide.with(_mActivity).asBitmap().load(jsonBean.url).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // A mutable copy is kept because Glide may reuse the bitmap it
                                // hands over. Bitmap.copy returns null when it cannot allocate,
                                // hence the null check.
                                pendingBitmap = resource.copy(resource.getConfig(), true);
                                if (pendingBitmap != null) {
                                    // An empty name falls back to the current time in milliseconds
                                    // as the file name.
                                    String fileName = !TextUtils.isEmpty(jsonBean.name) ? jsonBean.name : String.valueOf(System.currentTimeMillis());
                                    ImageSaveUtil.saveBitmap(pendingBitmap, fileName, _mActivity);
                                    // The page learns the outcome through its downImageDone
                                    // function: "success" here, or "fail" from onLoadFailed. A
                                    // null copy reports nothing.
                                    agentWeb.getJsAccessEntrace().quickCallJs("downImageDone", "success");
                                    //保存图片统计
                                    MobclickAgent.onEvent(getActivity(),"save_image");
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                agentWeb.getJsAccessEntrace().quickCallJs("downImageDone", "fail");
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void getToken() {
                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The encrypted token is handed only to a page whose current URL passes
                        // ApiConfig.isAppHost; any other page gets no callback at all.
                        if (!ApiConfig.isAppHost(agentWeb.getWebCreator().getWebView().getUrl())) {
                            return;
                        }
                        String xpqod = SpUtils.getString(MyApplication.getContext(), "xpqod");
                        String encrypt = AesUtil.encrypt("TOKEN_KEY_PLACEHOLDER", xpqod);
                        // The result is delivered by evaluating getTokenDone('<encrypted>') in the
                        // page, so the page must define that function globally.
                        agentWeb.getWebCreator().getWebView().loadUrl("javascript:getTokenDone('" + encrypt + "')");
                    }
                });

            }

            @Override
            @JavascriptInterface
            public void shareImg(String json) {
               getActivity().runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       // Copies the text and downloads the first image before a share target is
                       // chosen; see shareImageFromText.
                       shareImageFromText(json);
                   }
               });

            }

            @Override
            @JavascriptInterface
            public void onCallback() {
                // Uses the same launcher intent as the WebViewClient; the page gets no result
                // either way.
                try {
                    //启动微信
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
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
                // Empty content skips the clipboard, but WeChat is still opened.
                if (!TextUtils.isEmpty(content)) {
                    copyText(content);
                }

                try {
                    //启动微信
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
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
            public void saveImg(String json) {
                // Only the first URL in the list is used; showLoadImageDialog itself reports an
                // empty URL, while the content is copied either way.
                TextImgBean jsonBean = new Gson().fromJson(json, TextImgBean.class);
                showLoadImageDialog(jsonBean.getUrl().get(0));
                copyText(jsonBean.getContent());

            }

            //跳转原生资讯详情
            @Override
            @JavascriptInterface
            public void getNewsInfo(String json) {
                // Type "1" opens the article detail, and "2" opens the same activity with isVideo
                // true; any other type does nothing. The id must be numeric for Integer.parseInt.
                NewsInfoBean newsInfoBean = new Gson().fromJson(json, NewsInfoBean.class);
                String type = newsInfoBean.getType();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(type, "1")) { //资讯
                            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                            intent.putExtra("newsId", Integer.parseInt(newsInfoBean.getId()));
                            getActivity().startActivity(intent);

                        } else if (TextUtils.equals(type, "2")) { //视频
                            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                            intent.putExtra("newsId", Integer.parseInt(newsInfoBean.getId()));
                            intent.putExtra("isVideo", true);
                            getActivity().startActivity(intent);

                        }
                    }
                });

            }

            @Override
            @JavascriptInterface
            public void goSearchArticlePage() {
                // Opens the search screen on a fixed external search page with a fixed title.
                SearchAritvleWebActivity.actionStartActivity(getActivity(), "搜索公众号文章", "https://weixin.sogou.com/");
            }

            @Override
            @JavascriptInterface
            public void goMyArticleListPage() {
                startActivity(new Intent(getActivity(), ArtivleUpLoadActivity.class));
            }

            /**
             *  打开活动页面
             */
            @Override
            @JavascriptInterface
            public void activityList(String json) {
                // The analytics event is counted only on the activity centre page; the navigation
                // happens for any title.
                if(TextUtils.equals(title,"活动中心")){
                    MobclickAgent.onEvent(MyApplication.getContext(),"activity_sign_in");
                }
                ActivityListBean jsonBean = new Gson().fromJson(json, ActivityListBean.class);
                // Passes the page's showNavigationBar flag on to the opened page, with an empty
                // title.
                AppNavigator.openWebPage("", jsonBean.getUrl(), SimpleWebFragment.this.getActivity(), jsonBean.isShowNavigationBar());
            }

            @Override
            @JavascriptInterface
            public void setNavigationBar(String json) {
                // A non-empty title replaces the text, and the flag shows or hides titleView; the
                // toolbar stays hidden from initContent.
                ActivityList2Bean jsonBean = new Gson().fromJson(json, ActivityList2Bean.class) ;
                SimpleWebFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(jsonBean.getTitle())) {
                            titleView.setText(jsonBean.getTitle());
                        }
                        titleView.setVisibility(jsonBean.isShowNavigationBar() ? View.VISIBLE : View.GONE);
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void pagekips(String index) {
                // "0" to "3" select home, video, team and mine; an empty index, or any other
                // value, is ignored.
                if (!TextUtils.isEmpty(index)) {
                    switch (index) {
                        case "0":
                            EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
                            break;
                        case "1":
                            EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_video"));
                            break;
                        case "2":
                            EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_team"));
                            break;
                        case "3":
                            EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_mine"));
                            break;
                    }
                }
            }

            /**
             * 切换底部导航页面或进入资讯页面
             */
            @Override
            @JavascriptInterface
            public void clientJump(String json) {
                // Types "0" to "3" switch tabs (home, team, school, mine), with analytics events
                // only on the activity centre page. Types "5" and "6" open a news or video detail
                // whose id comes from param and must pass StringUtils.isNumeric. Any other type is
                // ignored.
                ClientJumpBean clientJumpBean = new Gson().fromJson(json, ClientJumpBean.class);
                String type = clientJumpBean.getType();
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "0":
                            EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
                            if(TextUtils.equals(title,"活动中心")){
                                MobclickAgent.onEvent(MyApplication.getContext(),"activity_share");
                            }
                            break;
                        case "1":
                            EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_team"));
                            if(TextUtils.equals(title,"活动中心")){
                                MobclickAgent.onEvent(MyApplication.getContext(),"activity_team");
                            }
                            break;
                        case "2":
                            EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_school"));
                            break;
                        case "3":
                            EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_mine"));
                            break;
                        case "5":
                            if (StringUtils.isNumeric(clientJumpBean.getParam())) {
                                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                                intent.putExtra("newsId", Integer.parseInt(clientJumpBean.getParam()));
                                getActivity().startActivity(intent);
                            } else {
                                ToastUtils2.show("参数格式化错误");
                            }
                            break;
                        case "6":
                            if (StringUtils.isNumeric(clientJumpBean.getParam())) {
                                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                                intent.putExtra("newsId", Integer.parseInt(clientJumpBean.getParam()));
                                intent.putExtra("isVideo", true);
                                getActivity().startActivity(intent);
                            } else {
                                ToastUtils2.show("参数格式化错误");
                            }
                            break;
                    }
                }
            }

            //分享公众号文章
            @Override
            @JavascriptInterface
            public void artivesShares(String json) {
                // optString yields an empty string for missing keys, so an absent field ends in
                // shareArticle's failure toast rather than an exception.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String shareUrl = jsonObject.optString("share_url");
                        String title = jsonObject.optString("title");
                        String path = jsonObject.optString("path");
                        String shareDesc = jsonObject.optString("share_desc");
                        String checkPackage = jsonObject.optString("android_share");
                        shareArticle(shareUrl, title,path,shareDesc,checkPackage);


                    } catch (org.json.JSONException jsonException) {
                        ToastUtils2.show("json解析错误");
                    }
                }else {
                    ToastUtils2.show("获取文章详情失败");
                }


            }

            //打开客服
            @Override
            @JavascriptInterface
            public void chat_service() {

                // Starts the customer-service chat with the user's identity; see
                // openCustomerService.
                openCustomerService();
            }

            //红包弹框
            @Override
            @JavascriptInterface
            public void showRedPack(String json) {
                // Both red_packet_name and amount must be non-empty for the dialog to appear;
                // otherwise nothing is shown and no message is given.
                if(!TextUtils.isEmpty(json)){
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String redPacketName = jsonObject.optString("red_packet_name");
                        String amount = jsonObject.optString("amount");
                        if(!TextUtils.isEmpty(redPacketName) && !TextUtils.isEmpty(amount)){
                            RedPackageNewFragment newFragment = RedPackageNewFragment.createWithTitleAndAmount(redPacketName, amount);
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .add(newFragment,"share_article")
                                    .commitAllowingStateLoss();
                        }

                    }catch (org.json.JSONException jsonException){
                        ToastUtils2.show("json解析错误");
                    }

                }else {
                    ToastUtils2.show("获取红包数据失败");
                }
            }

            @Override
            @JavascriptInterface
            public void seeAdVideo() {

                // Switches to the UI thread before touching the video helper; the page learns the
                // result through onFinishTask.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playAdVideo();
                    }
                });

            }

            @Override
            @JavascriptInterface
            public void mineGoods() {
                MyPickUpActivity.start(requireActivity());
            }

            @Override
            @JavascriptInterface
            public void redPacket() {
                // redPacket, getRedPage and pintuan all open the same group screen.
                MyJoinGroupActivity.start(requireActivity());
            }

            @Override
            @JavascriptInterface
            public void accountAmount() {
                // Logs at assert level before opening the balance screen.
                Logger.wtf("准备跳转到余额");
                MillionIncomeActivity.start(requireActivity());
            }


            @Override
            @JavascriptInterface
            public void revenueRecord() {
                JoinGroupRecordActivity.start(requireActivity());
            }


            /**
             * 复制文案后跳转微信
             */
            @Override
            @JavascriptInterface
            public void copyNameAndOpenWechat(String url) {
                // The argument is copied as given, and copyText ignores an empty value; WeChat is
                // launched regardless.
                copyText(url);
                try {
                    //启动微信
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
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
            public void getRedPage() {
                MyJoinGroupActivity.start(requireActivity());
            }
            /**
             * 拼团
             */
            @Override
            @JavascriptInterface
            public void pintuan() {
                MyJoinGroupActivity.start(requireActivity());
            }


            @Override
            @JavascriptInterface
            public void poster() {
                PicInviteMvpActivity.launch(requireActivity());
            }

            /**
             * web 跳转订单确认页
             */
            @Override
            @JavascriptInterface
            public void goOrderSure(String json) {
                // The raw JSON is forwarded unparsed to the order screen; an empty string does
                // nothing.
                Logger.wtf("传递过来的字符为:" + json);
                if (!TextUtils.isEmpty(json)) {
                    ComfirmOrderActivity.start(requireActivity(), json);
                }
            }



        });

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    /**
     * Page titles are ignored; the visible title comes from the argument or from setNavigationBar.
     */
    @Override
    public void onTitleReceived(String receivedTitle) {
    }

    @Nullable
    @Override
    public String getUrl() {
        // The page address is the "url" argument supplied by whoever creates the fragment.
        return getArguments().getString("url");
    }

    @Nullable
    @Override
    public IAgentWebSettings getWebSettings() {
        return new CustomWebSettings(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page session opened in onResume for the same title.
        if(TextUtils.equals(title,"活动中心")){
            MobclickAgent.onPageEnd("activity");
        }else if(TextUtils.equals(title,"商学院")){
            MobclickAgent.onPageEnd("school");
        }
    }

    @NonNull
    @Override
    public ViewGroup getParentLayout() {
        // The web view goes into the container found in initContent; this field is null before
        // initContent runs.
        return webContainer;
    }

    @Override
    public void onClick(View view) {
        // Share-menu buttons: each starts its action and then dismisses shareMenu when one exists;
        // cancel only dismisses.
        switch (view.getId()) {
            case R.id.android_share_wx_box:
                requestShareInfo(1, false, null);
                if (shareMenu != null) {
                    shareMenu.dismiss();
                }
                break;
            case R.id.android_share_wx_p_box:
                requestShareInfo(2, false, null);
                if (shareMenu != null) {
                    shareMenu.dismiss();
                }
                break;
            case R.id.android_share_link:
                fetchPosterShareUrl();
                if (shareMenu != null) {
                    shareMenu.dismiss();
                }
                break;
            case R.id.tv_cancel:
                if (shareMenu != null) {
                    shareMenu.dismiss();
                }
                break;
            //分享海报
            case R.id.ll_share_show_off:
                startActivity(new Intent(getActivity(), PicInviteMvpActivity.class));
                if (shareMenu != null) {
                    shareMenu.dismiss();
                }
                break;
        }
    }



    /**
     * 复制文本
     */
    public final void copyText(String content) {
        // Empty text is ignored, leaving the clipboard unchanged.
        if (!TextUtils.isEmpty(content)) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("内容", content);
            clipboard.setPrimaryClip(clip);
        }

    }

    /**
     * 复制分享链接
     */
    public final void copyInviteLink() {
        if (!TextUtils.isEmpty(shareUrl)) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip joins a fixed invitation sentence, the app name and, after a newline, the
            // cached link.
            ClipData clip = ClipData.newPlainText("短链", "我玩" + getString(R.string.app_name) + "3天赚了100元，邀你一起来赚钱\n" + shareUrl);
            clipboard.setPrimaryClip(clip);
            ToastUtils2.show("复制成功!快去粘贴邀请好友吧!");
        } else {
            ToastUtils2.show("获取链接失败!");
        }
    }
    /**
     * Copies the invite link, fetching it from getPoster on first use. The order of checks
     * matters: a cached link returns at once, a request already in flight returns without a second
     * dialog, and only then is the loading dialog shown and the request started.
     */
    public void fetchPosterShareUrl(){

        if (!TextUtils.isEmpty(shareUrl)) {
            copyInviteLink();
            return;
        }
        if (posterRequest != null) return;
        showDialog("正在请求链接...");
        // Both callbacks dismiss the dialog; on success the URL is cached, so later calls need no
        // network.
        posterRequest = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl()).getPoster()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<PosterBean>>() {
                    @Override
                    public void accept(HttpResult<PosterBean> posterBeanHttpResult) {
                        PosterBean posterBean = posterBeanHttpResult.getData();
                        // Cleared first so the next call is not blocked by this finished request.
                        posterRequest = null;
                        dismissDialog();
                        shareUrl = posterBean.getUrl();
                        copyInviteLink();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        posterRequest = null;
                        dismissDialog();
                        // API errors carry a server message; any other throwable shows its own
                        // message.
                        if (throwable instanceof ApiErrors.ApiException) {
                            ToastUtils2.show(((ApiErrors.ApiException) throwable).message);
                        } else {
                            ToastUtils2.show(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is read here, before onResume; initContent and several bridge methods also use
        // it to pick analytics names and the sign-in ad.
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
        // Reports a fixed code for each of the two named pages; other titles report nothing.
        if(TextUtils.equals(title,"活动中心")){
            ErrorReporter.reportError("4005");
        }else if(TextUtils.equals(title,"商学院")){
            ErrorReporter.reportError("4004");
        }
    }
    //分享数据
    public final void requestShareInfo(final int appType, boolean isNeedRequest,ShareBean shareBean) {
        // Fetches the app-id lists for appType 1 or 2 and passes them to shareToWechat. Because
        // shareToWechat refuses to run while shareRequest is set, the success callback must clear
        // the field before calling it.
        showDialog("正在请求链接...");
        shareRequest = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl()).getAppShareInfo(appType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<ShareAppInfo>>() {
                    @Override
                    public void accept(HttpResult<ShareAppInfo> shareInfo) {
                        shareRequest = null;
                        // Stored in the field because shareToWechat's install-app branch later
                        // reads mCircle, mUserDownload and mDownloadPrice from it.
                        shareAppInfo = shareInfo.getData();
                        LinkedHashMap<String, String> map = null;
                        String androidShare = "";
                        if(shareAppInfo != null){
                            // appType 1 uses mGroup, and any other value mCircle. Null data leaves
                            // the map null and androidShare empty, and downloadOpen keeps its
                            // previous value.
                            List<ShareAppInfo.GroupBean> mGroup = appType == 1 ? shareAppInfo.mGroup : shareAppInfo.mCircle;
                            map = buildGroupMap(mGroup);
                            androidShare = shareAppInfo.mAndroidShare;
                            downloadOpen = shareAppInfo.mDownloadIsOpen;
                        }
                        shareToWechat(appType, map, androidShare,isNeedRequest,shareBean);
                        // Example: for userLevel 2, shareToWechat assigns a new shareRequest, so
                        // the dialog is left for that request's callbacks to dismiss. For
                        // userLevel 0 it only toasts, the field stays null and the dialog closes
                        // here.
                        if (shareRequest == null) dismissDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        shareRequest = null;
                        dismissDialog();
                        AppNavigator.handleError(throwable);
                    }
                });

    }

    /**
     * Fetches the same share info as requestShareInfo, then sends pendingBitmap to WeChat. isGroup
     * true maps to appType 1 and mGroup, false to appType 2 and mCircle. It leaves shareAppInfo
     * and downloadOpen untouched, and the dialog is dismissed after saveImageToWechat.
     */
    public final void requestShareLink(final boolean isGroup) {
        int appType = 0;
        if(!isGroup){
            appType = 2;
        }else {
            appType = 1;
        }

        showDialog("正在请求链接...");
        final int finalAppType = appType;
        shareRequest = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl()).getAppShareInfo(appType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<ShareAppInfo>>() {
                    @Override
                    public void accept(HttpResult<ShareAppInfo> shareInfo) {
                        shareRequest = null;
                        ShareAppInfo data = shareInfo.getData();
                        LinkedHashMap<String, String> map = null;
                        String androidShare = "";
                        if(data != null){
                            List<ShareAppInfo.GroupBean> mGroup = finalAppType == 1 ? data.mGroup : data.mCircle;
                            map = buildGroupMap(mGroup);
                            androidShare = data.mAndroidShare;
                        }
                        saveImageToWechat(isGroup,map,androidShare);
                        dismissDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        shareRequest = null;
                        dismissDialog();
                        ToastUtils2.show("获取分享信息错误" + throwable.getMessage());
                    }
                });

    }

    /**
     * Maps each group's package name to its app id in list order. A later entry with the same
     * package name replaces the app id but keeps the first entry's position. Null or empty input
     * yields an empty map, never null.
     */
    @NonNull
    public final LinkedHashMap<String, String> buildGroupMap(List<ShareAppInfo.GroupBean> mGroup) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (mGroup != null && !mGroup.isEmpty()) {
            for (ShareAppInfo.GroupBean groupBean : mGroup) {
                map.put(groupBean.mBagName, groupBean.mAppId);
            }
        }
        return map;
    }

    /**
     * Requests invite-page content and shares it to WeChat; the first check drops the call while
     * another share request is pending. Level 1 or 2 uses getInviteUrl, and level 3 or 99 uses
     * getInviteUrlpond. Both success callbacks run the same logic, so a change to one must be
     * mirrored in the other.
     */
    public void shareToWechat(final int appType, final LinkedHashMap<String, String> finalMap, final String androidShare, final boolean isNeedShare, final ShareBean shareBean) {
        if (shareRequest != null) return;
        showDialog("正在请求链接...");
        if (userLevel == 1 || userLevel == 2) {
            // The callbacks clear shareRequest and dismiss the dialog before they inspect the
            // data.
            shareRequest = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl()).getInviteUrl().compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<HttpResult<TeamShareUrlBean>>() {
                        @Override
                        public void accept(HttpResult<TeamShareUrlBean> httpResult) {
                            shareRequest = null;
                            dismissDialog();
                            if (httpResult.getData() != null) {
                                ToastUtils2.show("获取成功");
                                String mUrl = null;
                                String mTitle = null;
                                String mDesc = null;
                                String mImg = null;
                                // With isNeedShare, the page's ShareBean supplies all four fields,
                                // and the server data only has to be non-null. A null bean leaves
                                // them null, which ends in the 获取分享出错 toast.
                                if (isNeedShare) {
                                    if (shareBean != null) {
                                        mUrl = shareBean.getShare_url();
                                        mTitle = shareBean.getTitle();
                                        mDesc = shareBean.getShare_desc();
                                        mImg = shareBean.getPath();
                                    }
                                } else {
                                    mUrl = httpResult.getData().mUrl;
                                    mTitle = httpResult.getData().mTitle;
                                    mDesc = httpResult.getData().mDesc;
                                    mImg = httpResult.getData().mImg;
                                }
                                // URL, title, description and image must all be non-empty before
                                // any share is attempted.
                                if (!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mDesc) && !TextUtils.isEmpty(mImg)) {
                                    boolean isFriend = appType == 2;
                                    // createApi receives the package-to-app-id map and
                                    // androidShare; a null result skips sharing without any
                                    // message.
                                    wxApi = WeChatShareUtils.createApi(finalMap,androidShare);
                                    if (wxApi != null) {
                                        // The install-app dialog needs all four conditions:
                                        // downloadOpen equal to 1, isNotInstalled true for the
                                        // map, a moments share (appType 2) and ApiConfig.enabled.
                                        // Otherwise the page is shared directly.
                                        if (downloadOpen == 1 && WeChatShareUtils.isNotInstalled(finalMap) && isFriend && ApiConfig.enabled) {
                                            // A null or empty mCircle here means that neither the
                                            // dialog is shown nor the page is shared.
                                            if (shareAppInfo.mCircle != null && shareAppInfo.mCircle.size() > 0) {
                                                // Example: with three mCircle entries, nextInt(3)
                                                // yields 0, 1 or 2, picking one app at random.
                                                // isInstalled becomes true if that app's package
                                                // name appears anywhere in mUserDownload.
                                                int randomRes = new Random().nextInt(shareAppInfo.mCircle.size());
                                                ShareAppInfo.GroupBean group = shareAppInfo.mCircle.get(randomRes);
                                                boolean isInstalled = false;
                                                if(shareAppInfo.mUserDownload != null && shareAppInfo.mUserDownload.size() >0){
                                                    for (int i = 0; i < shareAppInfo.mUserDownload.size(); i++) {
                                                        if(TextUtils.equals(group.mBagName,shareAppInfo.mUserDownload.get(i).mBagName)){
                                                            isInstalled = true;
                                                        }
                                                    }
                                                }

                                                // The dialog gets the chosen app's picture, download
                                                // URL, package and name, plus the price from
                                                // shareAppInfo.
                                                InstallAppDialogFragment installAppDialogFragment = InstallAppDialogFragment.newInstance(group.mPic, shareAppInfo.mDownloadPrice,isInstalled, group.mDownloadUrl,group.mBagName,group.mAppName);
                                                getActivity().getSupportFragmentManager().beginTransaction()
                                                        .add(installAppDialogFragment,"installApp")
                                                        .commitAllowingStateLoss();
                                            }
                                        } else {
                                            WeChatShareUtils.shareWebpage(wxApi, isFriend, mTitle, mDesc, mImg, mUrl);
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
                        public void accept(Throwable throwable) {
                            shareRequest = null;
                            dismissDialog();
                            if (throwable instanceof ApiErrors.ApiException) {
                                ToastUtils2.show(((ApiErrors.ApiException) throwable).message);
                            } else {
                                ToastUtils2.show(throwable.getMessage());
                            }
                        }
                    });
        } else if (userLevel == 3 || userLevel == 99) {
            // Repeats the logic of the level 1 and 2 branch with getInviteUrlpond; only the error
            // path differs, handing the throwable to AppNavigator.handleError.
            shareRequest = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl()).getInviteUrlpond()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<HttpResult<TeamShareUrlBean>>() {
                        @Override
                        public void accept(HttpResult<TeamShareUrlBean> teamShareInfoHttpResult) {
                            shareRequest = null;
                            dismissDialog();
                            if (teamShareInfoHttpResult.getData() != null) {
                                ToastUtils2.show("获取成功");
                                String mUrl = null;
                                String mTitle = null;
                                String mDesc = null;
                                String mImg = null;
                                if (isNeedShare) {
                                    if (shareBean != null) {
                                        mUrl = shareBean.getShare_url();
                                        mTitle = shareBean.getTitle();
                                        mDesc = shareBean.getShare_desc();
                                        mImg = shareBean.getPath();
                                    }
                                } else {
                                    mUrl = teamShareInfoHttpResult.getData().mUrl;
                                    mTitle = teamShareInfoHttpResult.getData().mTitle;
                                    mDesc = teamShareInfoHttpResult.getData().mDesc;
                                    mImg = teamShareInfoHttpResult.getData().mImg;
                                }
                                if (!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mDesc) && !TextUtils.isEmpty(mImg)) {
                                    boolean isFriend = appType == 2;
                                    wxApi = WeChatShareUtils.createApi(finalMap,androidShare);
                                    if (wxApi != null) {
                                        if (downloadOpen == 1 && WeChatShareUtils.isNotInstalled(finalMap) && isFriend && ApiConfig.enabled) {
                                            if (shareAppInfo.mCircle != null && shareAppInfo.mCircle.size() > 0) {
                                                int randomRes = new Random().nextInt(shareAppInfo.mCircle.size());
                                                ShareAppInfo.GroupBean group = shareAppInfo.mCircle.get(randomRes);
                                                boolean isInstalled = false;
                                                if(shareAppInfo.mUserDownload != null && shareAppInfo.mUserDownload.size() >0){
                                                    for (int i = 0; i < shareAppInfo.mUserDownload.size(); i++) {
                                                        if(TextUtils.equals(group.mBagName,shareAppInfo.mUserDownload.get(i).mBagName)){
                                                            isInstalled = true;
                                                        }
                                                    }
                                                }

                                                InstallAppDialogFragment installAppDialogFragment = InstallAppDialogFragment.newInstance(group.mPic, shareAppInfo.mDownloadPrice, isInstalled,group.mDownloadUrl,group.mBagName,group.mAppName);
                                                getActivity().getSupportFragmentManager().beginTransaction()
                                                        .add(installAppDialogFragment,"installApp")
                                                        .commitAllowingStateLoss();
                                            }
                                        } else {
                                            WeChatShareUtils.shareWebpage(wxApi, isFriend, mTitle, mDesc, mImg, mUrl);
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
                        public void accept(Throwable throwable) {
                            shareRequest = null;
                            dismissDialog();
                            AppNavigator.handleError(throwable);
                        }
                    });
        } else {
            // Any other level only shows a toast and starts no request.
            ToastUtils2.show("暂未获取等级信息!");
        }
    }

    /**
     * Shares an article page to WeChat. Title, description, image path and URL must all be
     * non-empty, and WeChat must be installed. The helper is kept in shareHelper so that onDestroy
     * can release it.
     */
    public void shareArticle(String shareUrl, String title,String path,String desc,String checkPackage){
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(path) || TextUtils.isEmpty(shareUrl)){
            ToastUtils2.show("获取分享信息失败!");
            return;
        }
        shareHelper = WeChatShare.init(getActivity());
        if (!shareHelper.getWxApi().isWXAppInstalled()) {
            Toast.makeText(getActivity(), "没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // The page's android_share value arrives here as checkPackage; the remaining arguments are
        // passed exactly as written.
        shareHelper.shareWebpage(shareUrl,title,desc,path,false,null,checkPackage,Boolean.FALSE);
    }

    //把已下载的图片分享到微信
    public final void saveImageToWechat(final boolean isGroup, LinkedHashMap<String, String> map, String androidShare) {
        // Relies on shareImageFromText having stored pendingBitmap first; when nothing is stored,
        // the user is told the image failed.
        if(pendingBitmap == null){
            ToastUtils2.show("图片下载错误");
            return;
        }
        String imgId = BitmapEncoder.encode(pendingBitmap);
        // A null api from createApi skips the share without a message.
        wxApi = WeChatShareUtils.createApi(map, androidShare);
        if (wxApi != null) {
            WeChatShareUtils.shareImage(pendingBitmap,imgId,isGroup, wxApi);
        }
    }

    //在线客服
    public final void openCustomerService() {
        // Starts the chat with a visitor description of the form 系统:Andrid 平台:<app name>
        // 昵称:<nickname> ID:<uid>. The third argument is the host string resource followed by the
        // uid.
        ChatServiceHelper chatServiceHelper = new ChatServiceHelper(getActivity());
        String userId = SpUtils.getString(MyApplication.getContext(), "uid");
        String userInfo = TextUtils.concat("系统:Andrid 平台:",
                getResources().getString(R.string.app_name),
                " 昵称:",
                SpUtils.getString(MyApplication.getContext(), "nick_name"),
                " ID:",
                userId).toString();

        chatServiceHelper.startChat(getResources().getString(R.string.moor_id), userInfo,
                TextUtils.concat(getResources().getString(R.string.host), userId).toString());
    }


    /**
     * 加载插屏模板广告
     */
    public final void loadInteractionAd(String codeId) {
        //拿到屏幕宽度，单位转换成dp
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // The requested width in dp is the screen width converted by px2dp, minus 34. For example,
        // if px2dp returns 360, the ad is requested 326 dp wide. A height of 0 is passed as given.
        int width = wm.getDefaultDisplay().getWidth();
        float expressViewWidth = DensityUtils.px2dp(getActivity(), width) -34;
        float expressViewHeight = 0;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        //调用广告请求接口
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
               // Load errors are only logged; no retry is made.
               Logger.wtf("广告错误:"+ i + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                //只请求了一个广告，取第一个
                if (list == null || list.size() == 0) {
                    // A null or empty list leaves expressAd unchanged.
                    return;

                }
                expressAd = list.get(0);
                // Listeners are attached before render() is called, so the render callbacks reach
                // them.
                setupExpressAd(expressAd);
                adLoadTime = System.currentTimeMillis();
                expressAd.render();
            }
        });
    }

    //广告展示
    public final void setupExpressAd(TTNativeExpressAd expressAd) {


        // The interaction listener only records the rendered view. Download-type ads alone get a
        // download listener as well, which marks downloadStarted.
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
            }

            @Override
            public void onAdShow(View view, int i) {
            }

            //广告关闭
            @Override
            public void onAdDismiss() {
            }


            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                adView = view;

            }

            @Override
            public void onRenderFail(View view, String s, int i) {
            }
        });
        //下载型广告(交互类型 4)，在此处提前注册下载回调监听
        if (expressAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        expressAd.setDownloadListener(new TTAppDownloadListener() {
            //开始下载后回调
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first active-download callback changes state.
                if (!downloadStarted) {
                    downloadStarted = true;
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

            @Override
            public void onIdle() {
            }
        });
    }

    /**
     * Copies the text at once, then loads the first image with the application context, so the
     * load is not tied to this fragment's lifecycle. On success the mutable copy replaces
     * pendingBitmap, and requestShareLink sends it on.
     */
    public final void shareImageFromText(String json){
        TextImgBean jsonBean = new Gson().fromJson(json, TextImgBean.class);
        copyText(jsonBean.getContent());
        Glide.with(MyApplication.getContext()).asBitmap().load(jsonBean.getUrl().get(0)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The copy is checked for recycling before it is stored; a recycled copy only
                // produces a toast.
                Bitmap mutableBitmap = resource.copy(resource.getConfig(), true);
                boolean isRecycled = mutableBitmap.isRecycled();
                if (isRecycled) {
                    ToastUtils2.show("图片被回收了");
                } else {
                    pendingBitmap = mutableBitmap;
                    // Example: share_type "3" leads to requestShareLink(true), that is appType 1
                    // with mGroup; "4" or any other value leads to requestShareLink(false), that
                    // is appType 2 with mCircle.
                    if (TextUtils.equals(jsonBean.getShare_type(), "3")) {
                        requestShareLink(true);
                    } else {
                        requestShareLink(false);
                    }
                }


            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }


            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // A failed download only toasts; the page is not notified.
                ToastUtils2.show("图片下载失败");
            }
        });
    }

    //播放广告视频
    public final void playAdVideo() {
        // Plays a reward video for the globally configured ad. Whenever no video can be started
        // (no configuration, or an empty adId), the page's onFinishTask is called at once along
        // with a toast, so the page is not left waiting.
        GlobalAdBean.LsitBean adBean = GlobalAds.getGlobalAd();
        if (adBean != null) {
            // The helper is created once and reused, so every later play reports through the
            // listener fixed here.
            if (videoAdHelper == null) {
                videoAdHelper = new VideoAdManager(getActivity(), null, new VideoAdManager.Listener() {
                    @Override
                    public void onVideoComplete() {
                        // On completion, code 6004 is reported, and onFinishTask tells the page
                        // the task is done.
                        ErrorReporter.reportError("6004");
                        Logger.wtf("广告......");
                        agentWeb.getJsAccessEntrace().quickCallJs("onFinishTask");
                    }

                    @Override
                    public void onLoadingVideoFinish(int result) {
                        // STATE_NO_AD ends the task the same way as a missing configuration; other
                        // results are only logged.
                        if (result == VideoAdManager.STATE_NO_AD) {
                            agentWeb.getJsAccessEntrace().quickCallJs("onFinishTask");
                            ToastUtils2.show("暂无视频内容，请点击分享海报获得机会");
                        }
                        Logger.wtf("广告...onLoadingVideoFinish");

                    }

                    @Override
                    public void onAdShow() {
                    }
                });
            }
            // resource 1 selects the primary source; every other value falls through to the
            // secondary source.
            if (adBean.resource == 1) {
                if (!TextUtils.isEmpty(adBean.adId)) {
                    videoAdHelper.showPrimarySourceVideo(adBean.adId);
                } else {
                    agentWeb.getJsAccessEntrace().quickCallJs("onFinishTask");
                    ToastUtils2.show("暂无视频内容，请点击分享海报获得机会");
                }
            } else {
                if (!TextUtils.isEmpty(adBean.adId)) {
                    videoAdHelper.showSecondarySourceVideo(adBean.adId);
                } else {
                    agentWeb.getJsAccessEntrace().quickCallJs("onFinishTask");
                    ToastUtils2.show("暂无视频内容，请点击分享海报获得机会");
                }
            }
        } else {
            // With no global ad configured, the page's task is ended immediately, with a toast.
            agentWeb.getJsAccessEntrace().quickCallJs("onFinishTask");
            ToastUtils2.show("暂无视频内容，请点击分享海报获得机会");
        }
    }


    /**
     * Shows the image dialog through the fragment's own manager, whereas the other dialogs here
     * use the activity's support manager. An empty URL only toasts.
     */
    public final void showLoadImageDialog(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils2.show("url为空");
            return;
        }
        LoadImageDialogFragment loadImageDialogFragment = LoadImageDialogFragment.newInstance(url);
        getFragmentManager().beginTransaction()
                .add(loadImageDialogFragment,"loadImageDialogFragment")
                .commitAllowingStateLoss();
    }

    /**
     * 绑定成功后刷新网页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindSuccessEvent(BindSuccessBeanEventBean bean) {
        // Runs on the main thread and reloads the current page whenever this event is posted; it
        // is delivered only between the register in initContent and the unregister in onDestroy.
        agentWeb.getUrlLoader().reload();
    }
    /**
     * Releases what this fragment started: the share helper, the ad, any requests in flight
     * (disposing stops their callbacks), the timer and the popup. It then unregisters from
     * EventBus to match initContent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.release();
        }
        if(expressAd != null){
            expressAd.destroy();
        }
        if (shareRequest != null) {
            shareRequest.dispose();
            shareRequest = null;
        }
        if (posterRequest != null) {
            posterRequest.dispose();
            posterRequest = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The popup is dismissed only while the activity is not finishing; otherwise the field is
        // left as it is.
        if (popupWindow != null && !getActivity().isFinishing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        EventBus.getDefault().unregister(this);
    }


}
