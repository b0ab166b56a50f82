package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.DefaultAddress;
import com.lanvatra.beikezhuan.presenter.bean.SubmitSuccessBean;

/**
 * 确认订单 Presenter 实现：api/pintuan/default_address、api/pintuan/m_create_order
 */
public class ConfirmOrderPresenterImpl extends ConfirmOrderPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new ConfirmOrderPresenterImpl();
    }

    @Override
    public void loadDefaultAddress() {
        fetch(api().getDefaultAddress().compose(RxSchedulers.applySchedulers()), true, new Success<DefaultAddress>() {
            @Override
            public void success(DefaultAddress data) {
                view.showDefaultAddress(data, true);
            }
        });
    }

    @Override
    public void submitOrder(String goodId, String num, String addressId, String remark) {
        fetch(api().getSubmitSuccess(goodId, num, addressId, remark).compose(RxSchedulers.applySchedulers()), true,
                new Outcome<SubmitSuccessBean>() {
                    @Override
                    public void success(SubmitSuccessBean data) {
                        view.onSubmitResult(data != null, data);
                    }

                    @Override
                    public void failure(String message) {
                        view.onSubmitResult(false, null);
                    }
                });
    }
}
