package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.SoybeansExchangesBean;

/**
 * 余额兑大豆界面回调
 */
public interface MyBalanceView {

    void onExchangesLoaded(SoybeansExchangesBean soybeansExchangesBean);

    void onExchangesLoadFailed();

    void onExchangeSuccess();

    void onExchangeFailed();
}
