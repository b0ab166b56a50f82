package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static com.lanvatra.beikezhuan.ui.activity.ShellTestSupport.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.HomeState;
import com.lanvatra.backend.TeamState;
import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.ActivityEvent;
import com.lanvatra.beikezhuan.presenter.bean.BottomNavigationEvent;
import com.lanvatra.beikezhuan.ui.fragment.home.HomePageFragment;
import com.lanvatra.beikezhuan.ui.fragment.mine.MineFragment;
import com.lanvatra.beikezhuan.ui.fragment.organization.CompanyFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import unnamed.ApiConfig;
import unnamed.PushRouteConfig;
import unnamed.SpUtils;

/** The main shell's tabs, its start-up syncs and what they bring, the pushed message it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        BackendServer.reset();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    private static String tabTitle(MainActivity main, int index) {
        return ((TextView) ((ViewGroup) main.mainBottomeSwitcherContainer.getChildAt(index)).getChildAt(1)).getText().toString();
    }

    @Test
    public void startsOnHomeWithTheTeamAndMineTabs() {
        loggedIn("13800000011", 1);
        MainActivity main = launch(MainActivity.class, null);

        assertEquals(3, main.mainBottomeSwitcherContainer.getChildCount());
        assertEquals("刷新", tabTitle(main, 0));
        assertEquals("收徒", tabTitle(main, 1));
        assertEquals("我的", tabTitle(main, 2));
        assertTrue(main.mainBottomeSwitcherContainer.getChildAt(0).isSelected());
        assertFalse(main.findFragment(HomePageFragment.class).isHidden());
        assertTrue(main.findFragment(CompanyFragment.class).isHidden());
    }

    @Test
    public void withoutAnUpperLevelTheSecondTabIsMine() {
        loggedIn("13800000012", 0);
        MainActivity main = launch(MainActivity.class, null);
        assertEquals(2, main.mainBottomeSwitcherContainer.getChildCount());

        main.mainBottomeSwitcherContainer.getChildAt(1).performClick();

        waitUntil("Mine shown", () -> !main.findFragment(MineFragment.class).isHidden());
        assertTrue(main.findFragment(CompanyFragment.class).isHidden());
        assertTrue(main.findFragment(HomePageFragment.class).isHidden());
        assertEquals("首页", tabTitle(main, 0));
    }

    @Test
    public void theMineEventOpensTheMineTab() {
        loggedIn("13800000013", 1);
        MainActivity main = launch(MainActivity.class, null);

        EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_mine"));

        assertTrue(main.mainBottomeSwitcherContainer.getChildAt(2).isSelected());
        waitUntil("Mine shown", () -> !main.findFragment(MineFragment.class).isHidden());
    }

    @Test
    public void startUpReportsTheDeviceAndKeepsTheServersSettings() {
        BackendState.User user = loggedIn("13800000014", 1);
        HomeState home = HomeState.of(BackendServer.state());
        home.defaultPriceType = 2;
        HomeState.ShareApp qqBrowser = new HomeState.ShareApp("com.tencent.mtt", "wx_qq_browser", "QQ浏览器");
        qqBrowser.jump = 1;
        home.circleApps.add(qqBrowser);
        TeamState.of(BackendServer.state()).setLevel(user.id, TeamState.AGENT_LEVEL);

        launch(MainActivity.class, null);

        waitUntil("start-up syncs answered", () -> home.platforms.containsKey(user.id)
                && SpUtils.getInt(app(), "default_price_type") == 2 && SpUtils.getInt(app(), "user_level") == 2
                && "wx_qq_browser".equals(PushRouteConfig.appIds.get("com.tencent.mtt")));
        assertEquals("Android", home.platforms.get(user.id)[0]);
        assertTrue(SpUtils.getBoolean(app(), "is_save_sys"));
        assertTrue(PushRouteConfig.qqBrowserEnabled);
        assertEquals("wx_qq_browser", PushRouteConfig.getAppId("com.tencent.mtt"));
        assertTrue(SpUtils.getBoolean(app(), "is_set_alias"));
    }

    @Test
    public void withoutATokenTheLoginOpens() {
        MainActivity main = launch(MainActivity.class, null);

        assertTrue(main.isFinishing());
        assertNotNull(nextStarted(WXLoginDialogActivity.class));
    }

    @Test
    public void aTappedTextMessageOpensItsDetail() {
        loggedIn("13800000016", 1);
        Bundle push = new Bundle();
        push.putString(JPushInterface.EXTRA_TITLE, "系统通知");
        push.putString(JPushInterface.EXTRA_MSG_ID, "m1");
        push.putString(JPushInterface.EXTRA_EXTRA, "{\"messageType\":1,\"messageDetail\":\"提现已到账\"}");
        Intent intent = new Intent(app(), MainActivity.class).putExtra("is_from_push", true).putExtra("push_message_bundle", push);

        launch(MainActivity.class, intent);

        Intent detail = nextStarted(TextMessageDetailActivity.class);
        assertNotNull(detail);
        assertEquals("提现已到账", detail.getStringExtra("textContent"));
        TextMessageDetailActivity screen = launch(TextMessageDetailActivity.class, detail);
        assertEquals("提现已到账", ((TextView) screen.findViewById(com.lanvatra.dazhongzixun.R.id.tv_text_content)).getText().toString());
    }

    @Test
    public void theFloatingIconLoadedAtStartShowsOnOtherScreensOpensItsPageAndCloses() {
        loggedIn("13800000017", 1);
        HomeState home = HomeState.of(BackendServer.state());
        home.floatUrl = ApiConfig.getBaseUrl() + "float.png";
        home.floatJumpUrl = "webview/float-17.html";
        launch(MainActivity.class, null);
        waitUntil("float config", () -> MyApplication.floatConfig != null && home.floatJumpUrl.equals(MyApplication.floatConfig.jumpUrl));

        TextMessageDetailActivity other = launch(TextMessageDetailActivity.class, null);
        assertEquals(View.VISIBLE, other.floatView.getVisibility());
        other.mIvFloat.performClick();
        assertTrue(nextStarted(SimpleWebActivity.class).getStringExtra("url").startsWith(ApiConfig.getBaseUrl() + "webview/float-17.html?token="));

        other.floatView.findViewById(com.lanvatra.dazhongzixun.R.id.iv_close).performClick();
        assertEquals(View.GONE, other.floatView.getVisibility());
        assertFalse(MyApplication.cryptoEnabled);
    }

    @Test
    public void aWakeUpEventOpensTheHelpRoutePage() {
        loggedIn("13800000018", 1);
        EventBus.getDefault().postSticky(new ActivityEvent("1", "e18"));
        try {
            launch(MainActivity.class, null);
        } finally {
            EventBus.getDefault().removeStickyEvent(ActivityEvent.class);
        }

        String url = nextStarted(SimpleWebActivity.class).getStringExtra("url");
        assertTrue(url, url.startsWith(ApiConfig.getBaseUrl() + "public/webview/help-route-page.html?token=")
                && url.contains("&pdd_help=1&e=e18&isShowToolbar=false&timestamp="));
    }

    @Test
    public void eightSecondsAfterStartANewerVersionIsOffered() {
        loggedIn("13800000019", 1);
        HomeState home = HomeState.of(BackendServer.state());
        home.latestVersionCode = 2;
        home.latestVersionName = "1.1";
        home.apkUrl = ApiConfig.getBaseUrl() + "app-1.1.apk";
        launch(MainActivity.class, null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));

        waitUntil("update offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals("新版本 1.1", shadowOf(offer).getMessage().toString());
    }
}
