package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.ShieldInfoBean;

import io.reactivex.functions.Consumer;

/**
 * 设置 Presenter 实现
 */
public class SettingPresenter extends AbstractSettingPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new SettingPresenter();
    }

    @Override
    public ISettingModel getModel() {
        return null;
    }

    @Override
    public void loadShieldInfo() {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getShieldInfo()
                .compose(RxSchedulers.<HttpResult<ShieldInfoBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<ShieldInfoBean>>() {
                    @Override
                    public void accept(HttpResult<ShieldInfoBean> result) {
                        if (view != null) {
                            view.showShieldInfo(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                    }
                });
    }

    @Override
    public void updateShieldSwitch(int on) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .updateUserSwitch(on)
                .compose(RxSchedulers.<HttpResult>applySchedulers())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) {
                        if (view != null) {
                            view.onShieldSwitchUpdated();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                        if (view != null) {
                            view.onShieldSwitchUpdateFailed();
                        }
                    }
                });
    }
}
