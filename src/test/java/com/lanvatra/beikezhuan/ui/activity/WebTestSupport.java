package com.lanvatra.beikezhuan.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanvatra.backend.BackendState;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import unnamed.WebJsInterface;

/** What the web, video, hot-list and search tests share. */
public final class WebTestSupport {

    private WebTestSupport() {
    }

    /** The object the page reaches as window.android. */
    public static WebJsInterface bridge(WebView webView) {
        return (WebJsInterface) shadowOf(webView).getJavascriptInterface("android");
    }

    /** The link the user's app is given to share the article (api/article/share_url). */
    public static String shareLink(BackendState.User user, int article) {
        String answer = ShopTestSupport.call(user, "GET", "api/article/share_url", "article_id", String.valueOf(article));
        return new Gson().fromJson(answer, JsonObject.class).getAsJsonObject("data").get("share_url").getAsString();
    }

    /** The page at the address as a browser gets it (a WebView under Robolectric loads nothing). */
    public static String page(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(url, e);
        }
    }
}
