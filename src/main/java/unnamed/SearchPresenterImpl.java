package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.SearchBean;
import com.lanvatra.beikezhuan.presenter.bean.SearchDiscipleBean;

import io.reactivex.functions.Consumer;

/**
 * 按 ID 搜索好友 Presenter 实现
 */
public class SearchPresenterImpl extends SearchPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new SearchPresenterImpl();
    }

    @Override
    public SearchModel getModel() {
        return null;
    }

    /**
     * 请求失败：提示错误，显示没有结果
     */
    private Consumer<Throwable> showNoDataOnError() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                AppNavigator.handleError(throwable);
                if (view != null) {
                    view.showNoData();
                }
            }
        };
    }

    @Override
    public void searchUser(String query) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getSearchBean(query)
                .compose(RxSchedulers.<HttpResult<SearchBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<SearchBean>>() {
                    @Override
                    public void accept(HttpResult<SearchBean> result) {
                        if (view != null) {
                            view.showUserResult(result.getData());
                        }
                    }
                }, showNoDataOnError());
    }

    @Override
    public void searchDisciple(String query) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getFishSearchBean(query)
                .compose(RxSchedulers.<HttpResult<SearchDiscipleBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<SearchDiscipleBean>>() {
                    @Override
                    public void accept(HttpResult<SearchDiscipleBean> result) {
                        if (view != null) {
                            view.showDiscipleResult(result.getData());
                        }
                    }
                }, showNoDataOnError());
    }
}
