package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.SoybeansExchangesBean;

import io.reactivex.Observable;

/**
 * 金豆兑换 model（SoybeanApiImpl）
 */
public interface SoybeanApi extends BaseModel {

    Observable<HttpResult<SoybeansExchangesBean>> getSoybeanExchanges();

    Observable<HttpResult> exchangeSoybeans(String exchangeId);
}
