/*
 * Serves the share page's network data as Observables, one endpoint per method. Each method builds
 * a new service on ApiConfig's base URL and composes RxSchedulers.applySchedulers(), and no state
 * is kept. Only the friend list and upgrade calls pass arguments, and apart from the page number
 * those are fixed values.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.FissionTipInfo;
import com.lanvatra.beikezhuan.presenter.bean.FriendListBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MasterRelationInfo;
import com.lanvatra.beikezhuan.presenter.bean.QrcodeBean;
import com.lanvatra.beikezhuan.presenter.bean.ToAgentRightsBean;
import com.lanvatra.beikezhuan.presenter.bean.Upgrade;
import com.orhanobut.logger.Logger;
import io.reactivex.Observable;

/**
 * 分享页面api实现类
 */
public class ShareApiImpl implements ShareApi {

    @NonNull
    public static ShareApiImpl create() {
        return new ShareApiImpl();
    }

    @Override
    public Observable<HttpResult<MasterRelationInfo>> getMasterRelation() {
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getMasterRelation()
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<HttpResult<FriendListBean>> getFriendList(int pageNum) {
        // Logs the requested page before the call.
        Logger.wtf("页面为:" + pageNum);
        // Sends a fixed 0 before pageNum and a fixed 10 after it, so only the page changes from
        // call to call.
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getFriendListBohn(0, pageNum, 10)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<HttpResult<ToAgentRightsBean>> getAgentRights() {
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getAgentUpgradeSkillBean()
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<HttpResult<Upgrade>> getUpgradeInfo() {
        // Always queries the upgrade endpoint with the fixed argument 1.
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getAgentUpgradeBean(1)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<HttpResult> applyTeam() {
        // Maps to the pond apply endpoint, takes no arguments and returns an untyped HttpResult.
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getPondApply()
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<HttpResult<FissionTipInfo>> getFissionTip() {
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getOneInviteBean()
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<HttpResult<QrcodeBean>> getQrcode() {
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getQrcodeBean()
                .compose(RxSchedulers.applySchedulers());
    }

}
