package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.UserDetails2Bean;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 成员详情 Presenter 实现
 */
public class UserDetailsPresenter extends AbstractUserDetailsPresenter {
    private final CompositeDisposable disposables = new CompositeDisposable();

    @NonNull
    public static BasePresenter newInstance() {
        return new UserDetailsPresenter();
    }

    @Override
    public IUserDetailsModel getModel() {
        return null;
    }

    @Override
    public void detach() {
        disposables.clear();
        super.detach();
    }

    @Override
    public void loadFanDetails(String id) {
        load(RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl()).getFishDetailBean(id));
    }

    @Override
    public void loadAgentDetails(String id) {
        load(RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl()).getTeamFissionDetailBean(id));
    }

    private void load(Observable<HttpResult<UserDetails2Bean>> request) {
        disposables.add(request
                .compose(RxSchedulers.<HttpResult<UserDetails2Bean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<UserDetails2Bean>>() {
                    @Override
                    public void accept(HttpResult<UserDetails2Bean> result) {
                        if (view != null) {
                            view.showUserDetails(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.showLoadError(throwable instanceof ApiErrors.ApiException
                                    ? ((ApiErrors.ApiException) throwable).message : "获取用户信息失败");
                        }
                    }
                }));
    }
}
