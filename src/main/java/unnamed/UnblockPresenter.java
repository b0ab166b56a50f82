package unnamed;

import android.support.annotation.NonNull;

import com.lanvatra.beikezhuan.presenter.bean.BlockInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

import io.reactivex.functions.Consumer;

/**
 * 自助解封 Presenter：api/self_unbanned/info、api/self_unbanned/unbanned，
 * 任务上报走 api/set_active_record
 */
public class UnblockPresenter extends AbstractUnblockPresenter {

    @NonNull
    public static BasePresenter newInstance() {
        return new UnblockPresenter();
    }

    @Override
    public void loadBlockInfo() {
        load(api().getBlockInfo()
                .compose(RxSchedulers.<HttpResult<BlockInfoBean>>applySchedulers()), false, new Outcome<BlockInfoBean>() {
            @Override
            public void success(BlockInfoBean data) {
                view.showBlockInfo(data);
            }

            @Override
            public void failure(String message) {
                view.showLoadError();
            }
        });
    }

    @Override
    public void unblockAccount() {
        api()
                .selfUnbanned()
                .compose(RxSchedulers.<HttpResult>applySchedulers())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) {
                        if (view != null) {
                            view.onUnblockSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            AppNavigator.handleError(throwable);
                        }
                    }
                });
    }

    @Override
    public void reportTask(String code) {
        api()
                .setActiveRecord(code)
                .compose(RxSchedulers.<HttpResult>applySchedulers())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) {
                        if (view != null) {
                            view.onTaskReported();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.onReportFailed();
                        }
                    }
                });
    }
}
