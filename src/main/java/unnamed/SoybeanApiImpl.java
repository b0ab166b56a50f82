/*
 * Lists soybean exchange options and submits an exchange by id. Each is returned as an Observable
 * from a new service on ApiConfig's base URL, composed with RxSchedulers.applySchedulers().
 */
package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.SoybeansExchangesBean;
import io.reactivex.Observable;

/**
 * 豆子相关接口api实现类
 */
public class SoybeanApiImpl implements SoybeanApi {

    @NonNull
    public static SoybeanApiImpl create() {
        return new SoybeanApiImpl();
    }

    @Override
    public Observable<HttpResult<SoybeansExchangesBean>> getSoybeanExchanges() {
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getMoneyList()
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<HttpResult> exchangeSoybeans(String exchangeId) {
        // exchangeId is passed as given, with no check here for null or empty values.
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .setNewExchage(exchangeId)
                .compose(RxSchedulers.applySchedulers());
    }
}
