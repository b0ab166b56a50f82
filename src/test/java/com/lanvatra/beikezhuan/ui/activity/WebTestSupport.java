package com.lanvatra.beikezhuan.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import unnamed.WebJsInterface;

/** What the web, video, hot-list and search tests share. */
public final class WebTestSupport {

    private WebTestSupport() {
    }

    /** The object the page reaches as window.android. */
    public static WebJsInterface bridge(WebView webView) {
        return (WebJsInterface) shadowOf(webView).getJavascriptInterface("android");
    }
}
