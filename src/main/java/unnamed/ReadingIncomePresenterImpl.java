package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.DailyRecordBean;
import com.lanvatra.beikezhuan.presenter.bean.ReadingIncomeStatBean;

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
        fetch(api().getReadingIncomeStat().compose(RxSchedulers.applySchedulers()), true, new Success<ReadingIncomeStatBean>() {
            @Override
            public void success(ReadingIncomeStatBean data) {
                view.showReadingStat(data);
            }
        });
    }

    @Override
    public void requestDailyRecords(int page, int pageSize) {
        fetch(api().getDailyRecord(page, pageSize).compose(RxSchedulers.applySchedulers()), true, new Success<DailyRecordBean>() {
            @Override
            public void success(DailyRecordBean data) {
                view.showDailyRecords(data);
            }
        });
    }
}
