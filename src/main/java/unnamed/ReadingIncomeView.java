package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.DailyRecordBean;
import com.lanvatra.beikezhuan.presenter.bean.ReadingIncomeStatBean;

/**
 * 阅读收益界面
 */
public interface ReadingIncomeView {

    void showReadingStat(ReadingIncomeStatBean bean);

    void showDailyRecords(DailyRecordBean bean);
}
