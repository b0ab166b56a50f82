package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.InviteState;
import com.lanvatra.backend.WeChatApp;
import com.lanvatra.dazhongzixun.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The poster invite — the poster's QR code carries the user's invite link (api/poster),
 * and the poster is shared as an image to a WeChat friend (api/poster/discountInvite, api/external).
 */
@RunWith(RobolectricTestRunner.class)
public class PicInviteMvpActivityTest {

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void thePosterWithTheInviteQrCodeIsSentToWeChatAsAnImage() {
        BackendState.User user = loggedIn("13800138107");
        WeChatApp.install(app());

        PicInviteMvpActivity screen = launch(PicInviteMvpActivity.class, null);
        waitUntil("poster data", () -> screen.shareUrl != null);
        assertTrue(screen.shareUrl, screen.shareUrl.endsWith("e=" + user.inviteCode));
        waitUntil("QR code drawn", () -> screen.qrCodeImage.getDrawable() != null);

        screen.shareButton.performClick();
        assertTrue(screen.sharePopup.isShowing());
        screen.sharePopup.getContentView().findViewById(R.id.android_share_wx_box).performClick();

        Intent[] request = new Intent[1];
        waitUntil("request sent to WeChat", () -> request[0] != null || (request[0] = WeChatApp.nextRequest()) != null);
        SendMessageToWX.Req req = new SendMessageToWX.Req(request[0].getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(req.message.mediaObject instanceof WXImageObject);
        assertNotNull(req.message.thumbData);
        waitUntil("share reported", () -> Integer.valueOf(1).equals(
                InviteState.of(BackendServer.state()).posterShares.get(user.id)));
    }
}
