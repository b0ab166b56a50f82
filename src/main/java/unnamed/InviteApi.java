package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.InviteUserBean;

import io.reactivex.Observable;

/**
 * 邀请记录 model（InviteRepository）
 */
public interface InviteApi extends BaseModel {

    Observable<HttpResult<InviteUserBean>> getInviteUsers(int state, int page);
}
