package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MyJoinGroupListBean;
import io.reactivex.Observable;

/**
 * 群列表 api 实现类
 */
public class GroupListApiImpl implements GroupListApi {

    @NonNull
    public static GroupListApiImpl create() {
        return new GroupListApiImpl();
    }

    @Override
    public Observable<HttpResult<MyJoinGroupListBean>> getJoinedGroups(String status, int pageNum) {
        // The endpoint takes pageNum first, then status, which is the reverse of this
        // method's parameters.
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getMyJoinGroupList(pageNum, status)
                .compose(RxSchedulers.applySchedulers());
    }
}
