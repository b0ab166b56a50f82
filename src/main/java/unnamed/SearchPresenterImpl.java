package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.SearchBean;
import com.lanvatra.beikezhuan.presenter.bean.SearchDiscipleBean;

/**
 * 按 ID 搜索好友 Presenter 实现
 */
public class SearchPresenterImpl extends SearchPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new SearchPresenterImpl();
    }

    /**
     * 请求失败：提示错误，显示没有结果
     */
    private abstract class ShowNoData<T> implements Outcome<T> {
        @Override
        public void failure(String message) {
            view.showNoData();
        }
    }

    @Override
    public void searchUser(String query) {
        fetch(api().getSearchBean(query).compose(RxSchedulers.applySchedulers()), true, new ShowNoData<SearchBean>() {
            @Override
            public void success(SearchBean data) {
                view.showUserResult(data);
            }
        });
    }

    @Override
    public void searchDisciple(String query) {
        fetch(api().getFishSearchBean(query).compose(RxSchedulers.applySchedulers()), true, new ShowNoData<SearchDiscipleBean>() {
            @Override
            public void success(SearchDiscipleBean data) {
                view.showDiscipleResult(data);
            }
        });
    }
}
