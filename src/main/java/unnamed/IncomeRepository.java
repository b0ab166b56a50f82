package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.IncomeDetailBean;
import io.reactivex.Observable;

/**
 * Loads income details for a span given in days.
 */
public class IncomeRepository implements IncomeApi {

    @NonNull
    public static IncomeRepository create() {
        return new IncomeRepository();
    }

    @Override
    public Observable<HttpResult<IncomeDetailBean>> getIncomeDetail(int days) {
        // The days value is passed to the API unchanged and the shared Rx schedulers apply.
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getUserMoneyDetail(days)
                .compose(RxSchedulers.applySchedulers());
    }
}
