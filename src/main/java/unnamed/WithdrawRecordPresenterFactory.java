package unnamed;

import android.support.annotation.NonNull;

/**
 * 提现记录 Presenter 工厂
 */
public class WithdrawRecordPresenterFactory {

    @NonNull
    public static BasePresenter newInstance() {
        return new WithdrawRecordPresenter();
    }
}
