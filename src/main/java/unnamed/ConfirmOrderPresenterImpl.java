package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.DefaultAddress;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.SubmitSuccessBean;

import io.reactivex.functions.Consumer;

/**
 * 确认订单 Presenter 实现：api/pintuan/default_address、api/pintuan/m_create_order
 */
public class ConfirmOrderPresenterImpl extends ConfirmOrderPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new ConfirmOrderPresenterImpl();
    }

    @Override
    public ConfirmOrderModel getModel() {
        return null;
    }

    @Override
    public void loadDefaultAddress() {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getDefaultAddress()
                .compose(RxSchedulers.<HttpResult<DefaultAddress>>applySchedulers())
                .subscribe(new Consumer<HttpResult<DefaultAddress>>() {
                    @Override
                    public void accept(HttpResult<DefaultAddress> result) {
                        if (view != null) {
                            view.showDefaultAddress(result.getData(), true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                    }
                });
    }

    @Override
    public void submitOrder(String goodId, String num, String addressId, String remark) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getSubmitSuccess(goodId, num, addressId, remark)
                .compose(RxSchedulers.<HttpResult<SubmitSuccessBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<SubmitSuccessBean>>() {
                    @Override
                    public void accept(HttpResult<SubmitSuccessBean> result) {
                        if (view != null) {
                            view.onSubmitResult(result.getData() != null, result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                        if (view != null) {
                            view.onSubmitResult(false, null);
                        }
                    }
                });
    }
}
