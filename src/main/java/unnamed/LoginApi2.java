package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MzLoginWithPasswordUserInfoBean;

import io.reactivex.Observable;

/**
 * 登录API（LoginActivity 的 Model），实现类 LoginApiImpl
 */
public interface LoginApi2 extends LoginModel {

    Observable<HttpResult<MzLoginWithPasswordUserInfoBean>> loginBySmsCode(String account, String smsCode, String registerChannel);

    Observable<HttpResult> sendSmsCode(String phone);
}
