package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.CumulativeIncomeBean;

/**
 * 累计收益界面回调
 */
public interface CumulativeIncomeView {

    void showIncome(CumulativeIncomeBean cumulativeIncomeBean);

    void showError(String errorMsg);
}
