package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.NewUserInfoBean;

import java.util.HashMap;

import io.reactivex.functions.Consumer;

/**
 * 新用户 Presenter 实现
 */
public class BindOldPresenterImpl extends BindOldPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new BindOldPresenterImpl();
    }

    @Override
    public BindOldApi getModel() {
        return null;
    }

    @Override
    public void createUser(HashMap<String, String> params) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getUserInfo(params)
                .compose(RxSchedulers.<HttpResult<NewUserInfoBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<NewUserInfoBean>>() {
                    @Override
                    public void accept(HttpResult<NewUserInfoBean> result) {
                        SessionManager.getInstance().save(result.getData());
                        if (view != null) {
                            view.onBindSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.onBindFailed();
                        }
                    }
                });
    }
}
