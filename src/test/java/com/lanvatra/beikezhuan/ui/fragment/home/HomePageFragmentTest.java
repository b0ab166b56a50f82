package com.lanvatra.beikezhuan.ui.fragment.home;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.row;
import static com.lanvatra.beikezhuan.AppTestSupport.settle;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.HomeState;
import com.lanvatra.backend.ReadingState;
import com.lanvatra.dazhongzixun.R;
import com.lanvatra.beikezhuan.ui.activity.MainActivity;
import com.lanvatra.beikezhuan.ui.fragment.organization.CompanyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.SpUtils;

/** The home tab's channels and feed, a row's share, its pop-ups and the home alert. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    private BackendState.User user;

    @Before
    public void setUp() {
        user = loggedIn("13800000021");
    }

    @After
    public void tearDown() {
        closeAll();
    }

    private static ArticleListFragment shownFeed(HomePageFragment home) {
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ArticleListFragment && fragment.getUserVisibleHint() && ((ArticleListFragment) fragment).adapter != null) {
                return (ArticleListFragment) fragment;
            }
        }
        return null;
    }

    private static ArticleListFragment loadedFeed(HomePageFragment home) {
        waitUntil("first page of the feed", () -> shownFeed(home) != null && !shownFeed(home).adapter.getData().isEmpty());
        return shownFeed(home);
    }

    @Test
    public void homeShowsTheChannelsAndThePinnedArticleFirst() {
        MainActivity main = launch(MainActivity.class, null);
        HomePageFragment home = main.findFragment(HomePageFragment.class);

        waitUntil("channels", () -> home.tabLayout.getTabCount() == 5);
        assertEquals("推荐", home.tabLayout.getTabAt(0).getText().toString());
        ArticleListFragment feed = loadedFeed(home);

        assertEquals(10, feed.adapter.getData().size());
        assertEquals(1, feed.adapter.getData().get(0).getIs_top());
        assertEquals(1, feed.adapter.getHeaderCount());
    }

    @Test
    public void refreshWithoutNewArticlesSaysLatestAndLoadMoreAppends() {
        MainActivity main = launch(MainActivity.class, null);
        ArticleListFragment feed = loadedFeed(main.findFragment(HomePageFragment.class));

        settle();
        feed.refreshLayout.autoRefresh();
        waitUntil("refresh answered", () -> "已经是最新内容了!".equals(feed.topTipView.getText().toString()));
        assertEquals(10, feed.adapter.getData().size());

        settle();
        feed.refreshLayout.autoLoadMore();
        waitUntil("second page", () -> feed.adapter.getData().size() == 12);

        settle();
        feed.refreshLayout.autoLoadMore();
        waitUntil("end of the channel", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, feed.adapter.getData().size());
    }

    @Test
    public void aHotRowsShareButtonAsksTheBackendForItsArticlesLink() {
        HomePageFragment home = launch(MainActivity.class, null).findFragment(HomePageFragment.class);
        waitUntil("channels", () -> home.tabLayout.getTabCount() == 5);
        home.tabLayout.getTabAt(1).select();
        waitUntil("hot channel's feed", () -> shownFeed(home) != null && shownFeed(home).tagId.equals("2")
                && !shownFeed(home).adapter.getData().isEmpty());
        ArticleListFragment feed = shownFeed(home);
        int article = feed.adapter.getData().get(0).getId();

        // the row's 转发赚 button reads and has a size to tap
        TextView share = row(feed.recyclerView, 0).findViewById(R.id.btn_item_news_share);
        assertEquals("转发赚", share.getText().toString());
        assertTrue(share.getWidth() > 0 && share.getHeight() > 0);
        share.performClick();

        ReadingState reading = ReadingState.of(BackendServer.state());
        waitUntil("share link handed out", () -> reading.shares.size() == 1 && feed.shareSubscription == null);
        assertArrayEquals(new int[]{user.id, article, 1}, reading.shares.get(0));
    }

    @Test
    public void aPopupIsShownOnceAndItsButtonIsReported() {
        HomeState home = HomeState.of(BackendServer.state());
        home.popups.add(new HomeState.Popup("7", "新人福利", "阅读文章领金币").button("1", "去看看", 1, "0", "dontShowAgain"));
        MainActivity main = launch(MainActivity.class, null);
        HomePageFragment page = main.findFragment(HomePageFragment.class);

        waitUntil("pop-up shown", () -> page.getChildFragmentManager().findFragmentByTag("universalDialog") != null);
        UniversalDialogFragment popup = (UniversalDialogFragment) page.getChildFragmentManager().findFragmentByTag("universalDialog");
        assertEquals("阅读文章领金币", popup.content1Text.getText().toString());
        // a one-button pop-up shows that button alone
        assertEquals(View.GONE, popup.leftButton.getVisibility());
        popup.rightButton.performClick();

        waitUntil("click reported", () -> home.popupClicks.size() == 1);
        assertEquals("7", home.popupClicks.get(0)[1]);
        assertEquals("dontShowAgain", home.popupClicks.get(0)[3]);
        assertEquals("7,", SpUtils.getString(app(), "dialog_id", "dialog_name"));
        assertTrue(page.canShowDialog);

        MainActivity again = launch(MainActivity.class, null);
        HomePageFragment second = again.findFragment(HomePageFragment.class);
        waitUntil("pop-ups checked", () -> second.canShowDialog);
        assertNull(second.getChildFragmentManager().findFragmentByTag("universalDialog"));
    }

    @Test
    public void newTeamMembersAreAnnouncedByTheHomeAlert() {
        BackendServer.state().createUser("13800000022").pid = user.id;
        MainActivity main = launch(MainActivity.class, null);

        waitUntil("home alert shown", () -> main.getSupportFragmentManager().findFragmentByTag("mineTipsDialogFragment") != null);
        assertEquals(Integer.valueOf(1), HomeState.of(BackendServer.state()).alertedMembers.get(user.id));

        // the user has no master: the prompt to fill in an invite code follows, its button as wide as the dialog's 280dp
        waitUntil("no-master prompt", () -> main.getSupportFragmentManager().findFragmentByTag("newNoTeacherDialogFragment") != null);
        View fill = main.getSupportFragmentManager().findFragmentByTag("newNoTeacherDialogFragment").getView().findViewById(R.id.btn_fill_invite_code);
        assertEquals(Math.round(240 * app().getResources().getDisplayMetrics().density), fill.getWidth());
        // with a disciple the team tab is there from the next start, and the next member's alert opens it
        waitUntil("team menu synced", () -> SpUtils.getInt(app(), "upper_level") == 1);
        closeAll();
        BackendServer.state().createUser("13800000023").pid = user.id;
        MainActivity again = launch(MainActivity.class, null);
        waitUntil("second alert", () -> again.getSupportFragmentManager().findFragmentByTag("mineTipsDialogFragment") != null);
        View alert = again.getSupportFragmentManager().findFragmentByTag("mineTipsDialogFragment").getView();
        assertEquals("查看我的团队", ((TextView) alert.findViewById(R.id.tv_ok)).getText().toString());
        alert.findViewById(R.id.tv_ok).performClick();
        assertTrue(again.mainBottomeSwitcherContainer.getChildAt(1).isSelected());
        waitUntil("team tab shown", () -> !again.findFragment(CompanyFragment.class).isHidden());
    }
}
