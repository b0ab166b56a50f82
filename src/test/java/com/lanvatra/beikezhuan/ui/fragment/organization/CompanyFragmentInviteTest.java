package com.lanvatra.beikezhuan.ui.fragment.organization;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static com.lanvatra.beikezhuan.ui.fragment.organization.TeamTestSupport.openTeamTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.HomeState;
import com.lanvatra.backend.WeChatApp;
import com.lanvatra.dazhongzixun.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The team tab's invite buttons — the invite link copied, the invite page shared to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class CompanyFragmentInviteTest {

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void theInviteLinkIsCopiedWithTheInvitation() {
        BackendState.User me = loggedIn("13800138121");
        CompanyFragment team = openTeamTab();

        team.getView().findViewById(R.id.tv_team_member_invate_share_link).performClick();

        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        waitUntil("link copied", clipboard::hasPrimaryClip);
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(text, text.startsWith("我玩" + app().getString(com.qq.e.R.string.app_name) + "3天赚了100元"));
        assertTrue(text, text.endsWith("invite.html?e=" + me.inviteCode));
        waitUntil("copy reported", () -> HomeState.of(BackendServer.state()).activeRecords
                .getOrDefault(me.id, Collections.emptyList()).contains("2203"));
    }

    @Test
    public void theInvitePageIsSentToAWeChatFriend() {
        BackendState.User me = loggedIn("13800138122");
        WeChatApp.install(app());
        CompanyFragment team = openTeamTab();

        team.getView().findViewById(R.id.tv_team_member_invate_share_wechat).performClick();

        Intent[] request = new Intent[1];
        waitUntil("request sent to WeChat", () -> request[0] != null || (request[0] = WeChatApp.nextRequest()) != null);
        SendMessageToWX.Req req = new SendMessageToWX.Req(request[0].getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        String url = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        assertTrue(url, url.endsWith("invite.html?e=" + me.inviteCode));
        assertTrue(req.message.description, req.message.description.contains(me.inviteCode));
    }
}
