package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.EnvelopeHistory;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import io.reactivex.functions.Consumer;

/**
 * 红包领取记录 Presenter：取 api/redbag/records（谁领了多少、自己领到的和大豆余额）
 */
public class EnvelopeHistoryPresenter extends BasePresenter<EnvelopeHistoryModel, EnvelopeHistoryView> {

    @Override
    public EnvelopeHistoryModel getModel() {
        return null;
    }

    public void loadHistory(int cardId) {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getEnvelopeHistory(cardId)
                .compose(RxSchedulers.<HttpResult<EnvelopeHistory>>applySchedulers())
                .subscribe(new Consumer<HttpResult<EnvelopeHistory>>() {
                    @Override
                    public void accept(HttpResult<EnvelopeHistory> result) {
                        if (view == null) {
                            return;
                        }
                        EnvelopeHistory history = result.getData();
                        if (history == null) {
                            view.onDataEmpty();
                        } else {
                            view.showHistory(history);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            AppNavigator.handleError(throwable);
                            view.onDataEmpty();
                        }
                    }
                });
    }
}
