package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.ShareIncomeBean;

import io.reactivex.functions.Consumer;

/**
 * 转发收益 Presenter 实现
 */
public class ShareIncomePresenter extends AbstractShareIncomePresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new ShareIncomePresenter();
    }

    @Override
    public IShareIncomeModel getModel() {
        return null;
    }

    @Override
    public void loadShareIncome() {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getShareIncome()
                .compose(RxSchedulers.<HttpResult<ShareIncomeBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<ShareIncomeBean>>() {
                    @Override
                    public void accept(HttpResult<ShareIncomeBean> result) {
                        if (view == null) {
                            return;
                        }
                        if (result.getData() == null) {
                            view.showError(result.getMessage());
                        } else {
                            view.showShareIncome(result.getData());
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
