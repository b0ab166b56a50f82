package unnamed;

/**
 * 绑定手机（关联老用户）Presenter
 */
public abstract class BindMobilePresenter extends ApiPresenter<AccountApi, BindMobileView> {

    /**
     * 用手机号和验证码把微信（wechatId）关联到这个手机号的老账号
     */
    public abstract void bindMobile(String phone, String code, String wechatId);

    public abstract void sendCode(String phone);
}
