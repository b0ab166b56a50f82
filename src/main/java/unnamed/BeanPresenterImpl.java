package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.SoybeansExchangesBean;

/**
 * 大豆兑换 Presenter 实现，请求走 SoybeanApiImpl
 */
public class BeanPresenterImpl extends BeanPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new BeanPresenterImpl();
    }

    @Override
    public SoybeanApi getModel() {
        return SoybeanApiImpl.create();
    }

    @Override
    public void loadExchanges() {
        load(model.getSoybeanExchanges(), true, new Outcome<SoybeansExchangesBean>() {
            @Override
            public void success(SoybeansExchangesBean data) {
                view.showExchangeInfo(data);
            }

            @Override
            public void failure(String message) {
                view.showErrorLayout();
            }
        });
    }

    @Override
    public void exchange(String id) {
        submit(model.exchangeSoybeans(id), false, new Outcome<HttpResult>() {
            @Override
            public void success(HttpResult result) {
                view.reloadData();
            }

            @Override
            public void failure(String message) {
                view.dismissLoading();
            }
        });
    }
}
