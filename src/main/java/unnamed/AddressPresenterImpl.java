package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.AddressesBean;

/**
 * 收货地址列表 Presenter 实现：取 api/pintuan/address_list
 */
public class AddressPresenterImpl extends AddressPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new AddressPresenterImpl();
    }

    @Override
    public void loadData() {
        fetch(api().getAllAddress().compose(RxSchedulers.applySchedulers()), true, new Outcome<AddressesBean>() {
            @Override
            public void success(AddressesBean data) {
                view.showAddresses(data, true);
            }

            @Override
            public void failure(String message) {
                view.showAddresses(null, false);
            }
        });
    }
}
