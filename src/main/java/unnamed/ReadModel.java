package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.ReadInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.UserInfoBean;

import io.reactivex.Observable;

/**
 * 赚钱页 model（UserRepository）
 */
public interface ReadModel extends BaseModel {

    Observable<HttpResult<UserInfoBean>> getUserInfo();

    Observable<HttpResult<ReadInfoBean>> getReadInfo();
}
