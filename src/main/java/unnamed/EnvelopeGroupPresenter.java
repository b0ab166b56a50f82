package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.EnvelopeGroupBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import io.reactivex.functions.Consumer;

/**
 * 红包群列表 Presenter：取 api/redbag/groups（今日红包统计、群列表和横幅）
 */
public class EnvelopeGroupPresenter extends BasePresenter<EnvelopeGroupModel, EnvelopeGroupView> {

    @Override
    public EnvelopeGroupModel getModel() {
        return null;
    }

    public void loadGroups() {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getEnvelopeGroups()
                .compose(RxSchedulers.<HttpResult<EnvelopeGroupBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<EnvelopeGroupBean>>() {
                    @Override
                    public void accept(HttpResult<EnvelopeGroupBean> result) {
                        if (view != null) {
                            view.showData(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.showError();
                        }
                    }
                });
    }
}
