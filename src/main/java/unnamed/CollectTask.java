package unnamed;

import android.os.Process;

/**
 * 阅读计时任务的基类：在后台优先级的线程里运行，子类在 run() 里先调 super.run() 再计时
 */
public class CollectTask implements Runnable {

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    }
}
