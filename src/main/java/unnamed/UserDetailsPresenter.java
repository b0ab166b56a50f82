package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.UserDetails2Bean;

import io.reactivex.Observable;

/**
 * 成员详情 Presenter 实现
 */
public class UserDetailsPresenter extends AbstractUserDetailsPresenter {
    @NonNull
    public static BasePresenter newInstance() {
        return new UserDetailsPresenter();
    }

    @Override
    public void detach() {
        requests.clear();
        super.detach();
    }

    @Override
    public void loadFanDetails(String id) {
        load(api().getFishDetailBean(id));
    }

    @Override
    public void loadAgentDetails(String id) {
        load(api().getTeamFissionDetailBean(id));
    }

    @Override
    protected String failureMessage(Throwable throwable) {
        return errorMessage(throwable, "获取用户信息失败");
    }

    private void load(Observable<HttpResult<UserDetails2Bean>> request) {
        fetch(request.compose(RxSchedulers.<HttpResult<UserDetails2Bean>>applySchedulers()), false, new Outcome<UserDetails2Bean>() {
            @Override
            public void success(UserDetails2Bean data) {
                view.showUserDetails(data);
            }

            @Override
            public void failure(String message) {
                view.showLoadError(message);
            }
        });
    }
}
