package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.ShieldInfoBean;

/**
 * 设置界面回调
 */
public interface ISettingView {

    void onShieldSwitchUpdated();

    void onShieldSwitchUpdateFailed();

    void showShieldInfo(ShieldInfoBean shieldInfoBean);
}
