package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.grantPermissions;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.otherApp;
import static com.lanvatra.beikezhuan.AppTestSupport.token;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanvatra.backend.AccountState;
import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.WalletState;
import com.lanvatra.backend.WeChatApp;
import com.lanvatra.beikezhuan.ui.fragment.home.HomePageFragment;
import com.lanvatra.beikezhuan.wxapi.WXEntryActivity;
import com.lanvatra.dazhongzixun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.SpUtils;

/** WeChat one-tap login (WXLoginDialogActivity → WeChat → WXEntryActivity → api/wx/login_post). */
@RunWith(RobolectricTestRunner.class)
public class WXLoginDialogActivityTest {

    @Before
    public void setUp() {
        BackendServer.reset();
        WeChatApp.install(app());
        SpUtils.putInt(app(), "loginswitch", 1);
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /** Taps the login image and returns the request the app sent to WeChat. */
    private Intent tapLogin() {
        WXLoginDialogActivity screen = Robolectric.buildActivity(WXLoginDialogActivity.class).setup().get();
        screen.findViewById(R.id.iv_login).performClick();
        Intent request = WeChatApp.nextRequest();
        assertNotNull("no login request reached WeChat", request);
        return request;
    }

    /** What WeChat sends back reaches WXEntryActivity (the alias resolves to it), which relays it and closes. */
    private static void deliver(Intent fromWechat) {
        fromWechat.setClass(app(), WXEntryActivity.class);
        Robolectric.buildActivity(WXEntryActivity.class, fromWechat).setup().pause().stop().destroy();
    }

    @Test
    public void wechatLoginCreatesTheUserAndOpensMain() {
        Intent request = tapLogin();

        deliver(WeChatApp.confirmLogin(app(), request, "openid-1", "微信用户", "http://127.0.0.1/a.png"));
        waitUntil("login saved", () -> !token().isEmpty());

        BackendState.User user = BackendServer.state().userByToken(token());
        assertEquals("微信用户", user.name);
        assertEquals(String.valueOf(user.id), SpUtils.getString(app(), "id"));
        assertNotNull(nextStarted(MainActivity.class));

        // the new user's red packet (in the reward balance) pops up over the home tab on the next
        // start, and opening it shows its amount
        assertEquals(100, WalletState.of(BackendServer.state()).wallet(user.id).balance);
        grantPermissions();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        HomePageFragment home = launch(MainActivity.class, nextStarted(MainActivity.class)).findFragment(HomePageFragment.class);
        waitUntil("red packet shown", () -> home.getChildFragmentManager().findFragmentByTag("redPaperDialog") != null);
        home.getChildFragmentManager().findFragmentByTag("redPaperDialog").getView().findViewById(R.id.iv_dialog_open).performClick();
        NewUserRedPaperActivity packet = launch(NewUserRedPaperActivity.class, nextStarted(NewUserRedPaperActivity.class));
        assertEquals("1", ((TextView) packet.findViewById(R.id.tv_red_paper_number)).getText().toString());
    }

    @Test
    public void inviterCodeOnTheClipboardMakesTheInviterMaster() {
        BackendState.User inviter = BackendServer.state().createUser("13900139000");
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("e", inviter.inviteCode));

        deliver(WeChatApp.confirmLogin(app(), tapLogin(), "openid-2", "徒弟", ""));
        waitUntil("login saved", () -> !token().isEmpty());

        assertEquals(inviter.id, BackendServer.state().userByToken(token()).pid);
        assertEquals(inviter.inviteCode, SpUtils.getString(app(), "clipboardcontent"));
    }

    @Test
    public void cancelledAuthorisationLogsNobodyIn() {
        deliver(WeChatApp.cancelLogin(app(), tapLogin()));
        waitUntil("cancel shown", () -> "已取消授权".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("", token());
        assertEquals(0, BackendServer.state().users().size());
        assertNull(nextStarted(MainActivity.class));
    }

    @Test
    public void anotherAppsAuthCodeBroadcastIsNotHeard() {
        WXLoginDialogActivity screen = Robolectric.buildActivity(WXLoginDialogActivity.class).setup().get();
        String code = AccountState.of(BackendServer.state()).authorize("openid-3", "别人", "");
        otherApp().sendBroadcast(new Intent(app().getString(R.string.host) + "_wxaction")
                .putExtra("wx_request_result", 6).putExtra("wx_auth_code", code));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(screen.loadingView);
        assertEquals("", token());
    }

    @Test
    public void phoneSwitchOpensTheSmsLogin() {
        SpUtils.putInt(app(), "loginswitch", 2);
        WXLoginDialogActivity screen = Robolectric.buildActivity(WXLoginDialogActivity.class).setup().get();

        screen.findViewById(R.id.iv_login).performClick();

        assertNotNull(nextStarted(LoginActivity.class));
        assertNull(WeChatApp.nextRequest());
    }
}
