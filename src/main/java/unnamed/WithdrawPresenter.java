package unnamed;

/**
 * 提现 Presenter：金额选项、账户信息（余额、支付宝、微信、客服）、提现、绑定微信
 */
public abstract class WithdrawPresenter extends ApiPresenter<WithdrawModel, WithdrawView> {

    public abstract void loadMoneyList();

    public abstract void loadUserInfo();

    /**
     * @param mode        alipay 或 wechat
     * @param accountType 1 转发余额，2 奖励余额
     */
    public abstract void withdraw(String mobile, int moneyId, String mode, String accountType, String smsCode);

    /**
     * 用微信授权码绑定微信
     */
    public abstract void requestWechatInfo(String wxAuthCode);

    /**
     * 取消还没回来的请求
     */
    public abstract void release();
}
