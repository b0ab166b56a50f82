package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.IncomAndExpenditureBean;

import io.reactivex.functions.Consumer;

/**
 * 收支明细 Presenter 实现
 */
public class IncomeAndExpenditurePresenterImpl extends IncomeAndExpenditurePresenter {

    private int page = 1;

    @NonNull
    public static BasePresenter newInstance() {
        return new IncomeAndExpenditurePresenterImpl();
    }

    @Override
    public IncomeAndExpenditureModel getModel() {
        return null;
    }

    @Override
    public void refresh(String type) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getIncomeAndExpenditure(type, 1)
                .compose(RxSchedulers.<HttpResult<IncomAndExpenditureBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<IncomAndExpenditureBean>>() {
                    @Override
                    public void accept(HttpResult<IncomAndExpenditureBean> result) {
                        if (view == null) {
                            return;
                        }
                        page = 1;
                        view.hideAbnormal();
                        view.clearData();
                        IncomAndExpenditureBean bean = result.getData();
                        if (bean == null || bean.mData == null || bean.mData.isEmpty()) {
                            view.setRefreshEnabled(false);
                            view.showEmpty();
                            return;
                        }
                        view.showList(bean.mData, true);
                        view.setRefreshEnabled(bean.mCurrentPage < bean.mLastPage);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.hideAbnormal();
                            view.showNetworkError();
                        }
                    }
                });
    }

    @Override
    public void loadMore(String type) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getIncomeAndExpenditure(type, page + 1)
                .compose(RxSchedulers.<HttpResult<IncomAndExpenditureBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<IncomAndExpenditureBean>>() {
                    @Override
                    public void accept(HttpResult<IncomAndExpenditureBean> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideAbnormal();
                        IncomAndExpenditureBean bean = result.getData();
                        if (bean != null && bean.mData != null && !bean.mData.isEmpty()) {
                            page = bean.mCurrentPage;
                            view.showList(bean.mData, false);
                        }
                        if (bean == null || bean.mCurrentPage >= bean.mLastPage) {
                            view.showNoMoreData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.hideAbnormal();
                            view.showLoadMoreError();
                        }
                    }
                });
    }
}
