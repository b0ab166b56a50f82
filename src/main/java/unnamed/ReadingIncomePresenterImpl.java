package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.DailyRecordBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.ReadingIncomeStatBean;

import io.reactivex.functions.Consumer;

/**
 * 阅读收益 Presenter 实现
 */
public class ReadingIncomePresenterImpl extends ReadingIncomePresenter {

    public static BasePresenter newInstance() {
        return new ReadingIncomePresenterImpl();
    }

    @Override
    public void detach() {
        requests.clear();
        super.detach();
    }

    @Override
    public void requestReadingStat() {
        requests.add(api()
                .getReadingIncomeStat()
                .compose(RxSchedulers.<HttpResult<ReadingIncomeStatBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<ReadingIncomeStatBean>>() {
                    @Override
                    public void accept(HttpResult<ReadingIncomeStatBean> result) {
                        if (view != null) {
                            view.showReadingStat(result.getData());
                        }
                    }
                }, toastError()));
    }

    @Override
    public void requestDailyRecords(int page, int pageSize) {
        requests.add(api()
                .getDailyRecord(page, pageSize)
                .compose(RxSchedulers.<HttpResult<DailyRecordBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<DailyRecordBean>>() {
                    @Override
                    public void accept(HttpResult<DailyRecordBean> result) {
                        if (view != null) {
                            view.showDailyRecords(result.getData());
                        }
                    }
                }, toastError()));
    }
}
