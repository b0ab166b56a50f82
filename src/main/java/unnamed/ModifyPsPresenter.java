package unnamed;

/**
 * 修改密码 Presenter。ModifyPsActivity（登录后，验证码发到本账号手机）用 sendSmsCode /
 * modifyPassword(code, password)；MzModifyPsActivity（忘记密码）用 sendVerifyCode /
 * modifyPassword(phone, code, newPwd, confirmPwd)。
 */
public abstract class ModifyPsPresenter extends ApiPresenter<ModifyPsModel, ModifyPsView> {

    public abstract void sendSmsCode();

    public abstract void modifyPassword(String code, String password);

    public abstract void sendVerifyCode(String phone);

    public abstract void modifyPassword(String phone, String code, String newPwd, String confirmPwd);
}
