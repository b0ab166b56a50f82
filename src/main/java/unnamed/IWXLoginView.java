package unnamed;

/**
 * 微信登录界面回调
 */
public interface IWXLoginView {

    void onLoginSuccess(int errorCode, String msg);

    void hideLoading();
}
