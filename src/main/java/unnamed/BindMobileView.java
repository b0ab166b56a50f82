package unnamed;

/**
 * 绑定手机（关联老用户）界面回调
 */
public interface BindMobileView {

    void onCodeStateChanged(boolean state);

    void onBindSuccess();

    void onCodeSent(String msg);
}
