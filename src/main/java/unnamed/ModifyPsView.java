package unnamed;

/**
 * 修改密码界面回调。ModifyPsActivity（登录后改密码）和 MzModifyPsActivity（忘记密码）各实现其中一组，
 * 另一组用空的默认实现。
 */
public interface ModifyPsView {

    //==== ModifyPsActivity ====

    default void onModifySuccess() {
    }

    default void hideLoading() {
    }

    default void onError(String message) {
    }

    //==== MzModifyPsActivity ====

    default void onModifySuccess(String msg) {
    }

    default void onCodeSent(String msg) {
    }

    default void onRequestFinished(boolean isEnabled) {
    }
}
