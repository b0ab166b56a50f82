package unnamed;

import android.support.annotation.NonNull;

/**
 * 大豆收益 Presenter 工厂
 */
public class MillionIncomePresenterFactory {

    @NonNull
    public static BasePresenter createMillionIncomePresenter() {
        return new MillionIncomePresenter();
    }
}
