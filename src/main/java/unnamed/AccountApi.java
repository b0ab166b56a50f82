package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MzUserInfoBean;

import io.reactivex.Observable;

/**
 * 账户API（BindMobileActivity 的 Model），实现类 AccountApiImpl
 */
public interface AccountApi extends BaseModel {

    Observable<HttpResult<MzUserInfoBean>> bindWechat(String phone, String code, String wechatId);

    Observable<HttpResult> sendBindSms(String phone);
}
