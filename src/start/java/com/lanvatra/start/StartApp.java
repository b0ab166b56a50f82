package com.lanvatra.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.dazhongzixun.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * The start command (README "Start"): runs the app in its host, Robolectric, as Android would.
 * Not a test of the app: `mvn test -Pstart` runs this class alone (src/start/java is a test source
 * root only in that profile).
 *
 * It starts the backend stand-in, lets Robolectric create the Application from the manifest,
 * launches the launcher activity with the launcher intent, grants the permissions the app asks
 * for as a user who taps "allow", and follows each activity the app starts to the next until the
 * app waits for the user. With -Dstart.phone=1xxxxxxxxxx it then logs in through the app's own
 * phone-login screen (the code read from the stand-in as the user reads the SMS) and follows the
 * app on. It prints the activities it passed and the visible texts of the last screen and writes
 * a PNG of that screen (native graphics) to ${start.out}/start/.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /** Without anything arriving from another thread for this long, the app waits for the user. */
    private static final long QUIET_MS = 3000;
    /** The longest the host waits on one screen. */
    private static final long SCREEN_LIMIT_MS = 30000;
    private static final String ACTION_REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String EXTRA_PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String EXTRA_PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    private final List<String> passed = new ArrayList<>();
    /** the Runnables that have arrived on the main looper (one that comes again is a heartbeat) */
    private final Set<Runnable> seenCallbacks = Collections.newSetFromMap(new IdentityHashMap<Runnable, Boolean>());
    private Application app;
    private ActivityController<? extends Activity> current;

    /** The backend is up before Robolectric creates the Application (its start-up asks it). */
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
        say("backend stand-in on http://127.0.0.1:" + BackendServer.PORT + "/");
    }

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        say("application " + app.getClass().getName());

        // the launcher activity, from the manifest's MAIN/LAUNCHER filter, as the home screen starts it
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new AssertionError("the manifest names no MAIN/LAUNCHER activity");
        }
        follow(launch);

        String phone = System.getProperty("start.phone", "").trim();
        if (!phone.isEmpty()) {
            logIn(phone);
        }

        Activity last = current.get();
        say("activities: " + String.join(" -> ", passed));
        say("screen " + last.getClass().getSimpleName() + ", visible texts:");
        List<String> texts = new ArrayList<>();
        visibleTexts(last.getWindow().getDecorView(), texts);
        for (String text : texts) {
            say("  " + text);
        }
        say("PNG " + writePng(last));
        if (!phone.isEmpty() && !last.getClass().getSimpleName().equals("MainActivity")) {
            throw new AssertionError("the login did not reach MainActivity" + toast());
        }
    }

    /** Starts the activity the intent names and follows the app until it waits for the user. */
    private void follow(Intent intent) throws Exception {
        while (intent != null) {
            if (ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                grant(intent);
            } else if (intent.getComponent() == null
                    || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
                // another app's screen (a browser, WeChat): not this host's to run
                say("the app opened another app: " + intent);
            } else {
                drive(intent);
            }
            intent = settle();
        }
        if (current == null || current.get().isFinishing()) {
            throw new AssertionError("the app closed without a screen: " + passed + toast());
        }
    }

    /** Creates the started activity and brings it to the front; the one before goes behind it. */
    private void drive(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> before = current;
        if (before != null) {
            before.pause();
        }
        current = Robolectric.buildActivity(type, intent);
        running.add(current);
        passed.add(type.getSimpleName());
        current.create().start().postCreate(null).resume().visible();
        if (before != null) {
            before.stop();
        }
        // the activities the app finished are destroyed, as the system does
        for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
            if (c != current && c.get().isFinishing()) {
                c.destroy();
                running.remove(c);
            }
        }
    }

    /** The system's permission dialog: the user taps "allow" for each permission asked. */
    private void grant(Intent request) {
        String[] names = request.getStringArrayExtra(EXTRA_PERMISSION_NAMES);
        say("permissions asked by " + current.get().getClass().getSimpleName() + ": allowed " + Arrays.toString(names));
        shadowOf(app).grantPermissions(names);
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        Intent answer = new Intent()
                .putExtra(EXTRA_PERMISSION_NAMES, names)
                .putExtra(EXTRA_PERMISSION_RESULTS, results);
        shadowOf(current.get()).receiveResult(request, Activity.RESULT_OK, answer);
    }

    /**
     * Lets the app run as time passes: the main looper's clock follows the wall clock, and what
     * other threads post (network answers) runs as it arrives. Returns the next activity the app
     * starts, or null once nothing has arrived for QUIET_MS (or after SCREEN_LIMIT_MS).
     */
    private Intent settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis();
        long lastArrival = start;
        long clock = start;
        while (true) {
            long now = System.currentTimeMillis();
            if (arrived()) {
                lastArrival = now;
            }
            main.idleFor(Duration.ofMillis(now - clock));
            clock = now;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            if (now - lastArrival >= QUIET_MS || now - start >= SCREEN_LIMIT_MS) {
                return null;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Whether another thread has posted to the main looper since it last ran: a message due now
     * that is not a repost of a Runnable seen before (a watchdog's heartbeat, e.g. a crash
     * reporter's, is the same Runnable every time; an answer is a new one).
     */
    private boolean arrived() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        long now = SystemClock.uptimeMillis();
        boolean arrived = false;
        synchronized (queue) {
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                if (m.getWhen() > now) {
                    continue;
                }
                Runnable callback = m.getCallback();
                if (callback == null || seenCallbacks.add(callback)) {
                    arrived = true;
                }
            }
        }
        return arrived;
    }

    /**
     * Logs in as a user would: on the login screen Splash chose, taps its login button; on the
     * phone-login screen types the phone, taps "get code", reads the code from the SMS (the
     * backend stand-in's state), types it and taps login; then follows the app on.
     */
    private void logIn(String phone) throws Exception {
        if (find(R.id.iv_login) != null && find(R.id.et_mzmoddifyps_phonenumber) == null) {
            tap(R.id.iv_login, "login");
            follow(settle());
        }
        if (find(R.id.et_mzmoddifyps_phonenumber) == null) {
            throw new AssertionError("no phone-login screen reached from " + passed + toast());
        }
        type(R.id.et_mzmoddifyps_phonenumber, phone);
        tap(R.id.tv_mzmoddifyps_identifyingcode, "get code");
        String code = null;
        long end = System.currentTimeMillis() + SCREEN_LIMIT_MS;
        while (code == null && System.currentTimeMillis() < end) {
            settle();
            code = BackendServer.state().smsCode(phone);
        }
        if (code == null) {
            throw new AssertionError("no SMS code was sent to " + phone + toast());
        }
        say("SMS code for " + phone + ": " + code);
        type(R.id.et_mzmoddifyps_identifyingcode, code);
        tap(R.id.btn_mzmoddifyps_modify, "login");
        follow(settle());
    }

    private View find(int id) {
        View view = current.get().findViewById(id);
        return view != null && view.isShown() ? view : null;
    }

    private void type(int id, String text) {
        EditText edit = (EditText) find(id);
        if (edit == null) {
            throw new AssertionError("no field " + app.getResources().getResourceEntryName(id) + " on the screen");
        }
        edit.requestFocus();
        edit.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id, String what) {
        View view = find(id);
        if (view == null || !view.isEnabled()) {
            throw new AssertionError("\"" + what + "\" (" + app.getResources().getResourceEntryName(id) + ") is "
                    + (view == null ? "not shown" : "disabled") + " on " + current.get().getClass().getSimpleName() + toast());
        }
        say("tap " + what + " on " + current.get().getClass().getSimpleName());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Texts of the shown views in tree order: a TextView's text, an empty field's hint. */
    private static void visibleTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text.length() > 0) {
                out.add(text.toString().replace('\n', ' '));
            } else if (view instanceof EditText && textView.getHint() != null && textView.getHint().length() > 0) {
                out.add("[" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the screen's decor view into a bitmap and writes it as PNG; returns the file. */
    private static File writePng(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("start.out", "target"), "start");
        dir.mkdirs();
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    private static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        return text == null ? "" : " (last toast: " + text + ")";
    }

    private static void say(String line) {
        System.out.println("start: " + line);
    }
}
