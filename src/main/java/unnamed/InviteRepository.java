package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.InviteUserBean;
import io.reactivex.Observable;

/**
 * Loads invite records page by page.
 */
public class InviteRepository implements InviteApi {

    @NonNull
    public static InviteRepository create() {
        return new InviteRepository();
    }

    @Override
    public Observable<HttpResult<InviteUserBean>> getInviteUsers(int state, int page) {
        // state and page go to the API as given; results use the shared Rx schedulers.
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getInviteUserBean(state, page)
                .compose(RxSchedulers.applySchedulers());
    }
}
