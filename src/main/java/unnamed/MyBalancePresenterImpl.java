package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.SoybeansExchangesBean;

import io.reactivex.functions.Consumer;

/**
 * 余额兑大豆 Presenter 实现
 */
public class MyBalancePresenterImpl extends MyBalancePresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new MyBalancePresenterImpl();
    }

    @Override
    public MyBalanceModel getModel() {
        return null;
    }

    @Override
    public void loadExchanges() {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getFinanceMoneyList()
                .compose(RxSchedulers.<HttpResult<SoybeansExchangesBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<SoybeansExchangesBean>>() {
                    @Override
                    public void accept(HttpResult<SoybeansExchangesBean> result) {
                        if (view == null) {
                            return;
                        }
                        if (result.getData() == null) {
                            view.onExchangesLoadFailed();
                        } else {
                            view.onExchangesLoaded(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                        if (view != null) {
                            view.onExchangesLoadFailed();
                        }
                    }
                });
    }

    @Override
    public void exchange(String moneyId) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .setFinanceExchange(moneyId)
                .compose(RxSchedulers.<HttpResult>applySchedulers())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) {
                        ToastUtils2.show(result.getMessage());
                        if (view != null) {
                            view.onExchangeSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppNavigator.handleError(throwable);
                        if (view != null) {
                            view.onExchangeFailed();
                        }
                    }
                });
    }
}
