package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.JoinGroupStatusBean;
import com.lanvatra.beikezhuan.presenter.bean.MyJoinGroupListBean;

import io.reactivex.Observable;

/**
 * 我的提货 Presenter 实现：状态经 GroupApi（api/pintuan/status_list），列表经 GroupListApi
 * （api/pintuan/order_list）按页取
 */
public class MyPickUpPresenterImpl extends MyPickUpPresenter {

    public GroupApi statusApi = GroupStatusApiImpl.create();

    @NonNull
    public static BasePresenter newInstance() {
        return new MyPickUpPresenterImpl();
    }

    @Override
    public GroupListApi getModel() {
        return GroupListApiImpl.create();
    }

    @Override
    public void loadPickUpStatus() {
        fetch(statusApi.getJoinGroupStatus(), true, new Outcome<JoinGroupStatusBean>() {
            @Override
            public void success(JoinGroupStatusBean data) {
                view.onPickUpStatusLoaded(data, true);
            }

            @Override
            public void failure(String message) {
                view.onPickUpStatusLoaded(null, false);
            }
        });
    }

    @Override
    protected Observable<HttpResult<MyJoinGroupListBean>> getPage(String status, int page) {
        return model.getJoinedGroups(status, page);
    }
}
