package com.lanvatra.beikezhuan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.beikezhuan.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import unnamed.SpUtils;
import unnamed.UpdateManager;

/** What every screen test shares: the backend's answer awaited, a logged-in user, the screens started. */
public final class AppTestSupport {

    private static final List<ActivityController<?>> launched = new ArrayList<>();

    private AppTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Another app on the device, without this app's signature: broadcasts sent from it carry none of its permissions. */
    public static Context otherApp() {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app().getPackageManager()).installPackage(other);
        try {
            return app().createPackageContext("com.example.other", 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (the backend's answer has been handled). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for: " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")",
                condition.getAsBoolean());
    }

    /** Lets the app's delayed work (timers, posted runnables) of the next second run. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Sends a request of the app's network layer and gives its value, or the error it ended with. */
    public static Object await(Observable<?> request) {
        final Object[] out = new Object[1];
        request.subscribe(value -> out[0] = value, error -> out[0] = error);
        waitUntil("the backend's answer", () -> out[0] != null);
        return out[0];
    }

    /** A fresh backend with one user, logged in on the device as the login screens leave it. */
    public static BackendState.User loggedIn(String mobile) {
        BackendServer.reset();
        BackendState state = BackendServer.state();
        BackendState.User user = state.createUser(mobile);
        SpUtils.putString(app(), "xpqod", state.login(user));
        SpUtils.putString(app(), "id", String.valueOf(user.id));
        return user;
    }

    /** The home screen opened and left until its version check (8 s after start) has stored the ad slots. */
    public static void adSlotsFetched() {
        launch(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        waitUntil("ad slots stored", () -> !TextUtils.isEmpty(SpUtils.getString(app(), "global_ad_7")));
    }

    /** Lets the rewarded video just started load, play to its end and close (the ad stand-in's blank video lasts 15 s). */
    public static void videoWatched() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
    }

    /** The session token the login screens saved; empty when logged out. */
    public static String token() {
        return SpUtils.getString(app(), "xpqod");
    }

    /** The permissions Splash asks for, granted as a user grants them. */
    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Starts the screen (with the intent, or none) through create, start and resume; closeAll ends it. */
    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(screen) : Robolectric.buildActivity(screen, intent);
        launched.add(controller);
        return controller.setup().get();
    }

    /**
     * Destroys the screens launched (call it in @After), so that none still hears the next test's events,
     * and stops a version check still under way: its answer would go with this test's looper, and the
     * next test's home screen would skip its own check as one already running.
     */
    public static void closeAll() {
        for (ActivityController<?> controller : launched) {
            controller.pause().stop().destroy();
        }
        launched.clear();
        UpdateManager.getInstance().stopUpdate();
    }

    /** The next screen of this app that was started, skipping other apps' screens; null when none. */
    public static Intent nextStarted(Class<?> screen) {
        for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Lays the list out on a phone-sized screen and gives the row at the position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
