package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;

/**
 * 上报，完成后清除订阅
 */
public class ErrorReporter {

    /**
     * Holds the report subscription, and the callbacks below reset it to null.
     */
    public static au0 subscription;

    public static au0 setSubscription(au0 subscription){
        ErrorReporter.subscription = subscription;
        return subscription;
    }

    public static void reportError(String key) {
        // The response body is ignored, and both success and failure reset the field.
        subscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getActiveRecord(key)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new pu0<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) {
                        //清除订阅
                        setSubscription(null);
                    }
                }, new pu0<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) {
                        //清除订阅
                        setSubscription(null);
                        // On failure, the toast appends the throwable's message to the text.
                        ToastUtils2.showToast("上报失败"+throwable.getMessage());
                    }
                });
    }
}
