package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.GroupDetailBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import io.reactivex.functions.Consumer;

/**
 * 红包群成员页 Presenter 实现：取 api/redbag/groups/users
 */
public class GroupDetailPresenterImpl extends GroupDetailPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new GroupDetailPresenterImpl();
    }

    @Override
    public GroupDetailModel getModel() {
        return null;
    }

    @Override
    public void loadGroupDetail(int groupId) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getEnvelopeGroupDetail(groupId)
                .compose(RxSchedulers.<HttpResult<GroupDetailBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<GroupDetailBean>>() {
                    @Override
                    public void accept(HttpResult<GroupDetailBean> result) {
                        if (view != null) {
                            view.showUsers(result.getData());
                            view.onLoadComplete();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            AppNavigator.handleError(throwable);
                            view.onLoadComplete();
                        }
                    }
                });
    }
}
