package unnamed;

import com.orhanobut.logger.Logger;

/**
 * 捕获异常的 Runnable：execute 里抛出的异常只记录日志，不会让所在线程（如主线程）崩溃
 */
public abstract class SafeRunnable implements Runnable {

    public abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            Logger.e(e, "SafeRunnable");
        }
    }
}
