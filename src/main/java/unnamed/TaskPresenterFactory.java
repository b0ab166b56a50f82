package unnamed;

import android.support.annotation.NonNull;

/**
 * 任务列表 Presenter 工厂
 */
public class TaskPresenterFactory {

    @NonNull
    public static BasePresenter create() {
        return new TaskPresenter();
    }
}
