package com.lanvatra.beikezhuan.wxapi;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanvatra.backend.WeChatApp;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WeChat's payment result is shown, and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private static WXPayEntryActivity deliver(int errCode) {
        Intent fromWechat = WeChatApp.payResult(app(), errCode).setClass(app(), WXPayEntryActivity.class);
        return Robolectric.buildActivity(WXPayEntryActivity.class, fromWechat).setup().get();
    }

    @Test
    public void paymentResultIsShownAndTheScreenCloses() {
        WXPayEntryActivity paid = deliver(BaseResp.ErrCode.ERR_OK);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(paid.isFinishing());

        WXPayEntryActivity cancelled = deliver(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
    }
}
