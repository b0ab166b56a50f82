package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.FissionTipInfo;
import com.lanvatra.beikezhuan.presenter.bean.FriendListBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MasterRelationInfo;
import com.lanvatra.beikezhuan.presenter.bean.QrcodeBean;
import com.lanvatra.beikezhuan.presenter.bean.ToAgentRightsBean;
import com.lanvatra.beikezhuan.presenter.bean.Upgrade;

import io.reactivex.functions.Consumer;

/**
 * 团队页 Presenter 实现，请求都经过 ShareApiImpl
 */
public class CompanyPresenterImpl extends CompanyPresenter {
    @NonNull
    public static BasePresenter newInstance() {
        return new CompanyPresenterImpl();
    }

    @Override
    public ShareApi getModel() {
        return ShareApiImpl.create();
    }

    @Override
    public void detach() {
        requests.clear();
        super.detach();
    }

    @Override
    public void loadTeamInfo(boolean strategiesTab) {
        //团队贡献、等级
        fetch(model.getMasterRelation(), true, new Outcome<MasterRelationInfo>() {
            @Override
            public void success(MasterRelationInfo data) {
                view.onMasterRelationInfo(data, true);
                view.onShowGuide();
            }

            @Override
            public void failure(String message) {
                view.onTeamInfoError();
            }
        });
        //当前和下一级权益、升级任务
        fetch(model.getAgentRights(), false, new Outcome<ToAgentRightsBean>() {
            @Override
            public void success(ToAgentRightsBean data) {
                view.onAgentRights(data, true);
            }

            @Override
            public void failure(String message) {
                view.onAgentRights(null, false);
                view.onTeamInfoError();
            }
        });
        //赚钱攻略
        fetch(model.getFissionTip(), false, new Outcome<FissionTipInfo>() {
            @Override
            public void success(FissionTipInfo data) {
                view.onFissionTipInfo(data, true);
            }

            @Override
            public void failure(String message) {
                view.onFissionTipInfo(null, false);
                view.onTeamInfoError();
            }
        });
        if (!strategiesTab) {
            loadFriendList(true, 1);
        }
    }

    @Override
    public void loadFriendList(final boolean isRefresh, int page) {
        // 刷新总是从第一页取
        fetch(model.getFriendList(isRefresh ? 1 : page), true, new Outcome<FriendListBean>() {
            @Override
            public void success(FriendListBean data) {
                view.onFriendList(data, isRefresh, true);
            }

            @Override
            public void failure(String message) {
                view.onFriendListError();
            }
        });
    }

    @Override
    public void startTask() {
        fetch(model.getQrcode(), true, new Success<QrcodeBean>() {
            @Override
            public void success(QrcodeBean data) {
                if (data != null) {
                    view.onQrcodeUrl(data.mUrl);
                }
            }
        });
    }

    @Override
    public void upgradeAgent() {
        fetch(model.getUpgradeInfo(), true, new Outcome<Upgrade>() {
            @Override
            public void success(Upgrade data) {
                view.onAgentUpgrade(data);
            }

            @Override
            public void failure(String message) {
                //只关闭等待框，提示后台给的原因
                view.onAgentUpgrade(null);
            }
        });
    }

    @Override
    public void applyAgent() {
        requests.add(model.applyTeam().subscribe(new Consumer<HttpResult>() {
            @Override
            public void accept(HttpResult result) {
                if (view != null) {
                    view.onApplyAgentSuccess();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view != null) {
                    view.onAgentUpgrade(null);
                }
                AppNavigator.handleError(throwable);
            }
        }));
    }
}
