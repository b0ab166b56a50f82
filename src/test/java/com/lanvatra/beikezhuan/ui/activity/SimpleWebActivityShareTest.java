package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static com.lanvatra.beikezhuan.ui.activity.WebTestSupport.bridge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.HomeState;
import com.lanvatra.backend.WeChatApp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import unnamed.AppNavigator;

/** The page's daily share — a picture of the page sent to WeChat, the share reported. */
@RunWith(RobolectricTestRunner.class)
public class SimpleWebActivityShareTest {

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void aPictureOfThePageIsSentToAWeChatFriend() {
        BackendState.User user = loggedIn("13800138123");
        WeChatApp.install(app());
        AppNavigator.openWebPage("存钱赚", "webview/v4/save-money.html?", app());
        SimpleWebActivity screen = launch(SimpleWebActivity.class, nextStarted(SimpleWebActivity.class));
        WebView page = screen.agentWeb.getWebCreator().getWebView();
        // the size the page's content gives the web view on a phone
        page.setMinimumWidth(720);
        page.setMinimumHeight(1280);

        bridge(page).dailyShare("1");

        Intent[] request = new Intent[1];
        waitUntil("request sent to WeChat", () -> request[0] != null || (request[0] = WeChatApp.nextRequest()) != null);
        SendMessageToWX.Req req = new SendMessageToWX.Req(request[0].getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(req.message.mediaObject instanceof WXImageObject);
        waitUntil("share reported", () -> HomeState.of(BackendServer.state()).activeRecords
                .getOrDefault(user.id, Collections.emptyList()).contains("2204"));
    }
}
