package unnamed;

/**
 * 老用户手机号 + 密码登录 Presenter
 */
public abstract class PhoneLoginPresenter extends ApiPresenter<PhoneLoginModel, PhoneLoginView> {

    public abstract void login(String phone, String password);
}
