package unnamed;

import static com.lanvatra.beikezhuan.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.MzLoginWithPasswordUserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Phone login through the app's network layer (LoginApiImpl → RetrofitClient → ApiService) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PhoneLoginApiTest {

    private static final String PHONE = "13800138000";

    @Before
    public void setUp() {
        BackendServer.reset();
    }

    @Test
    public void loginWithTheSentCodeGivesTokenAndUser() {
        LoginApi2 api = LoginApiImpl.create();
        assertEquals(200, ((HttpResult) await(api.sendSmsCode(PHONE))).getCode());
        String code = BackendServer.state().smsCode(PHONE);

        @SuppressWarnings("unchecked")
        HttpResult<MzLoginWithPasswordUserInfoBean> result = (HttpResult<MzLoginWithPasswordUserInfoBean>) await(api.loginWithPassword(PHONE, code, ""));

        MzLoginWithPasswordUserInfoBean bean = result.getData();
        assertEquals(PHONE, bean.mMobile);
        assertEquals(BackendServer.state().userByMobile(PHONE).token, bean.mToken);
        assertEquals(BackendServer.state().userByMobile(PHONE).id, bean.mId);
    }

    @Test
    public void wrongCodeIsTheApiExceptionWithTheBackendsMessage() {
        LoginApi2 api = LoginApiImpl.create();
        await(api.sendSmsCode(PHONE));
        String wrong = BackendServer.state().smsCode(PHONE).equals("000000") ? "111111" : "000000";

        Object error = await(api.loginWithPassword(PHONE, wrong, ""));

        assertTrue(String.valueOf(error), error instanceof ApiErrors.ApiException);
        assertEquals(422, ((ApiErrors.ApiException) error).code);
        assertEquals("验证码错误", ((ApiErrors.ApiException) error).message);
        assertEquals(null, BackendServer.state().userByMobile(PHONE));
    }
}
