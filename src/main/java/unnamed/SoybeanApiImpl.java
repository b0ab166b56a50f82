package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.SoybeansExchangesBean;

/**
 * 豆子相关接口api实现类
 */
public class SoybeanApiImpl implements SoybeanApi {

    /**
     * Each call returns a new instance, and no state is kept between requests.
     */
    @NonNull
    public static SoybeanApiImpl create() {
        return new SoybeanApiImpl();
    }

    @Override
    public jt0<HttpResult<SoybeansExchangesBean>> getSoybeanExchanges() {
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getSoybeanExchangeList()
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public jt0<HttpResult> exchangeSoybeans(String exchangeId) {
        // exchangeId goes to the exchangeCoins endpoint, and the result has no typed body.
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .exchangeCoins(exchangeId)
                .compose(RxSchedulers.applySchedulers());
    }
}
