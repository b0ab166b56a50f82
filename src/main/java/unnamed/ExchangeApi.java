package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.ExchangeRecordListBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import io.reactivex.Observable;

/**
 * 兑换记录 model（ExchangeApiImpl）
 */
public interface ExchangeApi extends BaseModel {

    Observable<HttpResult<ExchangeRecordListBean>> getExchangeRecords(int state, int pageNum);

    Observable<HttpResult<ExchangeRecordListBean>> getExchangeRecordsByType(int state, int pageNum);
}
