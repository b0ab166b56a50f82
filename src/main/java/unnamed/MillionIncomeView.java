package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.CoinListBean;
import com.lanvatra.beikezhuan.presenter.bean.CoinStatusBean;

/**
 * 大豆收益界面回调
 */
public interface MillionIncomeView {

    void showCoinStatus(CoinStatusBean statusBean);

    void showCoinList(boolean isRefresh, CoinListBean listBean);

    void onListLoadFailed(boolean isRefresh);

    void onRequestFinished();
}
