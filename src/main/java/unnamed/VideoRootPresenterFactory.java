package unnamed;

import android.support.annotation.NonNull;

/**
 * 视频分类页的 Presenter 工厂
 */
public class VideoRootPresenterFactory {

    @NonNull
    public static BasePresenter create() {
        return new VideoRootPresenter();
    }
}
