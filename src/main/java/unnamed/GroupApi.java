package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.JoinGroupStatusBean;

import io.reactivex.Observable;

/**
 * 提货状态 model（GroupStatusApiImpl）
 */
public interface GroupApi extends BaseModel {

    Observable<HttpResult<JoinGroupStatusBean>> getJoinGroupStatus();
}
