package com.lanvatra.beikezhuan;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

/** The application the manifest names starts the app; stray errors it knows are swallowed, others reported. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    private static Throwable fromGms(String message) {
        Throwable e = new IllegalStateException(message);
        e.setStackTrace(new StackTraceElement[]{new StackTraceElement("com.google.android.gms.tasks.zzu", "zza", null, 1)});
        return e;
    }

    @Test
    public void startUpPublishesTheAppAndSwallowsOnlyTheKnownStrayErrors() {
        MyApplication application = (MyApplication) app();
        assertSame(application, MyApplication.getInstance());
        assertSame(application, MyApplication.getContext());

        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> reported = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> reported.add(e));
        try {
            application.setupCrashHandler();
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            Thread worker = new Thread(() -> { });

            // the GMS race off the main thread, and an RxJava error no subscriber took
            handler.uncaughtException(worker, fromGms("Results have already been set"));
            RxJavaPlugins.onError(new IOException("answer after the screen closed"));
            assertEquals(Collections.emptyList(), reported);

            Throwable other = fromGms("Task is not yet complete");
            handler.uncaughtException(worker, other);
            assertEquals(Collections.singletonList(other), reported);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
