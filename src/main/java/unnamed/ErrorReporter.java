/*
 * Sends a one-off report for a key and keeps its Disposable in a static field. Both the success
 * and the failure callback reset that field to null. The field holds only the latest report, so a
 * second call replaces the handle of the first.
 */
package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 上报，完成后清除订阅
 */
public class ErrorReporter {

    /**
     * Handle of the report in flight, or null once a callback has run.
     */
    public static Disposable subscription;

    public static Disposable setSubscription(Disposable subscription){
        ErrorReporter.subscription = subscription;
        return subscription;
    }

    public static void reportError(String key) {
        subscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getActiveRecord(key)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) {
                        //清除订阅
                        setSubscription(null);
                    }
                }, new Consumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) {
                        //清除订阅
                        setSubscription(null);
                        // On failure the user also sees a toast with the error's message appended.
                        ToastUtils2.show("上报失败"+throwable.getMessage());
                    }
                });
    }
}
