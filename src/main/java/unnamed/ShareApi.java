package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.FissionTipInfo;
import com.lanvatra.beikezhuan.presenter.bean.FriendListBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MasterRelationInfo;
import com.lanvatra.beikezhuan.presenter.bean.QrcodeBean;
import com.lanvatra.beikezhuan.presenter.bean.ToAgentRightsBean;
import com.lanvatra.beikezhuan.presenter.bean.Upgrade;

import io.reactivex.Observable;

/**
 * 团队页 model（ShareApiImpl）
 */
public interface ShareApi extends BaseModel {

    Observable<HttpResult<MasterRelationInfo>> getMasterRelation();

    Observable<HttpResult<FriendListBean>> getFriendList(int pageNum);

    Observable<HttpResult<ToAgentRightsBean>> getAgentRights();

    Observable<HttpResult<Upgrade>> getUpgradeInfo();

    Observable<HttpResult> applyTeam();

    Observable<HttpResult<FissionTipInfo>> getFissionTip();

    Observable<HttpResult<QrcodeBean>> getQrcode();
}
