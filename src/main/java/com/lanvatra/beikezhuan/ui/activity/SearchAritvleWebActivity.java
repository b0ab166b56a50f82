/*
 * Shows one article page in an in-app WebView and, when the page on screen is on a fixed article
 * host prefix, lets the user upload its address to the server. The page address and title arrive
 * as intent extras. initViews builds the WebView, and its client switches between the page, an
 * error panel with a retry button and a loading overlay that is added on first use; the client
 * also decides whether the upload bar appears. The url field is shared state: it starts as the
 * extra, is replaced by the WebView's current address after each successful load, and is what both
 * retry and upload use. onDestroy tears the WebView down and cancels any pending upload request.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.dazhongzixun.R;

import unnamed.ApiConfig;
import unnamed.ApiErrors;
import unnamed.ApiService;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ScreenUtil;
import unnamed.StatusBarUtil;
import unnamed.ToastUtils2;

/*
* 使用WebView查看文章界面
* */

public class SearchAritvleWebActivity extends BaseCompatActivity implements View.OnClickListener {
    private WebView webView;
    private String url;
    private String title;
    FrameLayout updateRoot;
    @BindView(R.id.web_tv_title)
    TextView webTvTitle;
    /**
     * Pending upload request. It is set while a call is in flight, cleared to null by either
     * callback, and disposed in onDestroy if still set, so no callback touches views after
     * teardown.
     */
    private Disposable subscription;
    @BindView(R.id.ll_error_root)
    LinearLayout mErrorRoot;
    @BindView(R.id.bt_retry)
    Button mBtRetry;
    @BindView(R.id.rl_web_root)
    RelativeLayout mRLWebRoot;

    /**
     * Both overlays are inflated on first use and added to the web root once; later uses only
     * toggle their visibility.
     */
    private View uploadingView;
    private View loadingView;
    /**
     * Set by a main-document load error so that the following onPageFinished, which WebView still
     * reports for the failed load, leaves the error panel in place. onPageFinished then resets it
     * for the next load.
     */
    private boolean loadFailed = false;
    private boolean pageLoaded;

    private ViewGroup getWebRoot() {
        return mRLWebRoot;
    }

    /**
     * Entry point for other screens: title goes to the header and url is the first page loaded.
     */
    public static void actionStartActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, SearchAritvleWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    private void uploadArticle() {
        // Only a non-empty address under the article host prefix is sent. Anything else, including
        // a null url, just shows a toast.
        if ((!TextUtils.isEmpty(url)) && url.startsWith("https://mp.weixin.qq.com/")) {
            if (uploadingView==null){
                uploadingView = getLayoutInflater().inflate(R.layout.loading_with_upload, getWebRoot(), false);
                getWebRoot().addView(uploadingView);
            }
            uploadingView.setVisibility(View.VISIBLE);
            TextView tvTips=ButterKnife.findById(uploadingView,R.id.tv_info);
            tvTips.setText("正在上传...");
            // On success the server's message is toasted, the overlay is hidden and
            // ArtivleUpLoadActivity is opened. Each callback first clears subscription so
            // onDestroy does not dispose a finished call.
            subscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                    .uploadArticle(url)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<HttpResult>() {
                                   @Override
                                   public void accept(HttpResult result) {
                                       subscription=null;
                                       ToastUtils2.show(result.getMessage());
                                       uploadingView.setVisibility(View.GONE);
                                       startActivity(ArtivleUpLoadActivity.class);
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    subscription=null;
                                    // API errors carry their own message field, which is shown in
                                    // place of the throwable's message; other failures show
                                    // getMessage.
                                    if (throwable instanceof ApiErrors.ApiException) {
                                        String message = ((ApiErrors.ApiException) throwable).message;
                                        ToastUtils2.show(message);
                                    } else {
                                        ToastUtils2.show(throwable.getMessage());
                                    }
                                    uploadingView.setVisibility(View.GONE);
                                }
                            });
        }else {
            ToastUtils2.show("请上传正确的文章");
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Back walks the WebView history first and leaves the screen only when there is no earlier
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else
            super.onBackPressedSupport();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            // The button sits in the upload bar, which onPageFinished shows only for pages under
            // the article host; uploadArticle still checks the address itself.
            case R.id.btn_updata:
                uploadArticle();
                break;
            // Retry reloads the last address kept in url, hides the error panel and shows the
            // loading overlay until onPageFinished or an error hides it.
            case R.id.bt_retry:
                if (null != webView) {
                    webView.loadUrl(url);
                }
                if (null != mErrorRoot) {
                    mErrorRoot.setVisibility(View.GONE);
                }
                // loadingView is created only here, so the first load started by initViews runs
                // without this overlay.
                if (loadingView==null){
                    loadingView = getLayoutInflater().inflate(R.layout.loading, getWebRoot(), false);
                    getWebRoot().addView(loadingView);
                }
                loadingView.setVisibility(View.VISIBLE);
                TextView tvTips=ButterKnife.findById(loadingView,R.id.tv_info);
                tvTips.setText("正在加载...");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so that title and url are already set if the
        // base class's creation reaches initViews, which uses both.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loading empty content and stopping first ends any running page work. The view is
            // then detached from its parent before destroy, and the field is nulled so the
            // client's null checks on webView skip it.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.stopLoading();
            final ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        if (subscription!=null){
            subscription.dispose();
        }
        super.onDestroy();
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
     * Wires the back and upload buttons, creates the WebView once inside mRLWebRoot, applies the
     * settings below, installs the client that drives the page, error and upload-bar states, and
     * finally starts loading url.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    public void initViews(Bundle savedInstanceState) {
        updateRoot = (FrameLayout) findViewById(R.id.fl_updata);
        findViewById(R.id.btn_updata).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // The WebView is created and added only once. It uses this activity as its context, so
        // page popups have a window to attach to.
        if (null == webView) {
            webView = new WebView(this);
            webView.setVerticalScrollBarEnabled(false);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(params);
            mRLWebRoot.addView(webView);
        }
        mBtRetry.setOnClickListener(this);
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        webTvTitle.setText(title);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load, retries included, fetch from the network rather than
        // from a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                // Example: after a main-document error, loadFailed is true here, so the page stays
                // hidden behind the error panel and only the flag is reset at the end.
                if (!loadFailed) {
                    pageLoaded = true;
                    if (null != webView) {
                        webView.setVisibility(View.VISIBLE);
                    }
                    if (null != mErrorRoot) {
                        mErrorRoot.setVisibility(View.GONE);
                    }
                    if (null!=loadingView){
                        loadingView.setVisibility(View.GONE);
                    }
                    // After redirects or link taps the current address can differ from the
                    // starting one. Keeping it in url makes retry and upload act on the page
                    // actually shown.
                    url = null != webView ? webView.getUrl() : url;
                    if (null != url) {
                        // Example: a successful page under the article host shows updateRoot; any
                        // other page, or a null address, hides it.
                        if (url.startsWith("https://mp.weixin.qq.com/")) {
                            updateRoot.setVisibility(View.VISIBLE);
                        } else {
                            updateRoot.setVisibility(View.GONE);
                        }
                    }else {
                        updateRoot.setVisibility(View.GONE);
                    }
                }
                loadFailed = false;
            }

            // This overload runs on newer API levels and the one below runs on older levels; both
            // do the same work. This one is also called for failed subresources, which are
            // ignored so only a failed main document switches the screen to the error view.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError webResourceError) {
                super.onReceivedError(view, request, webResourceError);
                if (!request.isForMainFrame()) {
                    return;
                }
                loadFailed = true;
                pageLoaded = false;
                if (null != mErrorRoot) {
                    mErrorRoot.setVisibility(View.VISIBLE);
                }
                if (null != webView) {
                    webView.setVisibility(View.GONE);
                }
                if (null!=loadingView){
                    loadingView.setVisibility(View.GONE);
                }
                updateRoot.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadFailed = true;
                pageLoaded = false;
                if (null != mErrorRoot) {
                    mErrorRoot.setVisibility(View.VISIBLE);
                }
                if (null != webView) {
                    webView.setVisibility(View.GONE);
                }
                if (null!=loadingView){
                    loadingView.setVisibility(View.GONE);
                }
                updateRoot.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_aritvle_web_activity;

    }

}
