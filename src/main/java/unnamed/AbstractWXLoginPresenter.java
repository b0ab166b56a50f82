package unnamed;

/**
 * 微信登录 Presenter
 */
public abstract class AbstractWXLoginPresenter extends BasePresenter<IWXLoginModel, IWXLoginView> {

    /**
     * 用微信返回的授权码登录，e 为邀请人参数（安装参数或剪切板内容）
     */
    public abstract void loginByWechat(String authCode, String e);
}
