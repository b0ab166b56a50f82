package unnamed;

/**
 * 手机号 + 密码登录界面回调
 */
public interface PhoneLoginView {

    void onLoginFailed();

    void onLoginSuccess();
}
