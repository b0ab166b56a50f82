package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用持有回调（一般是 Activity）的主线程 Handler，回调被回收后消息直接丢弃，避免内存泄漏
 */
public class SafeHandler extends Handler {
    public final WeakReference<Callback> callbackRef;

    public SafeHandler(Callback callback) {
        super(Looper.getMainLooper());
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback callback = callbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    public interface Callback {
        void handleMessage(Message msg);
    }
}
