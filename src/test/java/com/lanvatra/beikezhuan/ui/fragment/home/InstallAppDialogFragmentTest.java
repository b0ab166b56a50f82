package com.lanvatra.beikezhuan.ui.fragment.home;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static com.lanvatra.beikezhuan.ui.fragment.organization.TeamTestSupport.openTeamTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.HomeState;
import com.lanvatra.backend.InviteState;
import com.lanvatra.backend.WeChatApp;
import com.lanvatra.beikezhuan.ui.fragment.organization.CompanyFragment;
import com.lanvatra.dazhongzixun.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import unnamed.ApiConfig;

/**
 * A moments share without the share helper installed offers the helper instead
 * (download switch on); its download is reported (api/externalStat), then its download page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallAppDialogFragmentTest {

    private BackendState.User user;
    private CompanyFragment team;
    private InstallAppDialogFragment dialog;

    @Before
    public void setUp() {
        user = loggedIn("13800138113");
        HomeState home = HomeState.of(BackendServer.state());
        home.downloadIsOpen = 1;
        HomeState.ShareApp helper = new HomeState.ShareApp("com.example.pyq", "wx0123456789abcdef", "朋友圈助手");
        helper.downloadUrl = "http://127.0.0.1/pyq.apk";
        home.circleApps.add(helper);
        WeChatApp.install(app());
        ApiConfig.enabled = true;
        team = openTeamTab();
        shareToMoments();
        waitUntil("helper offered", () -> team.getFragmentManager().findFragmentByTag("installApp") != null);
        dialog = (InstallAppDialogFragment) team.getFragmentManager().findFragmentByTag("installApp");
        waitUntil("offer shown", () -> dialog.getView() != null);
    }

    @After
    public void tearDown() {
        closeAll();
    }

    private void shareToMoments() {
        team.getView().findViewById(R.id.tv_team_member_invate_share_moments).performClick();
    }

    @Test
    public void downloadIsReportedThenTheDownloadPageOpens() {
        assertEquals("朋友圈助手", dialog.nameView.getText().toString());
        assertNull(WeChatApp.nextRequest());
        dialog.getView().findViewById(R.id.tv_download).performClick();

        Intent[] opened = new Intent[1];
        waitUntil("download page", () -> opened[0] != null || (opened[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals("http://127.0.0.1/pyq.apk", opened[0].getDataString());
        assertEquals(Collections.singletonList("com.example.pyq"),
                InviteState.of(BackendServer.state()).downloads.get(user.id));
    }

    @Test
    public void afterTheOfferIsClosedTheNextMomentsShareGoesToWeChat() {
        dialog.getView().findViewById(R.id.iv_close).performClick();
        assertFalse(ApiConfig.enabled);

        shareToMoments();

        Intent[] request = new Intent[1];
        waitUntil("request sent to WeChat", () -> request[0] != null || (request[0] = WeChatApp.nextRequest()) != null);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, new SendMessageToWX.Req(request[0].getExtras()).scene);
        assertNull(InviteState.of(BackendServer.state()).downloads.get(user.id));
    }
}
