package com.lanvatra.beikezhuan.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import unnamed.SpUtils;
import unnamed.WebJsInterface;

/** What the web, video, hot-list and search tests share. */
public final class WebTestSupport {

    private WebTestSupport() {
    }

    /** Runs the main looper until the condition holds (the backend's answer has been handled). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for: " + what, condition.getAsBoolean());
    }

    /** A backend user logged in on the device as the login screens leave it. */
    public static BackendState.User loggedIn(String mobile) {
        BackendState state = BackendServer.state();
        BackendState.User user = state.createUser(mobile);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "xpqod", state.login(user));
        SpUtils.putString(RuntimeEnvironment.getApplication(), "uid", String.valueOf(user.id));
        return user;
    }

    /** The next screen of this app that was started, skipping other apps; null when none. */
    public static Intent nextStarted(Class<?> screen) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** The object the page reaches as window.android. */
    public static WebJsInterface bridge(WebView webView) {
        return (WebJsInterface) shadowOf(webView).getJavascriptInterface("android");
    }
}
