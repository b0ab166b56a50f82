package unnamed;

import android.support.annotation.NonNull;

/**
 * 红包领取记录 Presenter 工厂
 */
public class EnvelopeHistoryPresenterFactory {

    @NonNull
    public static BasePresenter newInstance() {
        return new EnvelopeHistoryPresenter();
    }
}
