/*
 * Fetches the join-group status list as one Observable. It uses a new service built from
 * RetrofitClient on ApiConfig's base URL and composed with RxSchedulers.applySchedulers().
 */
package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.JoinGroupStatusBean;
import io.reactivex.Observable;

/**
 * 群状态 api 实现类
 */
public class GroupStatusApiImpl implements GroupApi {

    /**
     * Returns a new instance on each call; it has no fields.
     */
    @NonNull
    public static GroupStatusApiImpl create() {
        return new GroupStatusApiImpl();
    }

    @Override
    public Observable<HttpResult<JoinGroupStatusBean>> getJoinGroupStatus() {
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getJoinGroupStatusList()
                .compose(RxSchedulers.applySchedulers());
    }

}
