package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.JoinGroupStatusBean;
import com.lanvatra.beikezhuan.presenter.bean.MyJoinGroupListBean;

import io.reactivex.Observable;

/**
 * 我的拼团 Presenter 实现：状态取 api/pintuan/m_order_status_list，列表按页取 api/pintuan/m_order_list
 */
public class MyJoinGroupPresenterImpl extends MyJoinGroupPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new MyJoinGroupPresenterImpl();
    }

    @Override
    public void loadJoinGroupStatus() {
        fetch(api().getMJoinGroupStatusList().compose(RxSchedulers.applySchedulers()), true, new Outcome<JoinGroupStatusBean>() {
            @Override
            public void success(JoinGroupStatusBean data) {
                view.onJoinGroupStatusLoaded(data, true);
            }

            @Override
            public void failure(String message) {
                view.onJoinGroupStatusLoaded(null, false);
            }
        });
    }

    @Override
    protected Observable<HttpResult<MyJoinGroupListBean>> getPage(String status, int page) {
        return api().getMJoinGroupList(page, status).compose(RxSchedulers.<HttpResult<MyJoinGroupListBean>>applySchedulers());
    }

    @Override
    protected void onFirstPageLoaded(MyJoinGroupListBean data) {
        view.showDays(data);
    }
}
