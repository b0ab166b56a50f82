package unnamed;

/**
 * 登录界面回调。LoginActivity（手机号 + 短信验证码登录）和 LoginActivityNew（手机号登录 / 绑定微信）
 * 各实现其中一组，另一组用空的默认实现。
 */
public interface LoginView {

    //==== LoginActivity ====

    /**
     * 一次请求结束（验证码或登录），open 决定登录按钮是否可再点
     */
    default void onRequestFinished(boolean open) {
    }

    default void onNotice(String icon) {
    }

    default void onCodeSent(String message) {
    }

    default void onLoginSuccess(String avatar) {
    }

    //==== LoginActivityNew ====

    default void onCodeRequestResult(boolean result) {
    }

    default void onLoginResult(boolean isSuccess, boolean isShowWeChatDialog, String uid) {
    }

    default void onBindResult(boolean isSuccess) {
    }
}
