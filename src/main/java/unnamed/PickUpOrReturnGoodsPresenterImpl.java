package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.PriceListBean;

import io.reactivex.functions.Consumer;

/**
 * 提货/退货页 Presenter 实现：api/pintuan/price_list
 */
public class PickUpOrReturnGoodsPresenterImpl extends PickUpOrReturnGoodsPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new PickUpOrReturnGoodsPresenterImpl();
    }

    @Override
    public PickUpOrReturnGoodsModel getModel() {
        return null;
    }

    @Override
    public void requestPriceList() {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getPriceListBean()
                .compose(RxSchedulers.<HttpResult<PriceListBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<PriceListBean>>() {
                    @Override
                    public void accept(HttpResult<PriceListBean> result) {
                        if (view != null) {
                            view.showPriceList(result.getData(), true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                        if (view != null) {
                            view.showPriceList(null, false);
                        }
                    }
                });
    }
}
