package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lanvatra.beikezhuan.MyApplication;

/**
 * 类描述 : 全局 Toast, 用应用的 Context (MyApplication.getContext())
 * Can be called from any thread; the toast is shown on the main thread, and a new toast replaces
 * the one still on screen.
 */
public class ToastUtils2 {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    //字符串资源
    public static void showRes(int resId) {
        show(MyApplication.getContext().getString(resId));
    }

    public static void cancel() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
            }
        });
    }

    private static void show(final String text, final int duration) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context context = MyApplication.getContext();
                if (context == null) {
                    return;
                }
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(context, text, duration);
                toast.show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
