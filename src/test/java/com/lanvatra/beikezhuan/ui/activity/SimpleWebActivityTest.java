package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.adSlotsFetched;
import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.videoWatched;
import static com.lanvatra.beikezhuan.AppTestSupport.settle;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static com.lanvatra.beikezhuan.ui.activity.WebTestSupport.bridge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.WebState;
import com.lanvatra.beikezhuan.presenter.bean.BottomNavigationEvent;
import com.lanvatra.beikezhuan.presenter.bean.FinishVideoEventBean;
import com.lanvatra.beikezhuan.ui.fragment.home.SignSuccessDialogFragment;
import com.lanvatra.dazhongzixun.R;
import com.lanvatra.beikezhuan.ui.fragment.home.ArticleListFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.HomePageFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiConfig;
import unnamed.AppNavigator;
import unnamed.WebJsInterface;

/** Signing in and its double reward on the sign-in page, and the page's window.android in SimpleWebActivity. */
@RunWith(RobolectricTestRunner.class)
public class SimpleWebActivityTest {

    private BackendState.User user;
    private SimpleWebActivity screen;
    private WebJsInterface page;

    @Before
    public void setUp() {
        user = loggedIn("13800000001");
        // the sign-in entry of the video page opens the page as AppNavigator does
        AppNavigator.openWebPage("签到", "webview/signIn_ad.html?", app());
        Intent opened = nextStarted(SimpleWebActivity.class);
        assertTrue(opened.getStringExtra("url").startsWith(ApiConfig.getBaseUrl() + "webview/signIn_ad.html?"));
        screen = launch(SimpleWebActivity.class, opened);
        page = bridge(screen.agentWeb.getWebCreator().getWebView());
    }

    @After
    public void tearDown() {
        closeAll();
    }

    private WebState.Sign sign() {
        return WebState.of(BackendServer.state()).sign(user.id);
    }

    private void toast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signInShowsTheCoinsAndTheDoubleAddsThemAgain() {
        adSlotsFetched();
        page.taskSign();
        waitUntil("sign-in dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("signSuccessDialogFragment") != null);
        assertEquals(10, sign().total);

        // the user taps 看视频 in the dialog and watches the video through: the double is claimed
        SignSuccessDialogFragment dialog = (SignSuccessDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("signSuccessDialogFragment");
        dialog.getView().findViewById(R.id.tv_view_video).performClick();
        videoWatched();
        toast("成功领取10大豆");
        assertEquals(20, sign().total);
        assertTrue(sign().doubled);
    }

    @Test
    public void theServersRefusalsAreShown() {
        EventBus.getDefault().post(new FinishVideoEventBean());
        toast("请先签到");
        assertEquals(0, sign().total);

        page.taskSign();
        waitUntil("first sign-in", () -> sign().total == 10);
        page.taskSign();
        toast("今日已签到，明天再来吧");
        assertEquals(10, sign().total);
    }

    /** The page's jumpInternal to a channel: the page closes and the home tab shows that channel's articles. */
    @Test
    public void jumpInternalClosesThePageAndShowsTheChannelOnTheHomeTab() {
        MainActivity main = launch(MainActivity.class, null);
        HomePageFragment home = main.findFragment(HomePageFragment.class);
        waitUntil("channels", () -> home.tabLayout.getTabCount() == 5);
        SimpleWebActivity web = launch(SimpleWebActivity.class, new Intent(app(), SimpleWebActivity.class).putExtra("url", ApiConfig.getBaseUrl() + "webview/channel.html"));

        bridge(web.agentWeb.getWebCreator().getWebView()).jumpInternal("{\"level1\":\"0\",\"level2\":\"5\"}");
        settle();

        assertTrue(web.isFinishing());
        assertEquals(4, home.viewPager.getCurrentItem());
        waitUntil("the channel's articles", () -> home.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ArticleListFragment
                && f.getUserVisibleHint() && "5".equals(((ArticleListFragment) f).tagId) && !((ArticleListFragment) f).adapter.getData().isEmpty()));
    }

    public static class TabListener {
        String position;

        @Subscribe
        public void on(BottomNavigationEvent event) {
            position = event.currentPosition;
        }
    }

    @Test
    public void pageButtonsOpenScreensPagesAndTabs() {
        page.getNewsInfo("{\"type\":\"2\",\"id\":\"201\"}");
        Intent detail = nextStarted(NewsDetailActivity.class);
        assertEquals(201, detail.getIntExtra("newsId", 0));
        assertTrue(detail.getBooleanExtra("isVideo", false));

        page.taskUpload();
        assertTrue(nextStarted(SimpleWebActivity.class).getStringExtra("url").contains("webview/upload_article.html"));

        page.goSearchArticlePage();
        assertEquals("https://weixin.sogou.com/", nextStarted(SearchAritvleWebActivity.class).getStringExtra("url"));

        TabListener listener = new TabListener();
        EventBus.getDefault().register(listener);
        try {
            page.pagekips("1");
            assertTrue(screen.isFinishing());
            assertEquals("bottomnavigationcurrentposition_team", listener.position);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
