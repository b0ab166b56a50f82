package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.CumulativeContributionBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 贡献明细 Presenter 实现
 */
public class CumulativeContributionPresenterImpl extends CumulativeContributionPresenter {
    private final CompositeDisposable disposables = new CompositeDisposable();

    @NonNull
    public static BasePresenter newInstance() {
        return new CumulativeContributionPresenterImpl();
    }

    @Override
    public CumulativeContributionModel getModel() {
        return null;
    }

    @Override
    public void detach() {
        disposables.clear();
        super.detach();
    }

    @Override
    public void loadOrganizationContribution() {
        load(RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl()).getLatelyTributeBean());
    }

    @Override
    public void loadFissionContribution() {
        load(RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl()).getTeamCumulativeContributionBean());
    }

    private void load(Observable<HttpResult<CumulativeContributionBean>> request) {
        disposables.add(request
                .compose(RxSchedulers.<HttpResult<CumulativeContributionBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<CumulativeContributionBean>>() {
                    @Override
                    public void accept(HttpResult<CumulativeContributionBean> result) {
                        if (view == null) {
                            return;
                        }
                        if (result.getData() != null) {
                            view.showData(result.getData());
                        } else {
                            view.showError("暂无贡献数据");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.showError(throwable instanceof ApiErrors.ApiException
                                    ? ((ApiErrors.ApiException) throwable).message : "获取贡献明细失败");
                        }
                    }
                }));
    }
}
