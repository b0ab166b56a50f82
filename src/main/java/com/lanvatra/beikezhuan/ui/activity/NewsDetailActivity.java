/*
 * Shows one article or video page in a WebView, loading it from the server base URL with a
 * decrypted token and the id taken from the launching Intent, and adds a timed reading-reward
 * ring, favorites, a recommendation list, share flows and an optional ad around it. initViews
 * wires the views and builds the URL; only when an id is present does it go on to set up the
 * WebView client, the ring, presenter requests and EventBus, and the presenter answers through the
 * show* callbacks. Once the read config arrives, a background loop advances the static
 * readProgress on the UI thread while the user keeps touching the scroll view, and it asks for a
 * reward after 360 steps. The static fields are shared by that loop thread, touch handlers and
 * lifecycle callbacks, and the static accessors give anonymous classes access to instance state.
 * Sharing runs getShareAppInfo, then getShareUrl, with the single shareRequest field guarding
 * against overlapping requests.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.lanvatra.beikezhuan.presenter.bean.GlobalAdBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.NewsDetailBean;
import com.lanvatra.beikezhuan.presenter.bean.PopShareModeEvent;
import com.lanvatra.beikezhuan.presenter.bean.ReportSuccessBeanEventBean;
import com.lanvatra.beikezhuan.presenter.bean.SelfReadConfigBean;
import com.lanvatra.beikezhuan.presenter.bean.ShareAppInfo;
import com.lanvatra.beikezhuan.presenter.bean.ShareModeEvent;
import com.lanvatra.beikezhuan.presenter.bean.SignBean;
import com.lanvatra.beikezhuan.presenter.bean.UninstallEvent;
import com.lanvatra.beikezhuan.ui.adapter.NewsDetailsArticleListAdapter;
import com.lanvatra.beikezhuan.ui.fragment.home.RedPackageNewFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.ShareModeDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.SignSuccessDialogFragment;
import com.lanvatra.beikezhuan.widget.BackArrow;
import com.lanvatra.beikezhuan.widgets.RoundProgress;
import com.lanvatra.dazhongzixun.R;
import com.just.agentweb.AgentWeb;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiConfig;
import unnamed.ApiService;
import unnamed.ApkDownloader;
import unnamed.AesUtil;
import unnamed.AppNavigator;
import unnamed.BasePresenter;
import unnamed.CollectTask;
import io.reactivex.disposables.Disposable;
import unnamed.DensityUtils;
import unnamed.ErrorReporter;
import org.greenrobot.eventbus.EventBus;
import unnamed.GlobalAds;
import com.bumptech.glide.Glide;
import unnamed.WebJsInterface;
import unnamed.NewsDetailModel;
import unnamed.NewsDetailPresenter;
import unnamed.NewsDetailView;
import io.reactivex.functions.Consumer;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ScreenUtil;
import unnamed.SpUtils;
import unnamed.StatusBarUtil;
import unnamed.ToastUtils2;
import unnamed.VideoAdManager;
import unnamed.WeChatShare;
import unnamed.WeChatShare2;

/**
 * 新闻详情页面，视频详情也使用此页面
 */
public class NewsDetailActivity extends BaseMVPCompatActivity<NewsDetailPresenter, NewsDetailModel> implements NewsDetailView, View.OnClickListener {

    /**
     * Static, so every instance shares it; onDestroy clears everything queued on it, including the
     * delayed red-packet dismiss posted from onResume.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    //标识用户最后触摸时间
    public static volatile long lastTouchTime = 0L;
    // 无操作超时判断的间隔秒数，可由配置覆盖
    public static volatile int awardIntervalSeconds = 10;
    // 是否锁定奖励
    public static volatile boolean isRewardLocked = false;
    // 阅读进度（0~359）
    public static volatile int readProgress = 0;

    /**
     * Decides direction in onClick: false sends "1" to add, true sends "2" to remove; it only
     * flips in showFavoriteSuccess once the presenter reports success.
     */
    public boolean isFavorite; // 是否收藏
    public TextView tvCollect;
    public LinearLayout llBottomView;
    public FrameLayout mFlAdView;
    public LinearLayoutManager layoutManager;
    public NewsDetailsArticleListAdapter recommendAdapter;
    public LinearLayout mLlShareFriend;//微信朋友圈分享
    public LinearLayout mLlShareWechat;//微信好友分享
    public RelativeLayout mRlFatherWeb;// 父布局
    public View readMoreView;// 底部部分
    public RoundProgress articleReadProgress;// 进度
    public RelativeLayout mRlProgress;
    public ImageView mIvRedBag;
    public LinearLayout llVideoTips;//视频小窗口提示
    public TextView tvVideoTipsTitle;//标题
    public TextView tvVideoTipsNum;//热度
    public TextView tvVideoTipsTime;//时间
    /**
     * Created in onPause and abandoned and nulled in onResume or onDestroy, so it is non-null only
     * while the activity is paused.
     */
    public AudioManager audioManager;
    /**
     * Held in a field because abandonAudioFocus must receive the same listener object that
     * requestAudioFocus was given.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public LinearLayout mLlBottomShare;// 底部分享布局
    public ImageView mIvTips;
    public VideoAdManager adManager;
    /**
     * Started at most once per instance, because startCollect only creates a thread while this is
     * null and nothing here resets it.
     */
    public Thread collectThread; // 阅读倒计时线程
    public int shareMode;
    /**
     * Copied from the article; when it equals 1, getShareUrl sends 1 as the price type instead of
     * the stored default.
     */
    public int isNewAd;
    /**
     * Non-null while a share request is in flight and cleared by each callback; both share methods
     * refuse to start a new request while it is set.
     */
    public Disposable shareRequest;
    public Controller guideController;
    //自阅读时间配置
    public SelfReadConfigBean readConfig;
    public NestedScrollView nestedScrollView;
    public CollectTask collectRunnable; // 倒计时任务
    public String articleTitle;//当前文章标题
    public String shareDesc;//用于微信分享
    public String shareLink;//用于微信分享
    public RecyclerView mRvRecommendNews;
    /**
     * Released in onDestroy when non-null.
     */
    public WeChatShare countDownTask;
    public WeChatShare2 heartbeatTask;
    public String pendingText;
    /**
     * Together with redPacketTitle, a one-shot flag: when both are non-empty, onResume shows the
     * red-packet dialog and then nulls both so it is not shown again.
     */
    public String redPacketAmount;
    public String redPacketTitle;
    public LinearLayout llShare;
    public IWXAPI wxApi;
    public int downloadIsOpen;
    public ShareAppInfo shareAppInfo;
    /**
     * When true, showNewsDetail highlights the bottom bar with the share guide once the article
     * has loaded.
     */
    public boolean isAutoClick;
    public WebView webView;
    public boolean isVideo;
    public ImageView ivCollect;
    public Button btnShare;
    /**
     * -1 means the Intent carried no id; initViews then returns before the WebView client, the
     * ring, presenter requests and EventBus are set up.
     */
    public int newsId = -1;
    /**
     * Stays "" unless the article's first cover has a non-empty path.
     */
    public String coverPath = "";
    /**
     * When true, the reading loop keeps advancing even after the idle timeout has passed.
     */
    public boolean isPlay = false;
    /**
     * Loop condition of the reading thread; volatile because the UI thread clears it in onDestroy
     * while the worker thread polls it.
     */
    public volatile boolean isReading = true;
    /**
     * Stops showConfigSuccess from starting collection twice; onResume resets it.
     */
    public boolean hasLoggedProgress = false;
    public int touchCount = 0;

    /**
     * The static accessors below give anonymous classes and outside callers access to instance and
     * static fields; each setter returns the value it assigned.
     */
    public static IWXAPI setWxApi(NewsDetailActivity newsDetailActivity, IWXAPI aWxApi) {
        return newsDetailActivity.wxApi = aWxApi;
    }

    public static String getShareDesc(NewsDetailActivity newsDetailActivity) {
        return newsDetailActivity.shareDesc;
    }

    public static String getCoverPath(NewsDetailActivity newsDetailActivity) {
        return newsDetailActivity.coverPath;
    }

    public static void startUninstall(NewsDetailActivity newsDetailActivity) {
        newsDetailActivity.openUninstallPage();
    }

    public static int getNewsId(NewsDetailActivity newsDetailActivity) {
        return newsDetailActivity.newsId;
    }

    public static long getLastTouchTime() {
        return lastTouchTime;
    }

    public static long setLastTouchTime(long aLong) {
        return lastTouchTime = aLong;
    }

    public static LinearLayout getBottomShare(NewsDetailActivity newsDetailActivity) {
        return newsDetailActivity.mLlBottomShare;
    }

    public static SelfReadConfigBean getReadConfig(NewsDetailActivity newsDetailActivity) {
        return newsDetailActivity.readConfig;
    }

    public static boolean isRewardLocked() {
        return isRewardLocked;
    }

    public static boolean setRewardLocked(boolean isRewardLocked) {
        return NewsDetailActivity.isRewardLocked = isRewardLocked;
    }

    public static boolean isReading(NewsDetailActivity newsDetailActivity) {
        return newsDetailActivity.isReading;
    }

    public static boolean setReading(NewsDetailActivity newsDetailActivity, boolean isReading) {
        return newsDetailActivity.isReading = isReading;
    }

    public static int getAwardIntervalSeconds() {
        return awardIntervalSeconds;
    }

    public static ImageView getIvTips(NewsDetailActivity newsDetailActivity) {
        return newsDetailActivity.mIvTips;
    }

    public static int getReadProgress() {
        return readProgress;
    }

    public static int setReadProgress(int progress) {
        return readProgress = progress;
    }

    /**
     * Post-increment: it returns the old value and stores the next, e.g. with readProgress 5 the
     * caller gets 5 and readProgress becomes 6.
     */
    public static int nextReadProgress() {
        return readProgress++;
    }

    public static RoundProgress getArticleReadProgress(NewsDetailActivity newsDetailActivity) {
        return newsDetailActivity.articleReadProgress;
    }

    public static View getReadMoreView(NewsDetailActivity newsDetailActivity) {
        return newsDetailActivity.readMoreView;
    }

    public static Disposable setShareRequest(NewsDetailActivity newsDetailActivity, Disposable shareRequest) {
        return newsDetailActivity.shareRequest = shareRequest;
    }

    public static ShareAppInfo getShareInfo(NewsDetailActivity newsDetailActivity) {
        return newsDetailActivity.shareAppInfo;
    }

    public static ShareAppInfo setShareInfo(NewsDetailActivity newsDetailActivity, ShareAppInfo shareInfo) {
        return newsDetailActivity.shareAppInfo = shareInfo;
    }

    public static LinkedHashMap buildShareMapOf(NewsDetailActivity newsDetailActivity, List beanList) {
        return newsDetailActivity.buildShareMap(beanList);
    }

    public static int getDownloadIsOpen(NewsDetailActivity newsDetailActivity) {
        return newsDetailActivity.downloadIsOpen;
    }

    public static int setDownloadIsOpen(NewsDetailActivity newsDetailActivity, int downloadIsOpen) {
        return newsDetailActivity.downloadIsOpen = downloadIsOpen;
    }

    public static String getShareLink(NewsDetailActivity newsDetailActivity) {
        return newsDetailActivity.shareLink;
    }

    public static String setShareLink(NewsDetailActivity newsDetailActivity, String aShareLink) {
        return newsDetailActivity.shareLink = aShareLink;
    }

    public static int getShareMode(NewsDetailActivity newsDetailActivity) {
        return newsDetailActivity.shareMode;
    }

    // 截取 WebView 整页内容
    public static Bitmap captureWebView2(WebView webView) {
        // Draws the WebView's whole content into a new bitmap by measuring it without limits and
        // rendering it into a Canvas.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets draw() render the full document rather than only the visible part.
            WebView.enableSlowWholeDocumentDraw();
        }
        if (sdkInt >= Build.VERSION_CODES.N) {
            try {
                // The method is not public API, so it is looked up and invoked by reflection; any
                // failure is ignored and capture continues.
                StrictMode.class.getDeclaredMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
            }
        }
        // UNSPECIFIED specs with size 0 let the WebView report its full content size, e.g. 1080 x
        // 5000 px, which then fixes the bitmap size.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        webView.measure(widthMeasureSpec, heightMeasureSpec);
        webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 x 5000 page needs 1080 * 5000 * 4 =
        // 21,600,000 bytes; very long pages can exhaust memory here.
        Bitmap bitmap = Bitmap.createBitmap(
                webView.getMeasuredWidth(),
                webView.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, 0, webView.getMeasuredHeight(), paint);
        // Renders the laid-out WebView onto the canvas backed by the returned bitmap.
        webView.draw(canvas);

        return bitmap;
    }

    public static int setShareMode(NewsDetailActivity newsDetailActivity, int aShareMode) {
        return newsDetailActivity.shareMode = aShareMode;
    }

    public static Uri getPathUri(Context context, String filePath) {
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(new File(filePath));
        } else {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(filePath));//Android 7.0以上要使用FileProvider
        }
        return uri;
    }

    /**
     * Opens the system package installer for an APK path; it returns silently when the path is
     * empty or the file is missing.
     */
    public static void install(Context context, String filePath) {
        try {
            if ((android.text.TextUtils.isEmpty(filePath))) return;
            if ((!new File(filePath).exists())) return;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets this start from any Context, not only an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The installer needs read permission on the content Uri that FileProvider returns
                // on API 24 and up.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//Android 7.0以上要使用FileProvider
            }
            Uri uri = getPathUri(context, filePath);

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "安装失败", Toast.LENGTH_LONG).show();
        } catch (Error e) {
            e.printStackTrace();
            Toast.makeText(context, "安装失败", Toast.LENGTH_LONG).show();
        }
    }

    public static boolean isVideo(NewsDetailActivity newsDetailActivity) {
        return newsDetailActivity.isVideo;
    }

    public static RelativeLayout getRlFatherWeb(NewsDetailActivity newsDetailActivity) {
        return newsDetailActivity.mRlFatherWeb;
    }

    public static String getArticleTitle(NewsDetailActivity newsDetailActivity) {
        return newsDetailActivity.articleTitle;
    }

    public static String setArticleTitle(NewsDetailActivity newsDetailActivity, String aArticleTitle) {
        return newsDetailActivity.articleTitle = aArticleTitle;
    }

    public static String setPendingText(NewsDetailActivity newsDetailActivity, String aPendingText) {
        return newsDetailActivity.pendingText = aPendingText;
    }

    public static String setRedPacketAmount(NewsDetailActivity newsDetailActivity, String amount) {
        return newsDetailActivity.redPacketAmount = amount;
    }

    public static String setRedPacketTitle(NewsDetailActivity newsDetailActivity, String title) {
        return newsDetailActivity.redPacketTitle = title;
    }

    public static IWXAPI getWxApi(NewsDetailActivity newsDetailActivity) {
        return newsDetailActivity.wxApi;
    }

    /**
     * Maps each group's mBagName to its mAppId in list order; null or empty input gives an empty
     * map, and a repeated name keeps its first position but takes the last appId.
     */
    public final LinkedHashMap<String, String> buildShareMap(List<ShareAppInfo.GroupBean> groupBeans) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (groupBeans != null && !groupBeans.isEmpty()) {
            for (ShareAppInfo.GroupBean groupBean : groupBeans) {
                map.put(groupBean.mBagName, groupBean.mAppId);
            }
        }
        return map;
    }

    // 仅本站页面在当前 WebView 内打开，其余页面交给外部打开
    private void loadInPlaceOrOpen(WebView view, String url) {
        // Same-origin URLs stay in this WebView; any other URL is handed to AppNavigator with an
        // empty title.
        if (isBasePage(url)) {
            view.loadUrl(url);
        } else {
            AppNavigator.openWebPage("", url, MyApplication.getContext());
        }
    }

    private static boolean isBasePage(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(ApiConfig.getBaseUrl());
        return target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getPort() == base.getPort();
    }

    /**
     * Must run before the page depends on its client and JS bridge; initViews calls it only when a
     * real newsId is present.
     */
    public final void initWebView() {
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        // 设置和js交互的权限
        settings.setJavaScriptEnabled(true);
        // 设置默认编码
        settings.setDefaultTextEncodingName("utf-8");
        // 设置允许访问文件数据
        settings.setAllowFileAccess(true);
        // Page scripts reach WebJsInterface under the global name "android".
        webView.addJavascriptInterface(new WebJsInterface(NewsDetailActivity.this), "android");
        // 把图片调整到适合webview的大小
        settings.setUseWideViewPort(true);
        // 大视图模式
        settings.setLoadWithOverviewMode(true);
        //显示缩放按钮
        settings.setBuiltInZoomControls(true);
        // 不支持缩放
        settings.setSupportZoom(false);

        // No cache, so every load of the detail page fetches fresh content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setPluginState(WebSettings.PluginState.ON);//设置支持播放插件
        settings.setLoadWithOverviewMode(true);//设置网页自适应
        settings.setUseWideViewPort(true);//设置网页自适应

        webView.setWebViewClient(new WebViewClient() {
            /**
             * 监听网页加载结束
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Videos expand the web container to fill its parent and show the bottom share
                // bar; articles get the read-more overlay and hide that bar until read-more is
                // tapped.
                if (isVideo(NewsDetailActivity.this)) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getRlFatherWeb(NewsDetailActivity.this).getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    getRlFatherWeb(NewsDetailActivity.this).setLayoutParams(params);
                    getBottomShare(NewsDetailActivity.this).setVisibility(View.VISIBLE);
                } else {
                    // onPageFinished can fire for every in-place navigation, and a View may have
                    // only one parent, so it is detached first; adding it twice would throw.
                    ViewGroup parent = (ViewGroup) getReadMoreView(NewsDetailActivity.this).getParent();
                    if (parent != null) {
                        parent.removeView(getReadMoreView(NewsDetailActivity.this));
                    }
                    getRlFatherWeb(NewsDetailActivity.this).addView(getReadMoreView(NewsDetailActivity.this));
                    getBottomShare(NewsDetailActivity.this).setVisibility(View.GONE);
                }
            }

            /**
             * 监听网页开始加载
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Anchor taps always open outside the app; other navigations go through
                // loadInPlaceOrOpen, and returning true means the WebView never loads the URL by
                // itself.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (hitTestResult != null) {
                    if (hitTestResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                        NewsDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppNavigator.openWebPage("", url, MyApplication.getContext());
                            }
                        });
                    } else {
                        loadInPlaceOrOpen(view, url);
                    }
                } else {
                    loadInPlaceOrOpen(view, url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url;
                // The request's URL is read with getUrl on Lollipop and up.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                } else {
                    url = request.toString();
                }

                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (hitTestResult != null) {
                    if (hitTestResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                        String finalUrl = url;
                        NewsDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppNavigator.openWebPage("", finalUrl, MyApplication.getContext());
                            }
                        });
                    } else {
                        loadInPlaceOrOpen(view, url);
                    }
                } else {
                    loadInPlaceOrOpen(view, url);
                }
                return true;
            }
        });

        // Downloads are not handled here: the URL is given to whatever app handles ACTION_VIEW,
        // with a toast when none exists.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    NewsDetailActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils2.show("没有找到可以打开下载地址的应用");
                }
            }
        });
    }

    /**
     * Each option asks for share info with the current newsId, mode 1 for group and mode 2 for
     * moments, then closes the sheet.
     */
    public final void showShareDialog() {
        //创建底部弹出框
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.bottomsheetdialog, null);

        view.findViewById(R.id.cl_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareAppInfo("" + getNewsId(NewsDetailActivity.this), 1);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cl_share_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareAppInfo("" + getNewsId(NewsDetailActivity.this), 2);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        // The parent exists only after setContentView, and it is the sheet container whose
        // background is cleared; any failure is only logged.
        try {
            ((ViewGroup) (view.getParent())).setBackgroundResource(android.R.color.transparent);//去掉背景框
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(DownLoadEvent event) {
        new AlertDialog.Builder(this).setIcon(R.mipmap.ic_logo)
                .setTitle("赚钱须知")
                .setMessage("点击【立即安装】即可解决朋友圈不可见问题！加速涨钱，下载后还有机会获得现金红包哦！")
                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //点击安装
                        installCJ();
                    }
                }).setNegativeButton("暂不安装", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ToastUtils2.showLong("可查看公告，选择其他三方分享！");
            }
        }).setCancelable(false).show();
    }

    /**
     * Clears the stored flag keyed by the saved user id, then fetches share info for mode 1
     * (group) or 2 (moments) and passes the matching app map and androidShare string on to
     * getShareUrl.
     */
    public void getShareAppInfo(String appId, int appshareInt) {
        String weChatId = SpUtils.getString(this, "user_we_chat_id");
        SpUtils.putBoolean(MyApplication.getContext(), weChatId, false);
        // Refuses a second tap while an earlier request is still live.
        if (shareRequest != null && !shareRequest.isDisposed()) {
            ToastUtils2.show("正在请求中请勿重复点击");
            return;
        }
        shareRequest = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getAppShareInfo(appshareInt)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<ShareAppInfo>>() {
                    @Override
                    public void accept(HttpResult<ShareAppInfo> httpResult) {
                        LinkedHashMap shareMap = null;
                        // Must be cleared before getShareUrl runs, because getShareUrl refuses to
                        // start while shareRequest is non-null.
                        setShareRequest(NewsDetailActivity.this, null);
                        setShareInfo(NewsDetailActivity.this, httpResult.getData());
                        String androidShare;
                        if (getShareInfo(NewsDetailActivity.this) != null) {
                            ShareAppInfo info = getShareInfo(NewsDetailActivity.this);
                            // Mode 1 builds the map from mGroup and any other mode from mCircle;
                            // when the response has no data the map stays null and androidShare is
                            // "".
                            shareMap = buildShareMapOf(NewsDetailActivity.this, appshareInt == 1 ? info.mGroup : info.mCircle);
                            androidShare = getShareInfo(NewsDetailActivity.this).mAndroidShare;
                            setDownloadIsOpen(NewsDetailActivity.this, getShareInfo(NewsDetailActivity.this).mDownloadIsOpen);
                        } else {
                            androidShare = "";
                        }
                        getShareUrl(appId, appshareInt, shareMap, androidShare);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        setShareRequest(NewsDetailActivity.this, null);
                        AppNavigator.handleError(throwable);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getShareEvent(ShareModeEvent event) {
        // Only modes 1 and 2 start a request; any other mode is ignored.
        if (event.getMode() == 1) {
            //分享微信群
            getShareAppInfo(newsId + "", 1);
        } else if (event.getMode() == 2) {
            //分享朋友圈
            getShareAppInfo(newsId + "", 2);
        }
    }

    /**
     * Requests the article share URL and passes the result to ShareUrlObserver together with the
     * map, id, "isPlatform" extra, mode and androidShare.
     */
    public void getShareUrl(String id, int sharePos, LinkedHashMap<String, String> shareMap, String androidShare) {
        String platform = getIntent().getStringExtra("isPlatform");
        int defaultPriceType = SpUtils.getInt(MyApplication.getContext(), "default_price_type");
        boolean isShareGroup = sharePos == 1;
        if (shareRequest != null) {
            ToastUtils2.show("正在请求中请勿重复点击");
            return;
        }
        showLoading("正在请求分享链接...");
        ApiService apiService = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl());
        shareRequest = apiService
                .getArticleShareUrl(id, sharePos, 1, isNewAd == 1 ? isNewAd : defaultPriceType, "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ShareUrlObserver(this, isShareGroup, shareMap, id, platform, sharePos, androidShare), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The error path clears the guard and the loading dialog so the user can
                        // try again.
                        setShareRequest(NewsDetailActivity.this, null);
                        dismissLoading();
                        AppNavigator.handleError(throwable);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getshowShareModeDialogFragmentEvent(PopShareModeEvent event) {
        showShareModeDialog();
    }

    // 显示分享引导
    public final void showGuide(View anchorView) {
        // Tapping the highlighted area removes the guide.
        HighlightOptions options = new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsDetailActivity.this.guideController.remove();
            }
        }).build();
        // alwaysShow(true) makes the guide appear every time it is requested, not just once per
        // label.
        guideController = NewbieGuide.with(this).setLabel("guide2").alwaysShow(true)
                .addGuidePage(GuidePage.newInstance().addHighLightWithOptions(anchorView, options).setBackgroundColor(-872020474)
                        .addHighLight(anchorView, HighLight.Shape.RECTANGLE, DensityUtils.dp2px(12.0F))
                        .setLayoutRes(R.layout.layout_guide_three).setEverywhereCancelable(true)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                // Posting waits until the anchor is laid out, so
                                // getLocationOnScreen returns its real position.
                                anchorView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
                                        ImageView ivReadGuide = (ImageView) view.findViewById(R.id.iv_read_guide);
                                        Glide.with(MyApplication.getContext()).load(R.drawable.gif_guide).into(ivReadGuide);
                                        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(llContent.getLayoutParams());
                                        int[] location = new int[2];
                                        anchorView.getLocationOnScreen(location);
                                        // 提示内容显示在高亮控件上方
                                        int topMargin = location[1] - DensityUtils.dp2px(300.0F) - DensityUtils.dp2px(10.0F);
                                        int rightMargin = DensityUtils.dp2px(0.0F);
                                        params.setMargins(DensityUtils.dp2px(0.0F), topMargin, rightMargin, 0);
                                        llContent.setLayoutParams(new LinearLayout.LayoutParams(params));
                                    }
                                });
                            }
                        })).setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                        getShareAppInfo("" + getNewsId(NewsDetailActivity.this), 1);
                    }

                    @Override
                    public void onShowed(Controller controller) {
                    }
                }).show();
    }

    public final void showShareModeDialog() {
        ShareModeDialogFragment shareModeDialogFragment = ShareModeDialogFragment.newInstance("");
        // commitAllowingStateLoss keeps the add from throwing when called after state is saved, at
        // the cost of losing it if the activity is later restored.
        getSupportFragmentManager().beginTransaction().add(shareModeDialogFragment, "shareModeDialogFragment").commitAllowingStateLoss();
    }

    public void initAgentWeb(String shareUrl) {
        // Builds a separate AgentWeb view that fills mRlFatherWeb and loads the given URL.
        AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(mRlFatherWeb, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 1)
                .createAgentWeb()
                .ready()
                .go(shareUrl);
    }

    /**
     * 初始化 Presenter
     */
    @Override
    @NonNull
    public BasePresenter initPresenter() {
        return NewsDetailPresenter.newInstance();
    }

    /**
     * Binds the reward ring and makes every touch on the scroll view count as reading activity.
     */
    public void initRoundProgress() {
        articleReadProgress = (RoundProgress) findViewById(R.id.article_read_progress);
        mRlProgress = (RelativeLayout) findViewById(R.id.article_read_progress_holder);
        mIvRedBag = (ImageView) findViewById(R.id.iv_red_bag);
        mRlProgress.setOnClickListener(this);
        Glide.with(getApplicationContext()).asGif().load(R.drawable.ic_read_red_bag).into(mIvRedBag);

        nestedScrollView = (NestedScrollView) findViewById(R.id.scrollView);
        nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 更新最后一次触摸的时间
                setLastTouchTime(System.currentTimeMillis());
                // Returning false leaves the touch to the NestedScrollView, so scrolling still
                // works.
                return false;
            }
        });

        // 取出缓存的进度并设置
        readProgress = SpUtils.getInt(NewsDetailActivity.this, "read_progress");
        articleReadProgress.setProgress(readProgress, false);
        // Without this the loop would compare against an old or zero time and treat the user as
        // idle at once.
        lastTouchTime = System.currentTimeMillis();//初始化赋值
    }

    /**
     * Has ApkDownloader write "pyq.apk" into a "cj" folder on external storage, then installs that
     * same path; install does nothing if the file is not there.
     */
    public void installCJ() {
        String fileUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cj";
        ApkDownloader.saveApk(this, "pyq.apk", fileUrl);
        String filePath = fileUrl + "/pyq.apk";
        install(this, filePath);
    }

    public final void showSignSuccessDialog(String provideMoney, String title) {
        SignSuccessDialogFragment fragmentDialog = SignSuccessDialogFragment.createWithNumTitleFlag(provideMoney, title, 1);
        getSupportFragmentManager().beginTransaction().add(fragmentDialog, "signSuccessDialogFragment").commitAllowingStateLoss();
    }

    /**
     * ACTION_DELETE with a package: Uri opens the system uninstall screen for that package; the
     * user still has to confirm.
     */
    public final void openUninstallPage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DELETE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:net.sourceforge.simcpux"));
        startActivity(intent);
    }

    /**
     * Stops the loop, makes any idle check read as timed out, and resets a full ring to 0 in
     * storage.
     */
    public void stopReading() {
        isReading = false;
        lastTouchTime = 0L;
        if (readProgress > 359) {//进度已满则归零
            readProgress = 0;
            SpUtils.putInt(this, "read_progress", readProgress);
        }
        isRewardLocked = false;
    }

    /**
     * 返回键处理
     */
    @Override
    public void onBackPressedSupport() {
        // Back first walks the WebView history and leaves the activity only when there is none.
        if (webView.canGoBack()) { // 检查是否可以返回
            webView.goBack(); // 返回上一页
            return;
        }
        super.onBackPressedSupport();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.article_read_progress_holder:
                ReadingIncomeActivity.start(this);
                break;
            case R.id.btn_zhuanfa:
                //点击分享
                showShareDialog();
                break;
            case R.id.iv_collect:
                // The analytics event is logged only when adding a favorite.
                if (!isFavorite) {
                    MobclickAgent.onEvent(MyApplication.getContext(), "article_details_collection");
                    presenter.favorite("" + newsId, "1");
                    break;
                }
                presenter.favorite("" + newsId, "2");
                break;
            case R.id.ll_read_more: {
                // 点击底部阅读更多
                readMoreView.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlFatherWeb.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mRlFatherWeb.setLayoutParams(params);
                mLlBottomShare.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.ll_share_friend:
            case R.id.rl_share_to_pengyouquan:
                MobclickAgent.onEvent(MyApplication.getContext(), "article_details_quan");
                getShareAppInfo("" + newsId, 2);
                break;
            case R.id.ll_share_wechat:
            case R.id.rl_share_to_weixin:
                MobclickAgent.onEvent(MyApplication.getContext(), "article_details_group");
                getShareAppInfo("" + newsId, 1);
                break;
            case R.id.tv_news_detail_esoterica:
                AppNavigator.openWebPage("瓜分百万大奖", "webview/signin-tasks/signin-tasks.html?", this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cleans up every resource the page holds; each step guards against null because an early
        // return in initViews can leave parts unset.
        super.onDestroy();
        if (adManager != null) {
            adManager.destroy();
        }
        // 在销毁时移除视图
        if (readMoreView != null) {
            ViewGroup parent = (ViewGroup) readMoreView.getParent(); // 先获取父视图
            if (parent != null) {
                parent.removeView(readMoreView); // 从父视图中移除
            }
        }
        // The reading thread sees this after its current sleep and leaves its loop.
        isReading = false;//结束阅读 结束循环
        isRewardLocked = false;
        // Drops the pending red-packet dismiss and any other queued runnable.
        mainHandler.removeCallbacksAndMessages(null);//移除所有待执行的消息
        if (shareRequest != null) {
            shareRequest.dispose();
        }
        if (null != countDownTask) countDownTask.release();
        if (null != heartbeatTask) heartbeatTask.release();
        EventBus.getDefault().unregister(this);//取消注册EventBus
        if (wxApi != null) {
            wxApi.unregisterApp();
        }
        // Releases focus that is still held if the activity is destroyed while paused.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
        }
    }

    /**
     * Each pause creates a new manager and listener and requests transient focus on the music
     * stream; onResume abandons it.
     */
    @Override
    public void onPause() {
        // 请求音频焦点
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Gives back the focus taken in onPause, using the same listener object.
        if (this.audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
        }
        super.onResume();
        // Shows the red-packet dialog once; it is dismissed after 3000 ms through the static
        // handler, and the fields are nulled so the next resume skips it.
        if (!TextUtils.isEmpty(redPacketAmount) && !TextUtils.isEmpty(redPacketTitle)) {
            RedPackageNewFragment fragmentDialog = RedPackageNewFragment.createWithTitleAndAmount(redPacketTitle, redPacketAmount);

            getSupportFragmentManager().beginTransaction().add(fragmentDialog, "share_article").commitAllowingStateLoss();
            NewsDetailActivity.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragmentDialog.dismiss();
                }
            }, 3000);
            redPacketAmount = null;
            redPacketTitle = null;
            String weChatId = SpUtils.getString(this, "user_we_chat_id");
            SpUtils.putBoolean(MyApplication.getContext(), weChatId, false);
        }

        // Marks reading active and restarts the idle clock; the thread itself is not restarted if
        // its loop already ended.
        isReading = true;
        lastTouchTime = System.currentTimeMillis();//重置最后触摸时间
        hasLoggedProgress = false; // 重置标志
        // Reloads recommendations on every resume, including the first one after initViews.
        presenter.loadRecommendList("" + newsId);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initViews(Bundle savedInstanceState) {
        // 设置沉浸式状态栏
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        mIvTips = (ImageView) findViewById(R.id.iv_tips);
        mLlBottomShare = (LinearLayout) findViewById(R.id.ll_bottom_share);
        llVideoTips = (LinearLayout) findViewById(R.id.ll_video_tips);
        tvVideoTipsTitle = (TextView) findViewById(R.id.tv_video_tips_title);
        tvVideoTipsNum = (TextView) findViewById(R.id.tv_video_tips_num);
        tvVideoTipsTime = (TextView) findViewById(R.id.tv_video_tips_time);
        mRlFatherWeb = (RelativeLayout) findViewById(R.id.rl_father_web);
        //热门推荐、分享
        mLlShareFriend = (LinearLayout) findViewById(R.id.ll_share_friend);
        mLlShareWechat = (LinearLayout) findViewById(R.id.ll_share_wechat);
        mLlShareFriend.setOnClickListener(this);
        mLlShareWechat.setOnClickListener(this);

        // Inflated against mRlFatherWeb without attaching so it gets RelativeLayout params;
        // onPageFinished attaches it later for articles.
        readMoreView = LayoutInflater.from(this).inflate(R.layout.layout_read_more, mRlFatherWeb, false);
        LinearLayout llReadMore = (LinearLayout) readMoreView.findViewById(R.id.ll_read_more);
        llReadMore.setOnClickListener(this);

        mFlAdView = (FrameLayout) findViewById(R.id.fl_ad_view);
        mRvRecommendNews = (RecyclerView) findViewById(R.id.rv_recommend_news);
        mRvRecommendNews.setLayoutManager(new LinearLayoutManager(this));

        // Replaces the manager set just above with one whose layout pass tolerates index errors.
        layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvRecommendNews.setLayoutManager(layoutManager);
        mRvRecommendNews.setMotionEventSplittingEnabled(false);
        // With nested scrolling off, the list scrolls as part of the outer NestedScrollView.
        mRvRecommendNews.setNestedScrollingEnabled(false);  // 禁止嵌套滚动
        recommendAdapter = new NewsDetailsArticleListAdapter(this);
        mRvRecommendNews.setAdapter(recommendAdapter);

        btnShare = (Button) findViewById(R.id.btn_zhuanfa);
        btnShare.setOnClickListener(this);
        ivCollect = (ImageView) findViewById(R.id.iv_collect);
        ivCollect.setOnClickListener(this);

        llShare = (LinearLayout) findViewById(R.id.ll_share);
        llBottomView = (LinearLayout) findViewById(R.id.ll_bottom_view);
        tvCollect = (TextView) findViewById(R.id.tv_collect);

        TextView tvNewsDetailEsoterica = (TextView) findViewById(R.id.tv_news_detail_esoterica);
        tvNewsDetailEsoterica.setOnClickListener(this);

        // 从Intent中获取参数
        newsId = getIntent().getIntExtra("newsId", -1);
        isAutoClick = getIntent().getBooleanExtra("isAutoClick", false);
        isVideo = getIntent().getBooleanExtra("isVideo", false);
        webView = (WebView) findViewById(R.id.webview);

        // 加载URL
        String xpqod = SpUtils.getString(this, "xpqod");
        String token;
        // Decryption of the stored value fails into an empty token, so the page still loads, with
        // "token=" empty.
        try {
            token = AesUtil.decrypt("YOUR_AES_KEY", xpqod);
        } catch (Exception e) {
            e.printStackTrace();
            token = "";
        }
        String url;
        // Videos use the video page and show the small video tips bar; articles use the article
        // page, e.g. base URL + "webview/base-page/article-detail.html?token=T&id=42&env=1".
        if (isVideo) {
            llVideoTips.setVisibility(View.VISIBLE);
            url = ApiConfig.getBaseUrl() + "webview/base-page/video-detail.html?token=" + token + "&id=" + newsId + "&env=1";
        } else {
            llVideoTips.setVisibility(View.GONE);
            url = ApiConfig.getBaseUrl() + "webview/base-page/article-detail.html?token=" + token + "&id=" + newsId + "&env=1";
        }
        // Runs before the newsId check, so a missing extra still requests the page with id=-1.
        webView.loadUrl(url);

        LinearLayout shareToWeixinLayout = (LinearLayout) findViewById(R.id.rl_share_to_weixin);
        LinearLayout shareToMomentsLayout = (LinearLayout) findViewById(R.id.rl_share_to_pengyouquan);
        shareToWeixinLayout.setOnClickListener(this);
        shareToMomentsLayout.setOnClickListener(this);
        // Without an id, none of the client, ring, presenter requests, EventBus, back arrow or ad
        // setup below happens.
        if (newsId == -1) {
            return;
        }
        initWebView();
        initRoundProgress();
        presenter.loadNewsDetail("" + newsId);
        presenter.loadReadConfig("" + newsId);

        // Registered only past the id check; the @Subscribe methods receive events only after this
        // point.
        EventBus.getDefault().register(this);//注册EventBus
        // 设置返回箭头的点击事件
        BackArrow backArrow = (BackArrow) findViewById(R.id.back);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow follows the same rule as the system back key.
                if (NewsDetailActivity.this.webView.canGoBack()) { // 检查是否可以返回
                    NewsDetailActivity.this.webView.goBack(); // 返回上一页
                } else {
                    NewsDetailActivity.this.finish();
                }
            }
        });

        GlobalAdBean.LsitBean globalAdData = GlobalAds.getGlobalAd();
        // With no global ad the frame is hidden; otherwise resource 1 loads the primary ad and any
        // other value the secondary one.
        if (globalAdData == null) {
            mFlAdView.setVisibility(View.GONE);
        } else {
            mFlAdView.setVisibility(View.VISIBLE);
            VideoAdManager manager = new VideoAdManager(this, mFlAdView, new VideoAdManager.Listener() {
                @Override
                public void onAdError(int code) {
                    // Load errors only report a fixed error code; the frame stays visible.
                    ErrorReporter.reportError("4006");
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onLoadingVideoFinish(int state) {
                }
            });
            adManager = manager;
            if (globalAdData.resource == 1) {
                manager.loadPrimaryAd(globalAdData.adId, 0);
            } else {
                manager.loadSecondaryAd(globalAdData.adId, 0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reportSuccess(ReportSuccessBeanEventBean bean) {
        // Unlocks progress after a reward report so the loop can start filling the ring again.
        isRewardLocked = false;
    }

    @Override
    public void showConfigSuccess(ConflgBean bean) {
        if (bean == null) {
            return;
        }
        SelfReadConfigBean config = new SelfReadConfigBean();
        config.setSingle_award_interval_time(bean.mIntervalSecond);
        config.setSingle_award_total_time(bean.mCountDownSecond);
        config.setStatus(bean.mIsOpen);
        readConfig = config;
        // Only positive intervals replace the static value, so 0 keeps the earlier one (10 seconds
        // by default).
        if (config.getSingle_award_interval_time() > 0) {
            awardIntervalSeconds = readConfig.getSingle_award_interval_time();
        }
        if (readConfig.getStatus() == 0) {
            isRewardLocked = true;
            mIvTips.setImageResource(R.drawable.ic_detail_tips_one);
            mIvTips.setVisibility(View.VISIBLE);
        } else if (!hasLoggedProgress) {
            hasLoggedProgress = true;
            Logger.wtf("开始进度...");
            startCollect();
        }
    }

    @Override
    public void showFavoriteSuccess() {
        // Toggles on the current state, mirroring the "1" or "2" that onClick sent to the
        // presenter.
        if (!isFavorite) {
            isFavorite = true;
            ToastUtils2.show("已收藏");
            tvCollect.setText("已收藏");
            ivCollect.setImageResource(R.drawable.icon_collect_select);
        } else {
            isFavorite = false;
            ToastUtils2.show("已取消收藏");
            tvCollect.setText("收藏");
            ivCollect.setImageResource(R.drawable.icon_collect_normal);
        }
    }

    @Override
    public void showNewsDetail(NewsDetailBean bean) {
        if (bean != null) {
            NewsDetailBean.ArticleBean article = bean.getArticle();
            if (article != null) {
                isNewAd = article.is_newad;
                articleTitle = article.getTitle();
                shareDesc = article.getShare_desc();
                isFavorite = article.getIs_favorite() == 1;
                tvVideoTipsTitle.setText(articleTitle);
                tvVideoTipsNum.setText("已发" + article.getBrowse_number());
                tvVideoTipsTime.setText(article.getCreated_at());
                // 是否已收藏
                if (isFavorite) {
                    ivCollect.setImageResource(R.drawable.icon_collect_select);
                    tvCollect.setText("已收藏");
                } else {
                    ivCollect.setImageResource(R.drawable.icon_collect_normal);
                    tvCollect.setText("收藏");
                }
                List<NewsDetailBean.ArticleBean.CoverBean> cover = article.getCover();
                // Only the first cover is used, and only when its path is non-empty.
                if (!cover.isEmpty() && !TextUtils.isEmpty(cover.get(0).getPath())) {
                    coverPath = cover.get(0).getPath();
                }
                llShare.setVisibility(View.GONE);
                if (isAutoClick) {
                    showGuide(llBottomView);
                }
            }
        }
    }

    @Override
    public void showNewsDetailsReceiveSuccess(SignBean bean) {
        // Closes the loading dialog the reading loop opened before asking for the reward.
        dismissLoading();
        if (bean != null) {
            showSignSuccessDialog(bean.mAppMoney, "获得奖励");
        }
    }

    @Override
    public void showRecommendSuccess(ArticleListBean bean) {
        if (bean != null) {
            recommendAdapter.setData(bean.getList());
            recommendAdapter.notifyDataSetChanged();
        } else {
            ToastUtils2.show("推荐列表为空");
        }
    }

    // 开始阅读计时
    public void startCollect() {
        if (collectRunnable == null) {
            collectRunnable = new CollectTask() {
                @Override
                public void run() {
                    super.run();
                    // Status 1 unlocks progress at the start and any other status locks it.
                    if (getReadConfig(NewsDetailActivity.this).getStatus() == 1) {
                        setRewardLocked(false);//开启进度
                        NewsDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    } else {
                        setRewardLocked(true);
                        NewsDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                    // Each pass sleeps one step; the 360 steps are spread over the configured
                    // total time, e.g. 30 seconds gives about 83 ms per step, and without a total
                    // each step is 166 ms, about 60 seconds for a full ring.
                    while (NewsDetailActivity.isReading(NewsDetailActivity.this)) {
                        try {
                            if (getReadConfig(NewsDetailActivity.this) != null
                                    && getReadConfig(NewsDetailActivity.this).getSingle_award_total_time() > 0) {
                                // 单次奖励总时间分成360步
                                Thread.sleep(getReadConfig(NewsDetailActivity.this).getSingle_award_total_time() * 1000 / 360);
                            } else {
                                Thread.sleep(166L);//单位：毫秒
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The tip shows later than progress stops: with a 10-second interval,
                        // progress halts after 10 s without a touch but the idle tip appears only
                        // after 15 s.
                        if (getReadConfig(NewsDetailActivity.this).getStatus() == 1
                                && System.currentTimeMillis() - getLastTouchTime() >= getAwardIntervalSeconds() * 1000 + 5000) {
                            // 用户长时间无操作
                            NewsDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getIvTips(NewsDetailActivity.this).setImageResource(R.drawable.ic_detail_tips_two);
                                    getIvTips(NewsDetailActivity.this).setVisibility(View.VISIBLE);
                                }
                            });
                        } else if (getReadConfig(NewsDetailActivity.this).getStatus() == 1) {
                            NewsDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getIvTips(NewsDetailActivity.this).setVisibility(View.GONE);
                                }
                            });
                        } else {
                            // Any status other than 1 keeps the first tip shown on every step.
                            NewsDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getIvTips(NewsDetailActivity.this).setImageResource(R.drawable.ic_detail_tips_one);
                                    getIvTips(NewsDetailActivity.this).setVisibility(View.VISIBLE);
                                }
                            });
                        }
                        //false是没超时 true是超时了
                        boolean timedOut = System.currentTimeMillis() - getLastTouchTime() > getAwardIntervalSeconds() * 1000;
                        // Progress moves only when rewards are unlocked and the user touched the
                        // page within the interval, or isPlay is set.
                        if (!NewsDetailActivity.isRewardLocked() && (!timedOut || NewsDetailActivity.this.isPlay)) {
                            NewsDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the UI thread; past 359 it resets to 0 and locks,
                                    // then either ends the loop (status 0) or asks for the reward,
                                    // and the lock holds until a report event, stopReading or
                                    // onDestroy clears it.
                                    if (getReadProgress() > 359) {
                                        setReadProgress(0);
                                        setRewardLocked(true);
                                        if (getReadConfig(NewsDetailActivity.this) != null) {
                                            if (getReadConfig(NewsDetailActivity.this).getStatus() == 0) {
                                                setReading(NewsDetailActivity.this, false);
                                                return;
                                            }
                                            if (!NewsDetailActivity.this.isFinishing()) {
                                                NewsDetailActivity.this.showLoading("加载中");
                                                NewsDetailActivity.this.presenter.receiveReadReward("" + getNewsId(NewsDetailActivity.this));
                                            }
                                        }
                                    } else {
                                        if (getReadProgress() == 0) {
                                            // Fires once at the start of every ring, when the
                                            // stored progress is still 0.
                                            ErrorReporter.reportError("3004");
                                        }
                                        // The ring shows the value before the increment while
                                        // storage gets the one after, e.g. 0 on screen and 1
                                        // saved.
                                        getArticleReadProgress(NewsDetailActivity.this).setProgress(nextReadProgress(), false);
                                        SpUtils.putInt(NewsDetailActivity.this, "read_progress", getReadProgress());
                                    }
                                }
                            });
                        }
                    }
                }
            };
        }
        // A thread is created only while collectThread is null.
        if (collectThread == null) {
            collectThread = new Thread(collectRunnable);
            collectThread.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(UninstallEvent event) {
        String appName;
        try {
            PackageManager packageManager = getPackageManager();
            appName = (String) getPackageManager().getApplicationInfo("net.sourceforge.simcpux", 0)
                    .loadLabel(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appName = "";
        }
        new AlertDialog.Builder(this).setIcon(R.mipmap.ic_logo)
                .setTitle("赚钱须知")
                .setMessage("检测到朋友圈分享与" + appName
                        + "应用冲突，会导致朋友圈被屏蔽无法分享，是否卸载")
                .setPositiveButton("立即卸载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Opens the system uninstall screen through openUninstallPage.
                        startUninstall(NewsDetailActivity.this);
                    }
                }).setNegativeButton("暂不卸载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setCancelable(false).show();
    }

    @Override
    public boolean isImmersive() {
        // Always true for this screen.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_detail_new;
    }

    @Override
    public void showNetworkError() {
    }

    /**
     * Used by the recommendation list; a layout pass that throws IndexOutOfBoundsException is
     * skipped and the exception is swallowed.
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }
}
