package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.ApplyStatusBean;
import com.lanvatra.beikezhuan.presenter.bean.MenuShowBean;
import com.lanvatra.beikezhuan.presenter.bean.PictureBean;
import com.lanvatra.beikezhuan.presenter.bean.UserInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.WechatCodeBean;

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

    /**
     * 失败时提示后台的信息（网络错误提示检查网络），并结束刷新
     */
    private abstract class Shown<T> implements Outcome<T> {
        @Override
        public void failure(String message) {
            view.showMessage(message);
            view.hideRefreshing();
        }
    }

    @Override
    public void loadUserInfo() {
        fetch(api().getUserInfoBean().compose(RxSchedulers.applySchedulers()), false, new Shown<UserInfoBean>() {
            @Override
            public void success(UserInfoBean data) {
                view.showUserInfo(data);
            }
        });
    }

    @Override
    public void loadPageData() {
        fetch(api().getMenuShow().compose(RxSchedulers.applySchedulers()), false, new Shown<MenuShowBean>() {
            @Override
            public void success(MenuShowBean data) {
                view.updateMenu(data);
            }
        });
        fetch(api().getPictures(MINE_BANNER_KEY).compose(RxSchedulers.applySchedulers()), false, new Shown<PictureBean>() {
            @Override
            public void success(PictureBean data) {
                view.showBanners(data);
                view.hideRefreshing();
            }
        });
    }

    @Override
    public void loadApplyStatus() {
        fetch(api().getPondApplyStatus().compose(RxSchedulers.applySchedulers()), false, new Shown<ApplyStatusBean>() {
            @Override
            public void success(ApplyStatusBean data) {
                view.showApplyStatus(data);
            }
        });
    }

    @Override
    public void loadQrcode() {
        fetch(api().getWechatCodeBean().compose(RxSchedulers.applySchedulers()), false, new Shown<WechatCodeBean>() {
            @Override
            public void success(WechatCodeBean data) {
                if (data != null) {
                    view.showQrcode(data.csQrCode);
                }
            }
        });
    }

    @Override
    public void cancelRequests() {
        requests.clear();
    }
}
