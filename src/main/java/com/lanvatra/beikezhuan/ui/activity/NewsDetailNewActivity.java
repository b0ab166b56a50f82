/*
 * Shows one article in a WebView and lets the reader favourite it or share it to a WeChat group or
 * Moments. initViews reads the article id from the intent, loads the page through initWebView and
 * asks the presenter for details; showNewsDetail and showFavoriteSuccess then keep the favourite
 * icon in step with the server. Sharing runs as two chained requests: getShareAppInfo fetches
 * share app info, then getShareUrl fetches the link and hands it to ShareUrlConsumer, which writes
 * its results back into this activity's fields. The shareDisposable field guards both requests
 * against repeats, and a red-packet reward stored by the consumer is shown once on the next
 * onResume.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.ArticleListBean;
import com.lanvatra.beikezhuan.presenter.bean.ConflgBean;
import com.lanvatra.beikezhuan.presenter.bean.DownLoadEvent;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.NewsDetailBean;
import com.lanvatra.beikezhuan.presenter.bean.ShareAppInfo;
import com.lanvatra.beikezhuan.presenter.bean.ShareModeEvent;
import com.lanvatra.beikezhuan.presenter.bean.SignBean;
import com.lanvatra.beikezhuan.presenter.bean.UninstallEvent;
import com.lanvatra.beikezhuan.ui.fragment.home.RedPackageNewFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.ShareModeDialogFragment;
import com.lanvatra.beikezhuan.widget.BackArrow;
import com.lanvatra.dazhongzixun.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.Disposable;
import unnamed.WeChatShareUtils;
import unnamed.ApkDownloader;
import unnamed.ApiService;
import unnamed.WeChatShare;
import unnamed.WeChatShare2;
import unnamed.NewsDetailPresenter;
import unnamed.StatusBarUtil;
import unnamed.RetrofitClient;
import unnamed.WebJsInterface;
import com.bumptech.glide.Glide;
import unnamed.ToastUtils2;
import unnamed.AesUtil;
import unnamed.NewsDetailModel;
import unnamed.NewsDetailView;
import unnamed.NewsDetailPresenter;
import io.reactivex.functions.Consumer;
import unnamed.AppNavigator;
import unnamed.SpUtils;
import unnamed.DensityUtils;
import unnamed.ApiConfig;
import org.greenrobot.eventbus.EventBus;
import unnamed.BasePresenter;
import unnamed.ScreenUtil;
import unnamed.RxSchedulers;

/**
 * Receives presenter results through the NewsDetailView callbacks and handles clicks on the share,
 * forward, favourite and tutorial views itself as their single click listener.
 */
public class NewsDetailNewActivity extends BaseMVPCompatActivity<NewsDetailPresenter, NewsDetailModel> implements NewsDetailView, View.OnClickListener {

    /**
     * 加载网页的WebView
     */
    public WebView         webView;
    //分享主布局
    public LinearLayout shareLayout;
    //收藏图标
    public ImageView       collectIcon;
    //收藏
    public TextView        collectText;
    //判断是否是收藏状态
    public boolean         isFavorite;
    // 分享描述
    public String          shareDesc;
    // 新闻标题
    public  String          title;
    //封面图链接
    public String          coverPath        = "";
    //新闻id
    public int             newsId           = -1;
    //转发按钮
    public Button          forwardButton;
    //底部布局
    public LinearLayout    bottomView;
    //是否自动点击，为true时显示分享指引
    public boolean         autoClick;
    /**
     * Holds the share request in flight. While it is non-null, both getShareAppInfo and
     * getShareUrl refuse to start and show a toast instead, and the success and error callbacks in
     * this file reset it to null.
     */
    public Disposable      shareDisposable;
    /**
     * Assigned by ShareUrlConsumer.keepWxApi, and unregistered in onDestroy when set.
     */
    public IWXAPI          wxApi;
    /**
     * Receives the last share link through ShareUrlConsumer.keepShareLink.
     */
    public String           pendingShareUrl;
    public String           pendingTarget;
    /**
     * Set together with redPacketTitle by ShareUrlConsumer.keepRedPacket. onResume shows the
     * reward popup only when both are non-empty, then nulls both so it appears once.
     */
    public String           redPacketAmount;
    public String           redPacketTitle;
    /**
     * Copied from mDownloadIsOpen of each share app info response that carries data.
     */
    public int downloadIsOpen;
    /**
     * Latest share app info data. It may be null when the response has no data.
     */
    public ShareAppInfo appShareInfo;

    /**
     * 微信分享
     */
    public WeChatShare        weChatShare;
    /**
     * Released in onDestroy when non-null, the same as weChatShare.
     */
    public WeChatShare2        weChatShare2;

    /**
     * Set by showGuide. The highlight click listener removes the guide through it.
     */
    public Controller guideController;

    //主线程Handler
    public static Handler mainHandler                    = new Handler(Looper.getMainLooper());

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_detail_new;
    }

    public static Uri getPathUri(Context context, String path) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0及以上使用FileProvider
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }

    /**
     * 安装apk
     */
    public static void install(Context context, String path) {
        // Missing or empty paths end quietly with no toast. Only failures of the intent itself
        // reach the catch blocks, which catch both Exception and Error and show "安装失败".
        try {
            if (TextUtils.isEmpty(path))
                return;
            File file = new File(path);
            if (!file.exists())
                return;
            Intent intent = new Intent("android.intent.action.VIEW");
            // NEW_TASK is needed because the context may not be an Activity, for example when
            // installCJ's caller passes an application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 判断是否是AndroidN以及更高的版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Grants the installer read access to the content URI that getPathUri returns on
                // API 24 and above.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setDataAndType(getPathUri(context, path), "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "安装失败", Toast.LENGTH_LONG).show();
        } catch (Error e) {
            e.printStackTrace();
            Toast.makeText(context, "安装失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // Sizes the status-bar spacer view to the real status bar height.
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar),
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));

        forwardButton = findViewById(R.id.btn_zhuanfa);
        forwardButton.setOnClickListener(this);
        collectIcon = findViewById(R.id.iv_collect);
        collectIcon.setOnClickListener(this);
        shareLayout = findViewById(R.id.ll_share);
        bottomView = findViewById(R.id.ll_bottom_view);
        collectText = findViewById(R.id.tv_collect);

        TextView tv = findViewById(R.id.tv_news_detail_esoterica);
        tv.setOnClickListener(NewsDetailNewActivity.this);
        // -1 marks a missing id. In that case initViews returns before loading the page, calling
        // the presenter, registering with EventBus or wiring the back arrow.
        newsId = getIntent().getIntExtra("newsId", -1);
        autoClick = getIntent().getBooleanExtra("isAutoClick", false);
        webView = findViewById(R.id.webview);
        LinearLayout shareGroup = findViewById(R.id.rl_share_to_weixin);
        LinearLayout shareCircle = findViewById(R.id.rl_share_to_pengyouquan);
        shareGroup.setOnClickListener(this);
        shareCircle.setOnClickListener(this);

        if (newsId == -1) {
            return;
        }
        // 调用webView初始化
        initWebView();

        // The result comes back through showNewsDetail.
        presenter.loadNewsDetail("" + newsId);

        // Registration lets the @Subscribe methods below receive UninstallEvent, DownLoadEvent and
        // ShareModeEvent on the main thread.
        EventBus.getDefault().register(this);

        BackArrow back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks back through the WebView history first and closes the activity only when
                // no history is left, the same as onBackPressedSupport.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

    }

    @Override
    public boolean setStatusBar() {
        return true;
    }

    /**
     * Builds the article page URL from the base URL, the decrypted token, the article id and
     * env=1, and sets JavaScript access through the "android" interface. It also decides which
     * taps open a separate page, closes the activity on page errors and hands downloads to other
     * apps.
     */
    public final void initWebView() {
        // 获取token值，组织字符串
        String tokenEncode = SpUtils.getString(
                NewsDetailNewActivity.this, "xpqod");
        // If decryption throws, the token stays empty and the page still loads with "token=" and
        // nothing after it.
        String tokenDecode = "";
        try {
            tokenDecode = AesUtil.decrypt("TOKEN_KEY_PLACEHOLDER",
                    tokenEncode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //去掉滚动条
        webView.setHorizontalScrollBarEnabled(false);
        // 拿到WebSet的配置对象
        WebSettings webSettings = webView.getSettings();
        // 允许WebView使用js
        webSettings.setJavaScriptEnabled(true);
        // 设置默认编码类型
        webSettings.setDefaultTextEncodingName("utf-8");
        // 设置是否能够访问文件
        webSettings.setAllowFileAccess(true);
        // 设定别名，通过js和原生进行通信
        webView.addJavascriptInterface(new WebJsInterface(this), "android");
        // A wide viewport together with overview mode scales the page so its full width fits the
        // screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Built-in zoom controls are on, but setSupportZoom(false) turns zooming itself off.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        //设置 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 加载文章详情页
        webView.loadUrl(ApiConfig.getBaseUrl() +
                "webview/base-page/article-detail.html?token=" +
                tokenDecode + "&id=" + newsId + "&env=" + 1);

        // Every navigation is handled here and both overloads return true, so the WebView never
        // follows a URL on its own.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description,
                        failingUrl);
                // The older error callback closes the activity for any load error.
                finish();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // SRC_ANCHOR_TYPE means the user tapped a plain link. Such URLs open in a separate
                // page through AppNavigator with an empty title, while redirects and script
                // navigations load inside this WebView.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (hitTestResult != null
                        && hitTestResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    //是HTML里的链接打开方式
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppNavigator.openWebPage("", url,
                                    MyApplication.getContext());
                        }
                    });
                } else {
                    view.loadUrl(url);//webview直接打开网页
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Only a main-frame failure closes the page, so a failed image or script leaves
                // the article open.
                if (request.isForMainFrame()) {
                    finish();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                String  url;
                // Same policy as the older overload, but the URL is taken from the request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                } else {
                    url = request.toString();
                }
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (hitTestResult != null
                        && hitTestResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    //是HTML里的链接打开方式
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppNavigator.openWebPage("", url,
                                    MyApplication.getContext());
                        }
                    });
                } else {
                    view.loadUrl(url);//webview直接打开网页
                }
                return true;
            }
        });

        // Downloads are handed to any app that handles ACTION_VIEW for the URL. If no app can, a
        // toast is shown instead of crashing.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils2.show("没有找到可以打开下载地址的应用");
                }
            }
        });
    }

    /**
     * Dims the screen, highlights the anchor with a rectangle of 12 dp radius and places a guide
     * layout above it. Label "guide2" with alwaysShow means the guide appears on every call,
     * whatever was shown before. Removing the guide starts a group share.
     */
    public final void showGuide(final View anchor) {
        HighlightOptions options = new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the highlighted area closes the guide, which then triggers onRemoved.
                guideController.remove();
            }
        }).build();

        guideController = NewbieGuide.with(NewsDetailNewActivity.this)
                .setLabel("guide2")
                .alwaysShow(true)//总是显示
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(anchor, options)
                        .setBackgroundColor(0xCC060606)
                        .addHighLight(anchor, HighLight.Shape.RECTANGLE, DensityUtils.dp2px( 12))
                        .setLayoutRes(R.layout.layout_guide_three)
                        .setEverywhereCancelable(true)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(final View view, Controller controller) {
                                // Posted to the anchor so it runs after layout, when
                                // getLocationOnScreen returns the anchor's settled position.
                                anchor.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LinearLayout ll_content = view.findViewById(R.id.ll_content);
                                        ImageView iv_image = view.findViewById(R.id.iv_read_guide);
                                        Glide.with(
                                                MyApplication.getContext()).load(R.drawable.gif_guide).into(iv_image);
                                        //获取view在屏幕的绝对位置
                                        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ll_content.getLayoutParams());
                                        int[] location = new int[2];
                                        anchor.getLocationOnScreen(location);
                                        int leftMargin = DensityUtils.dp2px(0);
                                        // Places the content 310 dp above the anchor's top edge.
                                        // If dp2px(300) gives 900 and dp2px(10) gives 30, an
                                        // anchor whose top sits at y=1800 gets a top margin of
                                        // 870.
                                        int topMargin = location[1] - DensityUtils.dp2px(300) - DensityUtils.dp2px(10); //主要获取y轴 ，并预留一定的高度
                                        int rightMargin = DensityUtils.dp2px(0);
                                        int bottomMargin = 0;
                                        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                                        // The margins are rebuilt into LinearLayout.LayoutParams,
                                        // so the layout keeps them when it is set.
                                        ll_content.setLayoutParams(new LinearLayout.LayoutParams(params));
                                    }
                                });
                            }
                        }))
                .setOnGuideChangedListener(new OnGuideChangedListener() {//监听引导页的状态

                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        //参数为文章的id
                        getShareAppInfo("" + newsId, 1);
                    }
                })
                .show();
    }


    /**
     * commitAllowingStateLoss avoids an exception when the activity state has already been saved,
     * at the cost of possibly losing the dialog.
     */
    public final void showShareDialog() {
        ShareModeDialogFragment shareDialog = ShareModeDialogFragment.newInstance("");
        getSupportFragmentManager()
                .beginTransaction()
                .add(shareDialog, "shareModeDialogFragment")
                .commitAllowingStateLoss();
    }


    @Override
    public void onClick(View v) {
        // Mode 1 stands for a group share and mode 2 for Moments, as in getShareEvent and
        // ShareUrlConsumer. The Umeng events only record the tap.
        switch (v.getId()) {
            //分享到群
            case R.id.rl_share_to_weixin:
                //友盟统计
                MobclickAgent.onEvent(MyApplication.getContext(), "article_details_group");
                getShareAppInfo("" + newsId, 1);
                break;
            //分享到朋友圈
            case R.id.rl_share_to_pengyouquan:
                //友盟统计
                MobclickAgent.onEvent(MyApplication.getContext(), "article_details_quan");
                getShareAppInfo("" + newsId, 2);
                break;
            //转发
            case R.id.btn_zhuanfa:
                showShareDialog();
                break;
            //收藏
            case R.id.iv_collect:
                // Sends "2" to remove a favourite and "1" to add one. isFavorite and the icon
                // change only later, in showFavoriteSuccess.
                boolean hasCollected = isFavorite;
                if (hasCollected) {
                    //已经收藏，此次操作为取消收藏
                    presenter.favorite("" + newsId, "2");
                } else {
                    //未收藏，此次操作为收藏，点击收藏按钮-友盟统计事件
                    MobclickAgent.onEvent(MyApplication.getContext(), "article_details_collection");
                    presenter.favorite("" + newsId, "1");
                }
                break;

            case R.id.tv_news_detail_esoterica:
                //新手教程
                AppNavigator.openWebPage("新手教程",
                        "webview/newbie_tutorial.html?", this);
        }
    }

    @Override
    public void showNewsDetail(NewsDetailBean newsDetailBean) {
        // A null bean or article leaves the screen unchanged and skips the guide.
        if (newsDetailBean != null) {
            NewsDetailBean.ArticleBean articleBean = newsDetailBean.getArticle();
            if (articleBean != null) {
                title = articleBean.getTitle();
                shareDesc = articleBean.getShare_desc();

                // The server reports favourites as 1; any other value counts as not favourited.
                isFavorite = articleBean.getIs_favorite() == 1;
                //设置是否收藏
                if (isFavorite) {
                    collectIcon.setImageResource(R.drawable.icon_collect_select);
                    collectText.setText("已收藏");
                } else {
                    collectIcon.setImageResource(R.drawable.icon_collect_normal);
                    collectText.setText("收藏");
                }
                List<NewsDetailBean.ArticleBean.CoverBean> cover = articleBean.getCover();
                // The first cover's path becomes the share thumbnail when it is non-empty;
                // otherwise coverPath keeps its earlier value, "" at first.
                if (!cover.isEmpty()) {
                    String pathCover = cover.get(0).getPath();
                    if (!TextUtils.isEmpty(pathCover)) {
                        coverPath = cover.get(0).getPath();
                    }
                }
                //隐藏分享布局
                shareLayout.setVisibility(View.GONE);
                // The guide appears only after details arrive, so opening with isAutoClick leads
                // to a share once the guide is dismissed.
                if (autoClick) {
                    showGuide(bottomView);
                }
            }
        }
    }

    @Override
    public void showNewsDetailsReceiveSuccess(SignBean signBean) {

    }

    @Override
    public void showFavoriteSuccess() {
        // Flips the state recorded before the request. This matches the request only because
        // onClick chose "1" or "2" from that same flag.
        boolean hasCollected = isFavorite;
        if (!hasCollected) {
            isFavorite = true;
            ToastUtils2.show("已收藏");
            collectText.setText("已收藏");
            collectIcon.setImageResource(R.drawable.icon_collect_select);
        } else {
            isFavorite = false;
            ToastUtils2.show("已取消收藏");
            collectText.setText("收藏");
            collectIcon.setImageResource(R.drawable.icon_collect_normal);
        }
    }

    @Override
    public void showConfigSuccess(ConflgBean confBean) {
    }

    @Override
    public void showNetworkError() {
    }

    @Override
    public void showRecommendSuccess(ArticleListBean bean) {

    }


    @Override
    public void onBackPressedSupport() {
        // Same history-first rule as the back arrow.
        if (webView.canGoBack()) {
            webView.goBack();        //后退
            return;
        }
        super.onBackPressedSupport();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every pending runnable on the shared static handler, including a red-packet
        // dismiss still waiting.
        mainHandler.removeCallbacksAndMessages(null);
        if (shareDisposable != null) {
            shareDisposable.dispose();
        }
        if (weChatShare != null) {
            weChatShare.release();
        }
        if (weChatShare2 != null) {
            weChatShare2.release();
        }

        EventBus.getDefault().unregister(this);
        if (wxApi != null) {
            wxApi.unregisterApp();
        }
    }

    /**
     * Opens the system uninstall prompt for the hard-coded package. The user still has to confirm
     * there.
     */
    public final void uninstallApp() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DELETE");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse("package:net.sourceforge.simcpux"));
        startActivity(intent);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(UninstallEvent uninstallEvent) {
        // If the package is not installed, the name lookup throws, appName stays "" and the dialog
        // still shows with an empty name.
        String appName = "";
        try {
            PackageManager packageManager = getPackageManager();
            appName = (String) packageManager.getApplicationInfo("net.sourceforge.simcpux", 0)
                    .loadLabel(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Not cancelable, so the user must pick one of the two buttons.
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_logo)
                .setTitle("赚钱须知")
                .setMessage("检测到朋友圈分享与" + appName + "应用冲突，会导致朋友圈被屏蔽无法分享，是否卸载")
                .setPositiveButton("立即卸载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uninstallApp();
                    }
                })
                .setNegativeButton("暂不卸载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(DownLoadEvent downLoadEvent) {
        // Not cancelable. Only the positive button starts installCJ; the negative one just shows a
        // long toast.
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_logo)
                .setTitle("赚钱须知")
                .setMessage("点击【立即安装】即可解决朋友圈不可见问题！加速涨钱，下载后还有机会获得现金红包哦！")
                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        installCJ();
                    }
                })
                .setNegativeButton("暂不安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtils2.showLong("可查看公告，选择其他三方分享！");
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void installCJ() {
        // Uses the "cj" directory on external storage, then installs from the same directory.
        String fileDirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cj";
        // install runs right after this call. If the file is not at the path yet, install returns
        // without doing anything.
        ApkDownloader.saveApk(NewsDetailNewActivity.this, "pyq.apk", fileDirName);

        String filePath = fileDirName + "/pyq.apk";
        install(NewsDetailNewActivity.this, filePath);

    }

    /**
     * Callers pass the article id as url. Each call first sets to false the stored boolean keyed
     * by the user's WeChat id, even when the request is then rejected as a repeat.
     */
    public void getShareAppInfo(String url, int shareMode) {

        String weChatId = SpUtils.getString(this,
                "user_we_chat_id");
        SpUtils.putBoolean(MyApplication.getContext(),
                weChatId, false);


        if (shareDisposable != null && !shareDisposable.isDisposed()) {
            ToastUtils2.show("正在请求中请勿重复点击");
            return;
        }

        shareDisposable = RetrofitClient.create(ApiService.class,
                ApiConfig.getBaseUrl())
                .getAppShareInfo(shareMode)
                .compose(RxSchedulers.applySchedulers())

                .subscribe(new Consumer<HttpResult<ShareAppInfo>>() {
                    @Override
                    public void accept(HttpResult<ShareAppInfo> appInfo) {

                        // Cleared before getShareUrl is called, because getShareUrl refuses to
                        // start while shareDisposable is non-null.
                        shareDisposable = null;
                        appShareInfo = appInfo.getData();

                        String androidShare = "";
                        LinkedHashMap<String, String> linkedHashMap = null;

                        if (appShareInfo != null) {
                            // Group shares use mGroup and any other mode uses mCircle. With no
                            // data the map stays null, androidShare stays "" and the link request
                            // still goes ahead.
                            linkedHashMap = buildShareGroupMap(shareMode == 1 ?
                                    appShareInfo.mGroup : appShareInfo.mCircle);
                            androidShare = appShareInfo.mAndroidShare;
                            downloadIsOpen = appShareInfo.mDownloadIsOpen;
                        }

                        getShareUrl(url, shareMode, linkedHashMap, androidShare);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        shareDisposable = null;
                        AppNavigator.handleError(throwable);

                    }
                });
    }


    /**
     * Maps package name to app id in response order. An empty list or null gives an empty map. A
     * repeated package name keeps its first position but takes the later app id.
     */
    public final LinkedHashMap<String, String> buildShareGroupMap(List<ShareAppInfo.GroupBean> mGroup) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        if (mGroup != null && !mGroup.isEmpty()) {
            for (ShareAppInfo.GroupBean groupBean : mGroup) {
                linkedHashMap.put(groupBean.mBagName, groupBean.mAppId);
            }
        }

        return linkedHashMap;
    }

    public void getShareUrl(final String url, final int shareMode, final LinkedHashMap<String, String> shareMap, final String androidShare) {
        // Passed to ShareUrlConsumer's constructor as the "from" argument.
        String from = getIntent().getStringExtra("isPlatform");


        int defaultPriceType = SpUtils.getInt(
                MyApplication.getContext(),
                "default_price_type");


        // True only for group shares, mode 1.
        final boolean shareIsToBagApp = shareMode == 1;

        if (shareDisposable != null) {
            ToastUtils2.show("正在请求中请勿重复点击");
            return;
        }

        // 显示转圈等待
        showLoading("正在请求分享链接...");
        // 发起请求
        shareDisposable = RetrofitClient.create(ApiService.class,
                ApiConfig.getBaseUrl())
                .getArticleShareUrl(url, shareMode, 1, defaultPriceType, "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ShareUrlConsumer(this, shareIsToBagApp, shareMap, url, from, shareMode, androidShare), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // 隐藏 转圈 等待
                        shareDisposable = null;
                        dismissLoading();

                        AppNavigator.handleError(throwable);
                    }
                });
    }


    @Override
    public void onResume() {

        super.onResume();
        // Both values are set together by ShareUrlConsumer.keepRedPacket, so a reward earned
        // during a share shows when the user returns to this screen.
        boolean redPacketNeedShow = !TextUtils.isEmpty(redPacketAmount)&&!TextUtils.isEmpty(redPacketTitle);
        if (redPacketNeedShow) {
            RedPackageNewFragment redPackageNewFragment = RedPackageNewFragment.createWithTitleAndAmount(redPacketTitle, redPacketAmount);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(redPackageNewFragment, "share_article")
                    .commitAllowingStateLoss();
            // Dismisses the popup after 3000 ms. If the activity is destroyed first, onDestroy
            // removes this runnable.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    redPackageNewFragment.dismiss();
                }
            }, 3000L);

            // Clearing the fields means the popup appears once per reward, not on every resume.
            redPacketAmount = null;
            redPacketTitle = null;

            // Resets the same WeChat-id-keyed flag that getShareAppInfo resets.
            String weChatId = SpUtils.getString(this,
                    "user_we_chat_id");
            SpUtils.putBoolean(MyApplication.getContext(),
                    weChatId, false);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getShareEvent(ShareModeEvent shareModeEvent) {

        // Only modes 1 and 2 start a share; any other mode is ignored.
        int mode = shareModeEvent.getMode();
        if (mode == 1) {
            getShareAppInfo("" + newsId, 1);
        } else if (mode == 2) {
            getShareAppInfo("" + newsId, 2);
        }
    }


    @NonNull
    @Override
    public BasePresenter initPresenter() {
        // The presenter created here serves the loadNewsDetail and favorite calls.
        return NewsDetailPresenter.newInstance();

    }

    /**
     * NewsDetailNewActivity 取到文章分享链接后的处理（见 ArticleShareUrlConsumer），shareMode 1 为微信群、2 为朋友圈
     */
    public static class ShareUrlConsumer extends ArticleShareUrlConsumer {
        /**
         * The static nested class keeps an explicit reference to the activity. Each hook writes
         * into that activity's fields, so the share flow's state lives on the activity.
         */
        private final NewsDetailNewActivity activity;

        public ShareUrlConsumer(NewsDetailNewActivity activity, boolean shareIsToBagApp,
                                LinkedHashMap<String, String> shareMap, String url, String from,
                                int shareMode, String androidShare) {
            super(activity, shareIsToBagApp, shareMap, url, androidShare);
            this.activity = activity;
        }

        @Override
        protected void clearRequest() {
            // Resetting the field lets a new share request start.
            activity.shareDisposable = null;
        }

        @Override
        protected void keepShareLink(String shareLink) {
            activity.pendingShareUrl = shareLink;
        }

        @Override
        protected IWXAPI keepWxApi(IWXAPI wxApi) {
            // Stores the API so onDestroy can unregister it, and returns the same instance to the
            // caller.
            return activity.wxApi = wxApi;
        }

        @Override
        protected void shareWebpage(IWXAPI wxApi, boolean timeline, String shareLink) {
            // Uses the title, description and cover filled by showNewsDetail. Before details
            // arrive, title and shareDesc are null and coverPath is "".
            WeChatShareUtils.shareWebpage(wxApi, timeline, activity.title, activity.shareDesc, activity.coverPath, shareLink);
        }

        @Override
        protected void keepRedPacket(String amount) {
            // The title is fixed, so onResume's check passes whenever the amount is non-empty.
            activity.redPacketAmount = amount;
            activity.redPacketTitle = "分享成功";
        }
    }
}
