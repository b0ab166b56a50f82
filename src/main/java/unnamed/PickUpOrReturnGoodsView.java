package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.PriceListBean;

/**
 * 提货/退货页（价格分类标签）回调
 */
public interface PickUpOrReturnGoodsView {

    /**
     * @param bean 失败时为 null
     */
    void showPriceList(PriceListBean bean, Boolean result);
}
