package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.IncomAndExpenditureBean;

import java.util.List;

/**
 * 收支明细 Presenter 实现
 */
public class IncomeAndExpenditurePresenterImpl extends IncomeAndExpenditurePresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new IncomeAndExpenditurePresenterImpl();
    }

    @Override
    public void refresh(String type) {
        loadFirstPage(api().getIncomeAndExpenditure(type, 1).compose(RxSchedulers.applySchedulers()));
    }

    @Override
    public void loadMore(String type) {
        loadNextPage(api().getIncomeAndExpenditure(type, currentPage + 1).compose(RxSchedulers.applySchedulers()));
    }

    @Override
    protected List<IncomAndExpenditureBean.DataBean> itemsOf(IncomAndExpenditureBean data) {
        return data == null ? null : data.mData;
    }

    @Override
    protected int pageOf(IncomAndExpenditureBean data, int page) {
        return data.mCurrentPage;
    }

    @Override
    protected boolean isLastPage(IncomAndExpenditureBean data) {
        return data == null || data.mCurrentPage >= data.mLastPage;
    }
}
