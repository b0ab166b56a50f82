package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.ReadInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.UserInfoBean;

import io.reactivex.functions.Consumer;

/**
 * 阅读赚钱 Presenter：下拉刷新时取用户信息和阅读任务信息（model 为 UserRepository）
 */
public class ReadPresenter extends ApiPresenter<ReadModel, ReadView> {

    public static BasePresenter newInstance() {
        return new ReadPresenter();
    }

    @Override
    public ReadModel getModel() {
        return UserRepository.create();
    }

    @Override
    public void detach() {
        requests.clear();
        super.detach();
    }

    public void loadUserInfo() {
        requests.add(model.getUserInfo().subscribe(new Consumer<HttpResult<UserInfoBean>>() {
            @Override
            public void accept(HttpResult<UserInfoBean> result) {
                if (view != null) {
                    view.showUserInfo(result.getData());
                }
            }
        }, toastError()));
    }

    public void loadReadInfo() {
        requests.add(model.getReadInfo().subscribe(new Consumer<HttpResult<ReadInfoBean>>() {
            @Override
            public void accept(HttpResult<ReadInfoBean> result) {
                if (view != null) {
                    view.showReadInfo(result.getData());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                AppNavigator.handleError(throwable);
                if (view != null) {
                    // 结束下拉刷新
                    view.showReadInfo(null);
                }
            }
        }));
    }
}
