package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MzLoginWithPasswordUserInfoBean;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 请求接口的 Presenter 基类：取 ApiService、保存进行中的请求，以及几种共用的结果处理。
 * 回调都在界面还在（view 不为 null）时才调用。
 *
 * @param <M> Model 类型
 * @param <V> View（界面）类型
 */
public abstract class ApiPresenter<M, V> extends BasePresenter<M, V> {

    /**
     * 进行中的请求，界面销毁时 clear
     */
    protected final CompositeDisposable requests = new CompositeDisposable();

    /**
     * 一次请求的两种结果
     */
    protected interface Outcome<T> {
        void success(T data);

        /**
         * @param message 后台的信息，或请求失败的提示（各方法的说明里写明是哪一种）
         */
        void failure(String message);
    }

    /**
     * 失败时界面不用再做什么的结果
     */
    protected abstract static class Success<T> implements Outcome<T> {
        @Override
        public void failure(String message) {
        }
    }

    /**
     * 请求直接发给 ApiService 的 Presenter 没有 Model
     */
    @Override
    public M getModel() {
        return null;
    }

    protected static ApiService api() {
        return RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl());
    }

    /**
     * 失败的提示：后台返回的错误用后台的信息，其他提示检查网络
     */
    public static String errorMessage(Throwable throwable) {
        return errorMessage(throwable, "网络连接失败，请检查网络");
    }

    /**
     * 失败的提示：后台返回的错误用后台的信息，其他用 otherwise
     */
    public static String errorMessage(Throwable throwable, String otherwise) {
        return throwable instanceof ApiErrors.ApiException
                ? ((ApiErrors.ApiException) throwable).message : otherwise;
    }

    /**
     * failure 收到的失败提示，默认同 errorMessage
     */
    protected String failureMessage(Throwable throwable) {
        return errorMessage(throwable);
    }

    /**
     * 只提示错误的失败处理
     */
    protected static Consumer<Throwable> toastError() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                AppNavigator.handleError(throwable);
            }
        };
    }

    /**
     * 请求失败时：toast 时先提示错误，界面还在时 failure（失败的提示）
     */
    private <T> Consumer<Throwable> onFailure(final boolean toast, final Outcome<T> outcome) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (toast) {
                    AppNavigator.handleError(throwable);
                }
                if (view != null) {
                    outcome.failure(failureMessage(throwable));
                }
            }
        };
    }

    /**
     * 加载数据：有数据时 success，没有数据时 failure（后台的信息）；请求失败时 failure（失败的提示），
     * toast 时先提示错误
     */
    protected <T> void load(Observable<HttpResult<T>> call, final boolean toast, final Outcome<T> outcome) {
        call.subscribe(new Consumer<HttpResult<T>>() {
            @Override
            public void accept(HttpResult<T> result) {
                if (view == null) {
                    return;
                }
                if (result.getData() == null) {
                    outcome.failure(result.getMessage());
                } else {
                    outcome.success(result.getData());
                }
            }
        }, onFailure(toast, outcome));
    }

    /**
     * 取数据并记在 requests 里：请求成功时 success（后台的数据，可能为 null）；请求失败时 failure（失败的提示），
     * toast 时先提示错误
     */
    protected <T> void fetch(Observable<HttpResult<T>> call, boolean toast, final Outcome<T> outcome) {
        requests.add(call.subscribe(new Consumer<HttpResult<T>>() {
            @Override
            public void accept(HttpResult<T> result) {
                if (view != null) {
                    outcome.success(result.getData());
                }
            }
        }, onFailure(toast, outcome)));
    }

    /**
     * 提交（发验证码等）：提示后台的信息后 success；请求失败时提示错误后 failure。
     * quiet 时界面已经销毁就什么都不提示
     */
    protected void submit(Observable<HttpResult> call, final boolean quiet, final Outcome<HttpResult> outcome) {
        call.subscribe(new Consumer<HttpResult>() {
            @Override
            public void accept(HttpResult result) {
                if (quiet && view == null) {
                    return;
                }
                ToastUtils2.show(result.getMessage());
                if (view != null) {
                    outcome.success(result);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (quiet && view == null) {
                    return;
                }
                AppNavigator.handleError(throwable);
                if (view != null) {
                    outcome.failure(errorMessage(throwable));
                }
            }
        });
    }

    /**
     * 登录：保存得到的 token 和用户后 success；请求失败时 failure（异常的信息），toast 时先提示错误
     */
    protected <T extends MzLoginWithPasswordUserInfoBean> void signIn(Observable<HttpResult<T>> call,
                                                                   final boolean toast, final Outcome<T> outcome) {
        call.subscribe(new Consumer<HttpResult<T>>() {
            @Override
            public void accept(HttpResult<T> result) {
                SessionManager.getInstance().save(result.getData());
                if (view != null) {
                    outcome.success(result.getData());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (toast) {
                    AppNavigator.handleError(throwable);
                }
                if (view != null) {
                    outcome.failure(throwable.getMessage());
                }
            }
        });
    }
}
