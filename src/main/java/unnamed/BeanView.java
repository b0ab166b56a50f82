package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.SoybeansExchangesBean;

/**
 * 大豆兑换界面回调
 */
public interface BeanView {

    void showErrorLayout();

    void showExchangeInfo(SoybeansExchangesBean soybeanExchangeInfo);

    /**
     * 兑换成功后重新加载
     */
    void reloadData();

    void dismissLoading();
}
