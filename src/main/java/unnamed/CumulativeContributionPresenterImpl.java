package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.CumulativeContributionBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import io.reactivex.Observable;

/**
 * 贡献明细 Presenter 实现
 */
public class CumulativeContributionPresenterImpl extends CumulativeContributionPresenter {
    @NonNull
    public static BasePresenter newInstance() {
        return new CumulativeContributionPresenterImpl();
    }

    @Override
    public void detach() {
        requests.clear();
        super.detach();
    }

    @Override
    public void loadOrganizationContribution() {
        load(api().getLatelyTributeBean());
    }

    @Override
    public void loadFissionContribution() {
        load(api().getTeamCumulativeContributionBean());
    }

    @Override
    protected String failureMessage(Throwable throwable) {
        return errorMessage(throwable, "获取贡献明细失败");
    }

    private void load(Observable<HttpResult<CumulativeContributionBean>> request) {
        fetch(request.compose(RxSchedulers.<HttpResult<CumulativeContributionBean>>applySchedulers()), false,
                new Outcome<CumulativeContributionBean>() {
                    @Override
                    public void success(CumulativeContributionBean data) {
                        if (data != null) {
                            view.showData(data);
                        } else {
                            view.showError("暂无贡献数据");
                        }
                    }

                    @Override
                    public void failure(String message) {
                        view.showError(message);
                    }
                });
    }
}
