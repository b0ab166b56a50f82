package unnamed;

import android.support.annotation.NonNull;

/**
 * 红包群列表 Presenter 工厂
 */
public class EnvelopeGroupPresenterFactory {

    @NonNull
    public static BasePresenter newInstance() {
        return new EnvelopeGroupPresenter();
    }
}
