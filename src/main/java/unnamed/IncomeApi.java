package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.IncomeDetailBean;

import io.reactivex.Observable;

/**
 * 收益明细 model（IncomeRepository）
 */
public interface IncomeApi extends BaseModel {

    Observable<HttpResult<IncomeDetailBean>> getIncomeDetail(int page);
}
