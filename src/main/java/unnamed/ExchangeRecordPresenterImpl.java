package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.ExchangeRecordListBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 兑换记录 Presenter 实现。MyApplication.counter 是进入兑换记录的页面：2 是余额兑大豆
 * （MyBalanceActivity），其它是大豆兑余额（BeanActivity）。
 */
public class ExchangeRecordPresenterImpl extends ExchangeRecordPresenter {

    private int page = 1;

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
        records(state, 1).subscribe(new Consumer<HttpResult<ExchangeRecordListBean>>() {
            @Override
            public void accept(HttpResult<ExchangeRecordListBean> result) {
                if (view == null) {
                    return;
                }
                page = 1;
                view.hideAbnormalView();
                view.clearData();
                ExchangeRecordListBean.ListBean list = result.getData() == null ? null : result.getData().list;
                if (list == null || list.data == null || list.data.isEmpty()) {
                    view.setLoadMoreEnabled(false);
                    view.showEmpty();
                    return;
                }
                view.showList(list.data, true);
                view.setLoadMoreEnabled(list.current_page < list.last_page);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view != null) {
                    view.hideAbnormalView();
                    view.showNetworkError();
                }
            }
        });
    }

    @Override
    public void loadMore(int state) {
        records(state, page + 1).subscribe(new Consumer<HttpResult<ExchangeRecordListBean>>() {
            @Override
            public void accept(HttpResult<ExchangeRecordListBean> result) {
                if (view == null) {
                    return;
                }
                view.hideAbnormalView();
                ExchangeRecordListBean.ListBean list = result.getData() == null ? null : result.getData().list;
                List<ExchangeRecordListBean.ListBean.DataBean> data = list == null ? null : list.data;
                if (data != null && !data.isEmpty()) {
                    page = list.current_page;
                    view.showList(data, false);
                }
                if (list == null || list.current_page >= list.last_page) {
                    view.showNoMoreData();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view != null) {
                    view.hideAbnormalView();
                    view.showLoadMoreError();
                }
            }
        });
    }
}
