package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.SoybeansExchangesBean;

/**
 * 余额兑大豆 Presenter 实现
 */
public class MyBalancePresenterImpl extends MyBalancePresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new MyBalancePresenterImpl();
    }

    @Override
    public void loadExchanges() {
        load(api().getFinanceMoneyList()
                .compose(RxSchedulers.<HttpResult<SoybeansExchangesBean>>applySchedulers()), true, new Outcome<SoybeansExchangesBean>() {
            @Override
            public void success(SoybeansExchangesBean data) {
                view.onExchangesLoaded(data);
            }

            @Override
            public void failure(String message) {
                view.onExchangesLoadFailed();
            }
        });
    }

    @Override
    public void exchange(String moneyId) {
        submit(api().setFinanceExchange(moneyId)
                .compose(RxSchedulers.<HttpResult>applySchedulers()), false, new Outcome<HttpResult>() {
            @Override
            public void success(HttpResult result) {
                view.onExchangeSuccess();
            }

            @Override
            public void failure(String message) {
                view.onExchangeFailed();
            }
        });
    }
}
