// Stand-in for AgentWeb 4.x (not served): AgentWeb's own web client, the last of the chain. It
// shows the main-frame error view, and opens links that are not web pages in another app.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import java.net.URISyntaxException;

public class DefaultWebClient extends MiddlewareWebClientBase {

    /**
     * How a link for another app is opened: at once, after asking, or not at all.
     */
    public enum OpenOtherPageWays {
        DERECT, ASK, DISAGREE
    }

    private final AgentWeb agentWeb;
    private final boolean interceptUnknownUrl;
    private final OpenOtherPageWays openOtherPageWays;
    private boolean mainFrameError;

    DefaultWebClient(AgentWeb agentWeb, boolean interceptUnknownUrl, OpenOtherPageWays openOtherPageWays) {
        this.agentWeb = agentWeb;
        this.interceptUnknownUrl = interceptUnknownUrl;
        this.openOtherPageWays = openOtherPageWays == null ? OpenOtherPageWays.ASK : openOtherPageWays;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("file://") || url.startsWith("about:") || url.startsWith("data:")
                || url.startsWith("javascript:")) {
            return false;
        }
        if (!interceptUnknownUrl) {
            return false;
        }
        // Other schemes (tel:, weixin://, intent://) belong to other apps; the WebView never loads them.
        openOtherApp(url);
        return true;
    }

    private void openOtherApp(String url) {
        final Intent intent;
        try {
            intent = url.startsWith("intent://")
                    ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (URISyntaxException e) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final Activity activity = agentWeb.activity;
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            return;
        }
        if (openOtherPageWays == OpenOtherPageWays.DERECT) {
            startActivity(activity, intent);
        } else if (openOtherPageWays == OpenOtherPageWays.ASK && !activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setMessage("是否离开当前页面，打开其他应用？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(activity, intent);
                        }
                    })
                    .show();
        }
    }

    private static void startActivity(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mainFrameError = false;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mainFrameError = true;
        agentWeb.showErrorView();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!mainFrameError) {
            agentWeb.hideErrorView();
        }
        super.onPageFinished(view, url);
    }
}
