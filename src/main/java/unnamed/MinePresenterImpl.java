package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.ApplyStatusBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MenuShowBean;
import com.lanvatra.beikezhuan.presenter.bean.PictureBean;
import com.lanvatra.beikezhuan.presenter.bean.UserInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.WechatCodeBean;

import io.reactivex.functions.Consumer;

/**
 * 我的页面 Presenter 实现
 */
public class MinePresenterImpl extends MinePresenter {

    /**
     * 我的页面轮播图在图集列表里的 key
     */
    public static final int MINE_BANNER_KEY = 2;

    @NonNull
    public static BasePresenter newInstance() {
        return new MinePresenterImpl();
    }

    @Override
    public MineContract getModel() {
        return null;
    }

    /**
     * 失败时提示后台的信息（网络错误提示检查网络），并结束刷新
     */
    private Consumer<Throwable> onError() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view == null) {
                    return;
                }
                view.showMessage(errorMessage(throwable));
                view.hideRefreshing();
            }
        };
    }

    @Override
    public void loadUserInfo() {
        requests.add(api().getUserInfoBean()
                .compose(RxSchedulers.<HttpResult<UserInfoBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<UserInfoBean>>() {
                    @Override
                    public void accept(HttpResult<UserInfoBean> result) {
                        if (view != null) {
                            view.showUserInfo(result.getData());
                        }
                    }
                }, onError()));
    }

    @Override
    public void loadPageData() {
        requests.add(api().getMenuShow()
                .compose(RxSchedulers.<HttpResult<MenuShowBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<MenuShowBean>>() {
                    @Override
                    public void accept(HttpResult<MenuShowBean> result) {
                        if (view != null) {
                            view.updateMenu(result.getData());
                        }
                    }
                }, onError()));
        requests.add(api().getPictures(MINE_BANNER_KEY)
                .compose(RxSchedulers.<HttpResult<PictureBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<PictureBean>>() {
                    @Override
                    public void accept(HttpResult<PictureBean> result) {
                        if (view != null) {
                            view.showBanners(result.getData());
                            view.hideRefreshing();
                        }
                    }
                }, onError()));
    }

    @Override
    public void loadApplyStatus() {
        requests.add(api().getPondApplyStatus()
                .compose(RxSchedulers.<HttpResult<ApplyStatusBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<ApplyStatusBean>>() {
                    @Override
                    public void accept(HttpResult<ApplyStatusBean> result) {
                        if (view != null) {
                            view.showApplyStatus(result.getData());
                        }
                    }
                }, onError()));
    }

    @Override
    public void loadQrcode() {
        requests.add(api().getWechatCodeBean()
                .compose(RxSchedulers.<HttpResult<WechatCodeBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<WechatCodeBean>>() {
                    @Override
                    public void accept(HttpResult<WechatCodeBean> result) {
                        if (view != null && result.getData() != null) {
                            view.showQrcode(result.getData().csQrCode);
                        }
                    }
                }, onError()));
    }

    @Override
    public void cancelRequests() {
        requests.clear();
    }
}
