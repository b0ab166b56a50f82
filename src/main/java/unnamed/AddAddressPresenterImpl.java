package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import io.reactivex.functions.Consumer;

/**
 * 新增/修改收货地址 Presenter 实现：api/pintuan/add_address、api/pintuan/update_address
 */
public class AddAddressPresenterImpl extends AddAddressPresenter {

    public AddAddressPresenterImpl() {
    }

    @Override
    public AddressModel getModel() {
        return null;
    }

    @Override
    public void updateAddress(String addressId, String name, String mobile, String province,
                              String city, String area, String detail, int isDefault) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .updateAddress(addressId, name, mobile, province, city, area, detail, isDefault)
                .compose(RxSchedulers.<HttpResult>applySchedulers())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) {
                        ToastUtils2.show("修改成功");
                        if (view != null) {
                            view.onSaveSuccess(true);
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
    public void addAddress(String name, String mobile, String province, String city, String area,
                           String detail, int isDefault) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .addAddress(name, mobile, province, city, area, detail, isDefault)
                .compose(RxSchedulers.<HttpResult>applySchedulers())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) {
                        ToastUtils2.show("添加成功");
                        if (view != null) {
                            view.onSaveSuccessForResult(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                    }
                });
    }
}
