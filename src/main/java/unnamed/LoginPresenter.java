package unnamed;

/**
 * 登录 Presenter。LoginActivity 用 sendSmsCode / login（微信短信登录接口），
 * LoginActivityNew 用 requestCode / loginByPhone / loginByWechat（手机号登录与绑定接口）。
 */
public abstract class LoginPresenter extends ApiPresenter<LoginApi2, LoginView> {

    /**
     * 手机号 + 短信验证码登录，e 为邀请人参数（安装参数或剪切板内容）
     */
    public abstract void login(String phone, String code, String e);

    public abstract void sendSmsCode(String phone);

    public abstract void requestCode(String phone);

    public abstract void loginByPhone(String phone, String code);

    /**
     * 手机号 + 验证码登录并绑定 unionId 对应的微信
     */
    public abstract void loginByWechat(String phone, String code, String unionId);
}
