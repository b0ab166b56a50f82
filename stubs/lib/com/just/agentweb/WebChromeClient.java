// Stand-in for AgentWeb 4.x (not served): the WebChromeClient that AgentWeb chains. Each hook goes
// on to the next client of the chain (the app's client, then AgentWeb's own, which moves the
// progress indicator).
package com.just.agentweb;

import android.webkit.WebView;

public class WebChromeClient extends android.webkit.WebChromeClient {
    android.webkit.WebChromeClient delegate;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (delegate != null) {
            delegate.onProgressChanged(view, newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (delegate != null) {
            delegate.onReceivedTitle(view, title);
        } else {
            super.onReceivedTitle(view, title);
        }
    }
}
