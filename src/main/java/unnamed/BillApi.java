package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.BillTypeBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import io.reactivex.Observable;

/**
 * 账单类型 model（BillRepository）
 */
public interface BillApi extends BaseModel {

    Observable<HttpResult<BillTypeBean>> getBillTypes();
}
