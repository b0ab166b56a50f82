package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.ExchangeRecordListBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import java.util.List;

import io.reactivex.Observable;

/**
 * 兑换记录 Presenter 实现。MyApplication.counter 是进入兑换记录的页面：2 是余额兑大豆
 * （MyBalanceActivity），其它是大豆兑余额（BeanActivity）。
 */
public class ExchangeRecordPresenterImpl extends ExchangeRecordPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new ExchangeRecordPresenterImpl();
    }

    @Override
    public ExchangeApi getModel() {
        return ExchangeApiImpl.create();
    }

    private Observable<HttpResult<ExchangeRecordListBean>> records(int state, int pageNum) {
        if (MyApplication.getInstance().counter == 2) {
            return model.getExchangeRecordsByType(state, pageNum);
        }
        return model.getExchangeRecords(state, pageNum);
    }

    @Override
    public void refresh(int state) {
        loadFirstPage(records(state, 1));
    }

    @Override
    public void loadMore(int state) {
        loadNextPage(records(state, currentPage + 1));
    }

    @Override
    protected List<ExchangeRecordListBean.ListBean.DataBean> itemsOf(ExchangeRecordListBean data) {
        return data == null || data.list == null ? null : data.list.data;
    }

    @Override
    protected int pageOf(ExchangeRecordListBean data, int page) {
        return data.list.current_page;
    }

    @Override
    protected boolean isLastPage(ExchangeRecordListBean data) {
        return data == null || data.list == null || data.list.current_page >= data.list.last_page;
    }
}
