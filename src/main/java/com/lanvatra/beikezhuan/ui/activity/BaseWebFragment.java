/*
 * Hosts a web page inside a fragment through AgentWeb, together with a loading dialog. In
 * onViewCreated it first creates the dialog and calls the subclass's initContent. It then builds
 * the AgentWeb from the overridable hook methods and passes the result to onAgentWebReady.
 * Subclasses must supply the layout id, parent layout, URL and the content and title callbacks.
 * Once agentWeb exists, onPause, onResume and onDestroyView forward to its web lifecycle, and page
 * titles reach onTitleReceived through the chrome middleware.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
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

import io.reactivex.annotations.Nullable;

import me.yokeyword.fragmentation.SupportFragment;

import unnamed.LoadingDialog;

/**
 * 继承自Fragment的AgentWeb适配器.
 */
public abstract class BaseWebFragment extends SupportFragment {

    /**
     * Set by initAgentWeb during onViewCreated. The lifecycle overrides check it for null because
     * they can run before that point.
     */
    public AgentWeb agentWeb;
    /**
     * Created by initDialog. showDialog uses it without a null check, so it must not be called
     * before onViewCreated has run initDialog; dismissDialog tolerates null.
     */
    public LoadingDialog progressDialog;

    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 初始化对话框，加载指示弹窗
     */
    public final void initDialog(View view, Bundle savedInstanceState) {
        // Created before initContent runs, so subclass setup code can already call showDialog.
        progressDialog = new LoadingDialog(getActivity(), R.style.BDAlertDialog);
        initContent(view, savedInstanceState);
    }

    public void showDialog(String loadingTip) {
        // A dialog that is already showing is dismissed before the new message is set and it is
        // shown again.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.setMessage(loadingTip);
        progressDialog.show();
    }

    public abstract void initContent(View view, Bundle savedInstanceState);

    public void initAgentWeb() {
        // The web view fills getParentLayout().
        // Every hook below is read once, here, and the page at getUrl() starts loading at go().
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(getParentLayout(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getIndicatorColor(), getIndicatorHeight())
                .setWebChromeClient(getWebChromeClient())
                .setWebViewClient(getWebViewClient())
                .setWebView(getWebView())
                .setPermissionInterceptor(getPermissionInterceptor())
                .setWebLayout(getWebLayout())
                .setAgentWebUIController(getUiController())
                .interceptUnkownUrl()
                .setOpenOtherPageWays(getOpenPageWays())
                .useMiddlewareWebChrome(getChromeMiddleware())
                .useMiddlewareWebClient(getClientMiddleware())
                .setAgentWebWebSettings(getWebSettings())
                .setMainFrameErrorView(getErrorLayoutId(), getErrorViewId())
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(getUrl());

        // Runs after go() has started loading the page, and clears AgentWeb's disk cache each time
        // the web view is built.
        AgentWebConfig.clearDiskCache(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroyView() {
        // Forwarded before super so the web view is torn down while the fragment's view still
        // exists.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. initDialog, and initContent inside it, run before initAgentWeb, so
        // the subclass can prepare the view returned by getParentLayout before the web view is
        // added; onAgentWebReady then receives the built agentWeb.
        initDialog(view, savedInstanceState);
        initAgentWeb();
        onAgentWebReady(agentWeb);
    }

    @Nullable
    public IAgentWebSettings getWebSettings() {
        return AbsAgentWebSettings.getInstance();
    }

    @io.reactivex.annotations.NonNull
    public MiddlewareWebChromeBase getChromeMiddleware() {
        // Calls super so the middleware chain keeps running, then passes each page title to the
        // subclass through onTitleReceived.
        return new MiddlewareWebChromeBase() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                onTitleReceived(title);
            }
        };
    }

    @io.reactivex.annotations.NonNull
    public MiddlewareWebClientBase getClientMiddleware() {
        // An empty subclass, so it adds no client behaviour of its own to the chain.
        return new MiddlewareWebClientBase() {
        };
    }

    @Nullable
    public WebChromeClient getWebChromeClient() {
        // Returning null leaves this hook unset in the builder; subclasses override it to supply
        // their own.
        return null;
    }

    public int getErrorViewId() {
        // Passed with getErrorLayoutId to setMainFrameErrorView in initAgentWeb.
        return -1;
    }

    public int getErrorLayoutId() {
        return R.layout.error_view;
    }

    @ColorInt
    public int getIndicatorColor() {
        return Color.WHITE;
    }

    /**
     * Used with the white colour from getIndicatorColor for the default progress indicator.
     */
    public int getIndicatorHeight() {
        return 1;
    }

    public abstract int getLayoutId();

    @Nullable
    public DefaultWebClient.OpenOtherPageWays getOpenPageWays() {
        return null;
    }

    @Nullable
    public PermissionInterceptor getPermissionInterceptor() {
        return null;
    }

    public abstract void onAgentWebReady(AgentWeb agentWeb);

    @io.reactivex.annotations.NonNull
    public abstract ViewGroup getParentLayout();

    @Nullable
    public AgentWebUIControllerImplBase getUiController() {
        return null;
    }

    @Nullable
    public IWebLayout getWebLayout() {
        return null;
    }

    @Nullable
    public WebView getWebView() {
        return null;
    }

    @Nullable
    public WebViewClient getWebViewClient() {
        return null;
    }

    /**
     * Read once, when initAgentWeb calls go().
     */
    @Nullable
    public abstract String getUrl();

    public abstract void onTitleReceived(String title);
}
