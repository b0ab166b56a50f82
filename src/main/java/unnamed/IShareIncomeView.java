package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.ShareIncomeBean;

/**
 * 转发收益界面回调
 */
public interface IShareIncomeView {

    void showShareIncome(ShareIncomeBean bean);

    void showError(String errorMsg);
}
