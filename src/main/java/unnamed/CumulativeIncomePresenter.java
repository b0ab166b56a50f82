package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.CumulativeIncomeBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import io.reactivex.functions.Consumer;

/**
 * 累计收益 Presenter：转发、徒弟、任务三项合计和最近 7 天收益
 */
public class CumulativeIncomePresenter extends BasePresenter<CumulativeIncomeModel, CumulativeIncomeView> {

    @Override
    public CumulativeIncomeModel getModel() {
        return null;
    }

    public void loadIncome() {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getCumulativeIncome()
                .compose(RxSchedulers.<HttpResult<CumulativeIncomeBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<CumulativeIncomeBean>>() {
                    @Override
                    public void accept(HttpResult<CumulativeIncomeBean> result) {
                        if (view == null) {
                            return;
                        }
                        if (result.getData() == null) {
                            view.showError(result.getMessage());
                        } else {
                            view.showIncome(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.showError(throwable instanceof ApiErrors.ApiException
                                    ? ((ApiErrors.ApiException) throwable).message : "网络连接失败，请检查网络");
                        }
                    }
                });
    }
}
