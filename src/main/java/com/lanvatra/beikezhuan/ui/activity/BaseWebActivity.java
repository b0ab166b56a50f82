/*
 * Base for screens that show one web page through AgentWeb. onCreate first calls initContent to
 * set the layout, create the loading dialog, run initViews and register with AppManager. It then
 * calls initAgentWeb, which builds the web view inside getWebParent() and loads getUrl(), and
 * finally hands the built instance to onWebReady. The get... hooks supply the settings and clients
 * that subclasses may override, and page titles reach updateTitle through the middleware chrome
 * client. Resume, pause and destroy are passed to AgentWeb's web lifecycle, and key presses go to
 * AgentWeb first.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanvatra.dazhongzixun.R;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.IWebLayout;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import me.yokeyword.fragmentation.SupportActivity;

import unnamed.LoadingDialog;
import unnamed.AppManager;

/*
 *  WebView Activity的基类 显示一个网站
 */
public abstract class BaseWebActivity extends SupportActivity {
    /**
     * Null until initAgentWeb runs, which is why each lifecycle method checks it.
     */
    public AgentWeb agentWeb;
    public LoadingDialog loadingDialog;

    public void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs before initAgentWeb, so the parent view returned by getWebParent must be
        // ready by the end of initViews.
        initContent(savedInstanceState);
        initAgentWeb();
        // The subclass gets the instance only after the URL load has started.
        onWebReady(agentWeb);
    }

    public abstract void onWebReady(AgentWeb agentWeb);

    public final void initContent(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        loadingDialog = new LoadingDialog(this, R.style.BDAlertDialog);
        initViews(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }


    /**
     * The container the web view is added to, filling it on both axes; it is used during onCreate.
     */
    @NonNull
    public abstract ViewGroup getWebParent();

    @ColorInt
    public int getIndicatorColor() {
        return Color.WHITE;
    }

    public int getIndicatorHeight() {
        return 1;
    }

    @Nullable
    public WebView getWebView() {
        return null;
    }

    @Nullable
    public WebViewClient getWebViewClient() {
        return null;
    }

    @Nullable
    public WebChromeClient getWebChromeClient() {
        return null;
    }

    @Nullable
    public PermissionInterceptor getPermissionInterceptor() {
        return null;
    }

    @Nullable
    public IWebLayout getWebLayout() {
        return null;
    }

    @Nullable
    public AgentWebUIControllerImplBase getWebUIController() {
        return null;
    }

    @Nullable
    public IAgentWebSettings getAgentWebSettings() {
        // Uses AgentWeb's stock settings unless a subclass overrides this.
        return AbsAgentWebSettings.getInstance();
    }

    @NonNull
    public MiddlewareWebChromeBase getMiddlewareWebChrome() {
        return new MiddlewareWebChromeBase() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Runs after super, so the middleware chain handles the title before the subclass
                // shows it.
                updateTitle(title);
            }
        };
    }

    public abstract void updateTitle(String title) ;

    @NonNull
    public MiddlewareWebClientBase getMiddlewareWebClient() {
        return new MiddlewareWebClientBase() {
        };
    }

    @Nullable
    public DefaultWebClient.OpenOtherPageWays getOpenOtherPageWays() {
        return null;
    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public int getErrorViewId() {
        return -1;
    }

    public int getErrorLayoutId() {
        return R.layout.error_view;
    }

    public void initAgentWeb() {
        // The web view fills its parent and starts loading
        // getUrl() as soon as it is created. The disk cache is cleared after the load starts.
        this.agentWeb = AgentWeb.with(this)
                .setAgentWebParent(getWebParent(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getIndicatorColor(), getIndicatorHeight())
                .setWebChromeClient(getWebChromeClient())
                .setWebViewClient(getWebViewClient())
                .setWebView(getWebView())
                .setPermissionInterceptor(getPermissionInterceptor())
                .setWebLayout(getWebLayout())
                .setAgentWebUIController(getWebUIController())
                .interceptUnkownUrl()
                .setOpenOtherPageWays(getOpenOtherPageWays())
                .useMiddlewareWebChrome(getMiddlewareWebChrome())
                .useMiddlewareWebClient(getMiddlewareWebClient())
                .setAgentWebWebSettings(getAgentWebSettings())
                .setMainFrameErrorView(getErrorLayoutId(), getErrorViewId())
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(getUrl());
        AgentWebConfig.clearDiskCache(this);
    }

    public void showLoading(String message) {
        // A dialog that is already showing is dismissed first, then shown again with the new
        // message.
        if (loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    @Nullable
    public abstract String getUrl();

    @Override
    public void onResume() {
        if (this.agentWeb != null) {
            // Resume and pause reach the web view before the activity's own super calls.
            this.agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }


    @Override
    public void onPause() {
        if (this.agentWeb != null) {
            this.agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }


    @Override
    public void onDestroy() {
        if (this.agentWeb != null) {
            // The web view is torn down before the activity is removed from AppManager and
            // destroyed.
            this.agentWeb.getWebLifeCycle().onDestroy();
        }
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb sees each key first; when it reports the key handled, the activity's default
        // handling, such as finishing on back, is skipped.
        if ((this.agentWeb != null) && (this.agentWeb.handleKeyEvent(keyCode, event))) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
