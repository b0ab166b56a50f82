package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.ApplyStatusBean;
import com.lanvatra.beikezhuan.presenter.bean.MenuShowBean;
import com.lanvatra.beikezhuan.presenter.bean.PictureBean;
import com.lanvatra.beikezhuan.presenter.bean.UserInfoBean;

/**
 * 我的页面回调。MineFragment 实现前一组名字，MineFragmentNew 实现后一组（showMenu、showBanner、
 * onLoadFinished、showMessage），前一组的默认实现转给后一组，所以 Presenter 只调用前一组。
 */
public interface MineView {

    void showUserInfo(UserInfoBean userInfo);

    void showApplyStatus(ApplyStatusBean bean);

    default void showQrcode(String url) {
    }

    default void updateMenu(MenuShowBean bean) {
        showMenu(bean);
    }

    default void showBanners(PictureBean pictures) {
        showBanner(pictures);
    }

    /**
     * 一次加载结束（成功或失败）
     */
    default void hideRefreshing() {
        onLoadFinished();
    }

    default void showMenu(MenuShowBean bean) {
    }

    default void showBanner(PictureBean bean) {
    }

    default void onLoadFinished() {
    }

    /**
     * 请求失败的提示
     */
    default void showMessage(String msg) {
        ToastUtils2.show(msg);
    }
}
