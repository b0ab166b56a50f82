package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.AddressesBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import io.reactivex.functions.Consumer;

/**
 * 收货地址列表 Presenter 实现：取 api/pintuan/address_list
 */
public class AddressPresenterImpl extends AddressPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new AddressPresenterImpl();
    }

    @Override
    public AddressModel getModel() {
        return null;
    }

    @Override
    public void loadData() {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getAllAddress()
                .compose(RxSchedulers.<HttpResult<AddressesBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<AddressesBean>>() {
                    @Override
                    public void accept(HttpResult<AddressesBean> result) {
                        if (view != null) {
                            view.showAddresses(result.getData(), true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                        if (view != null) {
                            view.showAddresses(null, false);
                        }
                    }
                });
    }
}
