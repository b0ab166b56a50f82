package unnamed;

import android.support.annotation.NonNull;

/**
 * 提货/退货列表的 Presenter 工厂
 */
public class PickUpOrPresenterFactory {

    @NonNull
    public static BasePresenter create() {
        return new PickUpOrPresenter();
    }
}
