package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.IncomeDetailBean;
import io.reactivex.Observable;

/**
 * Loads income details page by page.
 */
public class IncomeRepository implements IncomeApi {

    @NonNull
    public static IncomeRepository create() {
        return new IncomeRepository();
    }

    @Override
    public Observable<HttpResult<IncomeDetailBean>> getIncomeDetail(int page) {
        // The page is passed to the API unchanged and the shared Rx schedulers apply.
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getUserMoneyDetail(page)
                .compose(RxSchedulers.applySchedulers());
    }
}
