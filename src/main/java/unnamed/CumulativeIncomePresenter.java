package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.CumulativeIncomeBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

/**
 * 累计收益 Presenter：转发、徒弟、任务三项合计和最近 7 天收益
 */
public class CumulativeIncomePresenter extends ApiPresenter<CumulativeIncomeModel, CumulativeIncomeView> {

    public void loadIncome() {
        load(api().getCumulativeIncome()
                .compose(RxSchedulers.<HttpResult<CumulativeIncomeBean>>applySchedulers()), false, new Outcome<CumulativeIncomeBean>() {
            @Override
            public void success(CumulativeIncomeBean data) {
                view.showIncome(data);
            }

            @Override
            public void failure(String message) {
                view.showError(message);
            }
        });
    }
}
