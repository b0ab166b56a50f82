package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.CumulativeContributionBean;

/**
 * 贡献明细界面（CumulativeContributionActivity）
 */
public interface CumulativeContributionView {

    void showData(CumulativeContributionBean bean);

    void showError(String errorLog);
}
