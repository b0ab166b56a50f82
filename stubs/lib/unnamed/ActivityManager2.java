// Stand-in for the app-update library (not served): keeps the activity on top, so the update
// dialogs open over whatever screen is showing.
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class ActivityManager2 {
    private static final ActivityManager2 INSTANCE = new ActivityManager2();
    private Context appContext;
    private WeakReference<Activity> top;

    public static ActivityManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * Starts following the application's activities; later calls for the same application do
     * nothing (a host such as Robolectric makes a new application for each run).
     */
    void init(Context context) {
        if (appContext == context.getApplicationContext()) {
            return;
        }
        appContext = context.getApplicationContext();
        top = null;
        ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (top != null && top.get() == activity) {
                    top = null;
                }
            }
        });
    }

    Context getContext() {
        return appContext;
    }

    /** The last created or resumed activity that still exists, or null. */
    public Activity getTopActivity() {
        Activity activity = top == null ? null : top.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }
}
