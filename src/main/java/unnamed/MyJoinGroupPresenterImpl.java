package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.JoinGroupStatusBean;
import com.lanvatra.beikezhuan.presenter.bean.MyJoinGroupListBean;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 我的拼团 Presenter 实现：状态取 api/pintuan/m_order_status_list，列表按页取 api/pintuan/m_order_list
 */
public class MyJoinGroupPresenterImpl extends MyJoinGroupPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new MyJoinGroupPresenterImpl();
    }

    @Override
    public MyJoinGroupModel getModel() {
        return null;
    }

    @Override
    public void loadJoinGroupStatus() {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getMJoinGroupStatusList()
                .compose(RxSchedulers.<HttpResult<JoinGroupStatusBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<JoinGroupStatusBean>>() {
                    @Override
                    public void accept(HttpResult<JoinGroupStatusBean> result) {
                        if (view != null) {
                            view.onJoinGroupStatusLoaded(result.getData(), true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                        if (view != null) {
                            view.onJoinGroupStatusLoaded(null, false);
                        }
                    }
                });
    }

    @Override
    protected Observable<HttpResult<MyJoinGroupListBean>> getPage(String status, int page) {
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getMJoinGroupList(page, status)
                .compose(RxSchedulers.<HttpResult<MyJoinGroupListBean>>applySchedulers());
    }

    @Override
    protected void onFirstPageLoaded(MyJoinGroupListBean data) {
        view.showDays(data);
    }
}
