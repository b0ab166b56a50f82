package unnamed;

import android.support.annotation.NonNull;

/**
 * 累计收益 Presenter 工厂
 */
public class CumulativeIncomePresenterFactory {

    @NonNull
    public static BasePresenter newInstance() {
        return new CumulativeIncomePresenter();
    }
}
