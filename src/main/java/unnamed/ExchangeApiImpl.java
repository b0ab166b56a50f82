/*
 * Loads paged exchange records from two endpoints, a user exchange list and a finance exchange
 * list, as Observables. Both use the same rule for the state parameter. Each call builds a new
 * service on ApiConfig's base URL.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.ExchangeRecordListBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import io.reactivex.Observable;

/**
 * Api实现类
 */
public class ExchangeApiImpl implements ExchangeApi {

    @NonNull
    public static ExchangeApiImpl create() {
        return new ExchangeApiImpl();
    }

    @Override
    public Observable<HttpResult<ExchangeRecordListBean>> getExchangeRecords(int state, int pageNum) {
        // -1 means no state filter and is sent as null. Any other state is sent as text, so 2 is
        // sent as "2".
        String stateParam = state == -1 ? null : state + "";
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getUserExchageList(stateParam, pageNum)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<HttpResult<ExchangeRecordListBean>> getExchangeRecordsByType(int state, int pageNum) {
        // Same rule as above: -1 sends null, and any other state is sent as its number in text.
        String stateParam = state == -1 ? null : state + "";
        // Differs from getExchangeRecords only in the endpoint it calls.
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getFinanceExchangeList(stateParam, pageNum)
                .compose(RxSchedulers.applySchedulers());
    }
}
