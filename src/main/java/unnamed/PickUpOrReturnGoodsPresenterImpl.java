package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.PriceListBean;

/**
 * 提货/退货页 Presenter 实现：api/pintuan/price_list
 */
public class PickUpOrReturnGoodsPresenterImpl extends PickUpOrReturnGoodsPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new PickUpOrReturnGoodsPresenterImpl();
    }

    @Override
    public void requestPriceList() {
        fetch(api().getPriceListBean().compose(RxSchedulers.applySchedulers()), true, new Outcome<PriceListBean>() {
            @Override
            public void success(PriceListBean data) {
                view.showPriceList(data, true);
            }

            @Override
            public void failure(String message) {
                view.showPriceList(null, false);
            }
        });
    }
}
