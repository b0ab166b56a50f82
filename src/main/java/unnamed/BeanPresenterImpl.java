package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.SoybeansExchangesBean;

import io.reactivex.functions.Consumer;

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
        model.getSoybeanExchanges()
                .subscribe(new Consumer<HttpResult<SoybeansExchangesBean>>() {
                    @Override
                    public void accept(HttpResult<SoybeansExchangesBean> result) {
                        if (view == null) {
                            return;
                        }
                        if (result.getData() == null) {
                            view.showErrorLayout();
                        } else {
                            view.showExchangeInfo(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                        if (view != null) {
                            view.showErrorLayout();
                        }
                    }
                });
    }

    @Override
    public void exchange(String id) {
        model.exchangeSoybeans(id)
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) {
                        ToastUtils2.show(result.getMessage());
                        if (view != null) {
                            view.reloadData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                        if (view != null) {
                            view.dismissLoading();
                        }
                    }
                });
    }
}
