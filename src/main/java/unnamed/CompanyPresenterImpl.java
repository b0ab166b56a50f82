package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.FissionTipInfo;
import com.lanvatra.beikezhuan.presenter.bean.FriendListBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MasterRelationInfo;
import com.lanvatra.beikezhuan.presenter.bean.QrcodeBean;
import com.lanvatra.beikezhuan.presenter.bean.ToAgentRightsBean;
import com.lanvatra.beikezhuan.presenter.bean.Upgrade;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 团队页 Presenter 实现，请求都经过 ShareApiImpl
 */
public class CompanyPresenterImpl extends CompanyPresenter {
    private final CompositeDisposable disposables = new CompositeDisposable();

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
        disposables.clear();
        super.detach();
    }

    @Override
    public void loadTeamInfo(boolean strategiesTab) {
        //团队贡献、等级
        disposables.add(model.getMasterRelation().subscribe(new Consumer<HttpResult<MasterRelationInfo>>() {
            @Override
            public void accept(HttpResult<MasterRelationInfo> result) {
                if (view != null) {
                    view.onMasterRelationInfo(result.getData(), true);
                    view.onShowGuide();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view != null) {
                    view.onTeamInfoError();
                }
                AppNavigator.handleError(throwable);
            }
        }));
        //当前和下一级权益、升级任务
        disposables.add(model.getAgentRights().subscribe(new Consumer<HttpResult<ToAgentRightsBean>>() {
            @Override
            public void accept(HttpResult<ToAgentRightsBean> result) {
                if (view != null) {
                    view.onAgentRights(result.getData(), true);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view != null) {
                    view.onAgentRights(null, false);
                    view.onTeamInfoError();
                }
            }
        }));
        //赚钱攻略
        disposables.add(model.getFissionTip().subscribe(new Consumer<HttpResult<FissionTipInfo>>() {
            @Override
            public void accept(HttpResult<FissionTipInfo> result) {
                if (view != null) {
                    view.onFissionTipInfo(result.getData(), true);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view != null) {
                    view.onFissionTipInfo(null, false);
                    view.onTeamInfoError();
                }
            }
        }));
        if (!strategiesTab) {
            loadFriendList(true, 1);
        }
    }

    @Override
    public void loadFriendList(final boolean isRefresh, int page) {
        // 刷新总是从第一页取
        disposables.add(model.getFriendList(isRefresh ? 1 : page).subscribe(new Consumer<HttpResult<FriendListBean>>() {
            @Override
            public void accept(HttpResult<FriendListBean> result) {
                if (view != null) {
                    view.onFriendList(result.getData(), isRefresh, true);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view != null) {
                    view.onFriendListError();
                }
                AppNavigator.handleError(throwable);
            }
        }));
    }

    @Override
    public void startTask() {
        disposables.add(model.getQrcode().subscribe(new Consumer<HttpResult<QrcodeBean>>() {
            @Override
            public void accept(HttpResult<QrcodeBean> result) {
                if (view != null && result.getData() != null) {
                    view.onQrcodeUrl(result.getData().mUrl);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                AppNavigator.handleError(throwable);
            }
        }));
    }

    @Override
    public void upgradeAgent() {
        disposables.add(model.getUpgradeInfo().subscribe(new Consumer<HttpResult<Upgrade>>() {
            @Override
            public void accept(HttpResult<Upgrade> result) {
                if (view != null) {
                    view.onAgentUpgrade(result.getData());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                //只关闭等待框，再提示后台给的原因
                if (view != null) {
                    view.onAgentUpgrade(null);
                }
                AppNavigator.handleError(throwable);
            }
        }));
    }

    @Override
    public void applyAgent() {
        disposables.add(model.getShareTask().subscribe(new Consumer<HttpResult>() {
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
