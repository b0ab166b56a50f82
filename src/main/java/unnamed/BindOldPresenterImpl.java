package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.NewUserInfoBean;

import java.util.HashMap;

/**
 * 新用户 Presenter 实现
 */
public class BindOldPresenterImpl extends BindOldPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new BindOldPresenterImpl();
    }

    @Override
    public void createUser(HashMap<String, String> params) {
        signIn(api().getUserInfo(params)
                .compose(RxSchedulers.<HttpResult<NewUserInfoBean>>applySchedulers()), false, new Outcome<NewUserInfoBean>() {
            @Override
            public void success(NewUserInfoBean bean) {
                view.onBindSuccess();
            }

            @Override
            public void failure(String message) {
                view.onBindFailed();
            }
        });
    }
}
