package com.lanvatra.beikezhuan.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.DownLoadEvent;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.JsBean;
import com.lanvatra.beikezhuan.presenter.bean.NewsDetailBean;
import com.lanvatra.beikezhuan.presenter.bean.ShareAppInfo;
import com.lanvatra.beikezhuan.presenter.bean.ShareModeEvent;
import com.lanvatra.beikezhuan.presenter.bean.ShareUrlBean;
import com.lanvatra.beikezhuan.presenter.bean.UninstallEvent;
import com.lanvatra.beikezhuan.ui.fragment.home.InstallAppDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.ShareDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.ShareModeDialogFragment;
import com.lanvatra.beikezhuan.widget.BackArrow;
import com.lanvatra.dazhongzixun.R;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiConfig;
import unnamed.ApiErrors;
import unnamed.ApiService;
import unnamed.ApkDownloader;
import unnamed.AppNavigator;
import unnamed.AesUtil;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ScreenUtil;
import unnamed.SpUtils;
import unnamed.StatusBarUtil;
import unnamed.ToastUtils2;
import unnamed.WeChatShare;
import unnamed.WeChatShare2;
import unnamed.WeChatShareUtils;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;

/**
 * 视频文章webView界面
 */
public class VideoWebActivity extends BaseCompatActivity implements View.OnClickListener {

    @Override
    public boolean isSlidingEnabled() {
        return true;
    }

    @BindView(R.id.rl_web_root)
    public RelativeLayout mRoot;

    @BindView(R.id.ba_back)
    public BackArrow mBackBtn;
    @BindView(R.id.tv_esoterica)
    public TextView mTvEsoterica;

    @BindView(R.id.web_tv_title)
    public TextView webTvTitle;
    @BindView(R.id.bt_retry)
    public Button mBtRetry;
    @BindView(R.id.rl_video_web_root)
    public RelativeLayout mRLWebRoot;
    @BindView(R.id.ll_error_root)
    public LinearLayout mErrorRoot;
    // 传入的新闻id
    public int newsId = -1;
    private static final String EXTRA_NEWS_ID = "newsId";

    public String url;
    public WebView webView;

    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;

    public Disposable shareDisposable;
    public Disposable newsDisposable;
    public Disposable favoriteDisposable;
    public boolean collected;
    public ImageView collectIcon;
    public TextView collectText;

    public static void actionStartActivity(Context context, int newsId) {
        Intent intent = new Intent(context, VideoWebActivity.class);
        intent.putExtra(EXTRA_NEWS_ID, newsId);
        context.startActivity(intent);
    }

    public String title;
    public String shareDesc;
    public String path;

    public boolean hasError = false;
    public boolean pageLoaded;

    public final void toggleFavorite(String id, String action) {
        favoriteDisposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .favoriteArticle(id, action)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult httpResult) {
                        if (!collected) {
                            collected = true;
                            ToastUtils2.show("已收藏");
                            collectText.setText("已收藏");
                            collectIcon.setImageResource(R.drawable.icon_collect_select);
                        } else {
                            collected = false;
                            ToastUtils2.show("已取消收藏");
                            collectText.setText("收藏");
                            collectIcon.setImageResource(R.drawable.icon_collect_normal);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        favoriteDisposable = null;
                        if (error instanceof ApiErrors.ApiException) {
                            ToastUtils2.show(((ApiErrors.ApiException) error).message);
                        } else {
                            ToastUtils2.show(error.getMessage());
                        }
                    }
                });
    }

    public final void loadNewsDetail(String id) {
        newsDisposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getNewsDetail(id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<NewsDetailBean>>() {
                    @Override
                    public void accept(HttpResult<NewsDetailBean> result) {
                        newsDisposable = null;
                        NewsDetailBean detailBean = result.getData();
                        if (detailBean != null && detailBean.getArticle() != null) {
                            collected = detailBean.getArticle().getIs_favorite() == 1;

                            if (collected) {
                                collectIcon.setImageResource(R.drawable.icon_collect_select);
                                collectText.setText("已收藏");
                            } else {
                                collectIcon.setImageResource(R.drawable.icon_collect_normal);
                                collectText.setText("收藏");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        newsDisposable = null;
                        if (error instanceof ApiErrors.ApiException) {
                            ToastUtils2.show(((ApiErrors.ApiException) error).message);
                        } else {
                            ToastUtils2.show(error.getMessage());
                        }
                    }
                });
    }


    public static Uri getPathUri(Context context, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(path));
        } else {
            return Uri.fromFile(new File(path));
        }
    }

    public static void install(Context context, String filePath) {
        try {
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            File file = new File(filePath);
            if (!file.exists()) {
                return;
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            i.setDataAndType(getPathUri(context, filePath), "application/vnd.android.package-archive");
            context.startActivity(i);
        } catch (Exception | Error e) {
            e.printStackTrace();
            Toast.makeText(context, "安装失败", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        newsId = getIntent().getIntExtra(EXTRA_NEWS_ID, -1);
        String encryptedToken = SpUtils.getString(this, "xpqod");
        String token = "";
        try {
            token = AesUtil.decrypt("YOUR_TOKEN_KEY", encryptedToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (newsId != -1) {
            url = ApiConfig.getBaseUrl() + "webview/base-page/article-detail.html?" + "token=" + token + "&id=" + newsId;
        }
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_web_activity;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.stopLoading();
            ViewGroup viewGroup = (ViewGroup) webView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(webView);
            }
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();

        if (shareDisposable != null) {
            shareDisposable.dispose();
        }
        if (favoriteDisposable != null) {
            favoriteDisposable.dispose();
        }
        if (newsDisposable != null) {
            newsDisposable.dispose();
        }

        if (weChatShare != null) {
            weChatShare.release();
        }
        if (weChatShare2 != null) {
            weChatShare2.release();
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
        }
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onBackPressedSupport() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    public void onPause() {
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
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
        }
        super.onResume();
    }

    public View shareLayout;

    @JavascriptInterface
    public void jsCallAndroidArgs(String json) {
        jsBean = new Gson().fromJson(json, JsBean.class);
        if (jsBean != null) {
            if (jsBean.mId != -1) {
                newsId = jsBean.mId;
            }
        }
    }

    public int downloadOpen;

    public final LinkedHashMap<String, String> buildGroupMap(List<ShareAppInfo.GroupBean> groupList) {
        LinkedHashMap<String, String> groupMap = new LinkedHashMap<>();
        if (groupList != null && !groupList.isEmpty()) {
            for (ShareAppInfo.GroupBean shareGroup : groupList) {
                groupMap.put(shareGroup.mBagName, shareGroup.mAppId);
            }
        }
        return groupMap;
    }

    public String shareUrl;
    public IWXAPI wxApi;

    public void getShareAppInfo(final int shareMode) {
        if (shareDisposable != null && !shareDisposable.isDisposed()) {
            ToastUtils2.show("正在请求中请勿重复点击");
            return;
        }
        showLoading("正在请求链接...");
        shareDisposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getAppShareInfo(shareMode)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<ShareAppInfo>>() {
                    @Override
                    public void accept(HttpResult<ShareAppInfo> result) {
                        shareDisposable = null;
                        shareInfo = result.getData();
                        LinkedHashMap<String, String> groupMap = null;
                        String androidShare = "";
                        if (shareInfo != null) {
                            groupMap = buildGroupMap(shareMode == 1 ? shareInfo.mGroup :

                                    shareInfo.mCircle);
                            androidShare = shareInfo.mAndroidShare;
                            downloadOpen = shareInfo.mDownloadIsOpen;
                        }
                        Logger.wtf("加载了.....");
                        getShareUrl(shareMode, groupMap, androidShare);
                        if (shareDisposable == null) dismissLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        shareDisposable = null;
                        dismissLoading();
                        AppNavigator.handleError(error);
                    }
                });
    }

    public WeChatShare weChatShare;
    public WeChatShare2 weChatShare2;

    public final void openUninstallPage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DELETE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:net.sourceforge.simcpux"));
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(UninstallEvent event) {
        String name = "";
        try {
            PackageManager pm = getPackageManager();
            name = (String) appContext.getPackageManager().getApplicationInfo("net.sourceforge.simcpux", 0).loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_logo)
                .setTitle("赚钱须知")
                .setMessage("检测到朋友圈分享与" + name + "应用冲突，会导致朋友圈被屏蔽无法分享，是否卸载")
                .setPositiveButton("立即卸载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUninstallPage();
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

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        if (webView == null) {
            webView = new WebView(this);
            webView.setVerticalScrollBarEnabled(false);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(params);
            mRLWebRoot.addView(webView);


            if (shareLayout == null) {
                shareLayout = getLayoutInflater().inflate(R.layout.share, mRLWebRoot, true);
                shareLayout.setVisibility(View.GONE);
            }
        }

        btn_zhuanfa = (Button) findViewById(R.id.btn_zhuanfa);
        btn_zhuanfa.setOnClickListener(this);

        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        collectText = (TextView) findViewById(R.id.tv_collect);
        collectIcon.setOnClickListener(this);

        mBackBtn.setOnClickListener(this);
        mBtRetry.setOnClickListener(this);

        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        mTvEsoterica.setOnClickListener(this);
        WebSettings webSettings = webView.getSettings();
        // 启用支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 设置默认编码
        webSettings.setDefaultTextEncodingName("utf-8");
        // 设置允许访问文件
        webSettings.setAllowFileAccess(true);
        // 设置使用够大的窗口
        webSettings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.loadUrl(url);

        webView.addJavascriptInterface(this, "android");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!hasError) {
                    pageLoaded = true;
                    if (mRLWebRoot != null) {
                        mRLWebRoot.setVisibility(View.VISIBLE);
                    }
                    if (mErrorRoot != null) {
                        mErrorRoot.setVisibility(View.GONE);
                    }
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                }
                hasError = false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap p) {
                super.onPageStarted(view, url, p);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                hasError = true;
                pageLoaded = false;
                if (mErrorRoot != null) {
                    mErrorRoot.setVisibility(View.VISIBLE);
                }
                if (mRLWebRoot != null) {
                    mRLWebRoot.setVisibility(View.GONE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) {
                    return;
                }
                if (error != null && error.getErrorCode() == WebViewClient.ERROR_UNKNOWN && TextUtils.equals(error.getDescription(), "net::ERR_FAILED")) {
                    return;
                }
                hasError = true;
                pageLoaded = false;
                if (mErrorRoot != null) {
                    mErrorRoot.setVisibility(View.VISIBLE);
                }
                if (mRLWebRoot != null) {
                    mRLWebRoot.setVisibility(View.GONE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
        loadNewsDetail("" + newsId);
    }

    public ShareAppInfo shareInfo;

    public void getShareUrl(final int shareMode, final LinkedHashMap<String, String> groupMap, final String androidShare) {
        if (jsBean != null) {
            title = jsBean.mTitle;
            shareDesc = jsBean.mShareDesc;
            path = jsBean.mPath;
            newsId = jsBean.mId;
        } else {
            ToastUtils2.show("页面加载中,请稍后重试!");
            return;
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(shareDesc) || TextUtils.isEmpty(path) || -1 == newsId) {
            ToastUtils2.show("获取分享信息失败!");
            return;
        }

        final boolean isCircle = shareMode == 2;

        int defaultPriceType = SpUtils.getInt(MyApplication.getContext(), "default_price_type");

        if (shareDisposable != null) {
            ToastUtils2.show("正在请求中请勿重复点击！");
            return;
        }
        showLoading("正在请求分享链接...");
        shareDisposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getArticleShareUrl(String.valueOf(newsId), shareMode, 1, defaultPriceType, "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<ShareUrlBean>>() {
                    @Override
                    public void accept(HttpResult<ShareUrlBean> result) {
                        shareDisposable = null;
                        dismissLoading();
                        if (isCircle && WeChatShareUtils.isNotInstalled(groupMap)) {
                            ShareUrlBean.ShareStatBean statBean = result.getData().mShareStatBean;
                            if (statBean != null && !statBean.canShare) {
                                ShareDialogFragment fragment = ShareDialogFragment.createWithUrlAndId(statBean.url, "");
                                getSupportFragmentManager().beginTransaction().add(fragment, "share")
                                        .commitAllowingStateLoss();
                                return;
                            }
                        }

                        shareUrl = result.getData().mShareUrl;
                        if (TextUtils.isEmpty(shareUrl)) {
                            ToastUtils2.show("分享链接为空...");
                            return;
                        }
                        ToastUtils2.show("获取成功");
                        wxApi = WeChatShareUtils.createApi(groupMap, androidShare);

                        if (wxApi != null) {
                            if (downloadOpen == 1 && WeChatShareUtils.isNotInstalled(groupMap) && isCircle && ApiConfig.enabled) {

                                if (shareInfo.mCircle != null && shareInfo.mCircle.size() > 0) {
                                    ShareAppInfo.GroupBean groupBean = shareInfo.mCircle.get(new Random().nextInt(shareInfo.mCircle.size()));
                                    boolean installed = false;
                                    if (shareInfo.mUserDownload != null && shareInfo.mUserDownload.size() > 0) {
                                        for (int i = 0; i < shareInfo.mUserDownload.size(); i++) {
                                            if (TextUtils.equals(groupBean.mBagName, shareInfo.mUserDownload.get(i).mBagName)) {
                                                installed = true;
                                            }
                                        }
                                    }
                                    InstallAppDialogFragment appDialogFragment = InstallAppDialogFragment.newInstance(
                                            groupBean.mPic, shareInfo.mDownloadPrice, installed, groupBean.mDownloadUrl, groupBean
                                                    .mBagName, groupBean.mAppName);
                                    getSupportFragmentManager().beginTransaction().add(appDialogFragment, "installApp")
                                            .commitAllowingStateLoss();
                                }
                            } else {
                                WeChatShareUtils.shareWebpage(wxApi, isCircle, title, shareDesc, path, shareUrl);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        shareDisposable = null;
                        dismissLoading();
                        AppNavigator.handleError(throwable);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(DownLoadEvent event) {
        if (isFinishing()) {
            return;
        }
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
                        ToastUtils2.show("可查看公告，选择其他三方分享！");
                    }
                })
                .setCancelable(false)
                .show();
    }

    public Button btn_zhuanfa;
    public JsBean jsBean;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_zhuanfa:
                showShareModeDialog();
                break;

            case R.id.iv_collect:
                if (!collected) {
                    MobclickAgent.onEvent(MyApplication.getContext(), "video_details_collection");
                    toggleFavorite(newsId + "", "1");
                } else {
                    toggleFavorite(newsId + "", "2");
                }
                break;
            case R.id.rl_share_to_weixin:

                getShareAppInfo(1);
                MobclickAgent.onEvent(MyApplication.getContext(), "video_details_group");
                break;
            case R.id.rl_share_to_pengyouquan:
                MobclickAgent.onEvent(MyApplication.getContext(), "video_details_quan");
                getShareAppInfo(2);
                break;
            case R.id.tv_esoterica:
                AppNavigator.openWebPage("新手教程", "webview/newbie_tutorial.html?", this);
                break;
            case R.id.bt_retry:
                if (-1 == newsId) {
                    ToastUtils2.show("加载错误");
                    return;
                }

                url = ApiConfig.getBaseUrl() + "webview/base-page/video-detail.html?token=" + newsId + "&type=android";
                webView.loadUrl(url);
                if (mErrorRoot != null) {
                    mErrorRoot.setVisibility(View.GONE);
                }
                if (loadingView == null) {
                    loadingView = getLayoutInflater().inflate(R.layout.loading, getRootView(), false);
                    getRootView().addView(loadingView);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                TextView tvInfo = (TextView) ButterKnife.findById(loadingView, R.id.tv_info);
                tvInfo.setText("正在加载...");
                break;
            case R.id.ba_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                } else {

                    finish();
                    return;
                }
        }
    }

    public final ViewGroup getRootView() {
        return mRoot;
    }

    public View loadingView;

    public void installCJ() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cj";
        ApkDownloader.saveApk(this, "pyq.apk", path);
        install(this, path + "/pyq.apk");
    }

    public final void showShareModeDialog() {
        ShareModeDialogFragment fragment = ShareModeDialogFragment.newInstance("");
        getSupportFragmentManager().beginTransaction().add(fragment, "shareModeDialogFragment")
                .commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getShareEvent(ShareModeEvent event) {
        if (event.getMode() == 1) {
            getShareAppInfo(1);
        } else if (event.getMode() == 2) {
            getShareAppInfo(2);
        }
    }
}
