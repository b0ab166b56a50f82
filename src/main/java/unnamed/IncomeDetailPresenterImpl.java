package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.IncomeDetailBean;

import io.reactivex.functions.Consumer;

/**
 * 收益明细 Presenter 实现，请求走 IncomeRepository。
 */
public class IncomeDetailPresenterImpl extends IncomeDetailPresenter {

    private int page = 1;

    @NonNull
    public static BasePresenter newInstance() {
        return new IncomeDetailPresenterImpl();
    }

    @Override
    public IncomeApi getModel() {
        return IncomeRepository.create();
    }

    @Override
    public void refresh() {
        model.getIncomeDetail(1).subscribe(new Consumer<HttpResult<IncomeDetailBean>>() {
            @Override
            public void accept(HttpResult<IncomeDetailBean> result) {
                if (view == null) {
                    return;
                }
                page = 1;
                view.hideErrorViews();
                view.clearList();
                IncomeDetailBean.ListBean list = result.getData() == null ? null : result.getData().getList();
                if (list == null || list.getData() == null || list.getData().isEmpty()) {
                    view.setRefreshEnabled(false);
                    view.showEmptyView();
                    return;
                }
                view.showData(list.getData(), true);
                view.setRefreshEnabled(list.getCurrent_page() < list.getLast_page());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view != null) {
                    view.hideErrorViews();
                    view.showNetworkError();
                }
            }
        });
    }

    @Override
    public void loadMore() {
        model.getIncomeDetail(page + 1).subscribe(new Consumer<HttpResult<IncomeDetailBean>>() {
            @Override
            public void accept(HttpResult<IncomeDetailBean> result) {
                if (view == null) {
                    return;
                }
                view.hideErrorViews();
                IncomeDetailBean.ListBean list = result.getData() == null ? null : result.getData().getList();
                if (list != null && list.getData() != null && !list.getData().isEmpty()) {
                    page = list.getCurrent_page();
                    view.showData(list.getData(), false);
                }
                if (list == null || list.getCurrent_page() >= list.getLast_page()) {
                    view.showNoMoreData();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view != null) {
                    view.hideErrorViews();
                    view.showLoadMoreError();
                }
            }
        });
    }
}
