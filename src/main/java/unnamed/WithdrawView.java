package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.AlipayBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MoneyListBean;
import com.lanvatra.beikezhuan.presenter.bean.UserInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.WechatCodeBean;
import com.lanvatra.beikezhuan.presenter.bean.WechatInfo;
import com.lanvatra.beikezhuan.presenter.bean.WithdrawalBean;

/**
 * 提现界面回调
 */
public interface WithdrawView {

    void onWithdrawResult(HttpResult<WithdrawalBean> result);

    void onUserInfo(UserInfoBean bean);

    void onAlipayInfo(AlipayBean bean);

    void onMoneyList(MoneyListBean bean);

    /**
     * 第一次拿到金额选项
     */
    void onFirstLoad();

    void onWechatCode(WechatCodeBean bean);

    void clearMoneyList();

    /**
     * 微信授权后绑定成功
     */
    void onWechatBound(WechatInfo info);

    void onWechatInfoUpdate(WechatInfo info);

    void enableWithdraw();

    /**
     * 后台要求先验证手机号或身份（360～367）
     */
    void showVerificationDialog(int code);

    void onWechatCodeError();
}
