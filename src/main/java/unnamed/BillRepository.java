package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.BillTypeBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import io.reactivex.Observable;

/**
 * Fetches the list of bill types.
 */
public class BillRepository implements BillApi {

    @NonNull
    public static BillRepository create() {
        return new BillRepository();
    }

    @Override
    public Observable<HttpResult<BillTypeBean>> getBillTypes() {
        // The service uses the base URL current at call time and the shared Rx schedulers.
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getBillTypeBean()
                .compose(RxSchedulers.applySchedulers());
    }
}
