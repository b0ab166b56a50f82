package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.row;
import static com.lanvatra.beikezhuan.AppTestSupport.settle;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.ContentState;
import com.lanvatra.beikezhuan.ui.fragment.hotlist.HotListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The hot list — the articles read most in the last 3 / 12 / 24 hours (api/ranking), paged. */
@RunWith(RobolectricTestRunner.class)
public class HotListActivityTest {

    private HotListActivity screen;
    private HotListFragment today;

    @Before
    public void setUp() {
        BackendServer.reset();
        screen = launch(HotListActivity.class, null);
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HotListFragment && "today".equals(((HotListFragment) fragment).type)) {
                today = (HotListFragment) fragment;
            }
        }
        waitUntil("first page", () -> today.adapter.items.size() == 10);
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void threeHourListIsRankedPagedAndRefreshed() {
        assertEquals(3, screen.tabLayout.getTabCount());
        assertEquals("3小时榜", screen.tabLayout.getTabAt(0).getText().toString());
        // seed: article 5 has 7 reads in the last 3 hours, article 1 four (ties by id)
        assertEquals(5, today.adapter.items.get(0).getId());
        assertEquals(1, today.adapter.items.get(1).getId());

        settle();
        settle();
        today.refreshLayout.autoLoadMore();
        waitUntil("second and last page", () -> today.adapter.items.size() == 12);
        waitUntil("end of list", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

        // new reads move article 8 up; the refresh starts the list again from its first page
        ContentState content = ContentState.of(BackendServer.state());
        for (int i = 0; i < 10; i++) {
            content.recordRead(content.article(8), 0);
        }
        settle();
        settle();
        today.refreshLayout.autoRefresh();
        waitUntil("refreshed", () -> today.adapter.items.get(0).getId() == 8);
        assertEquals(10, today.adapter.items.size());
    }

    @Test
    public void tappingAnEntryOpensItAndMarksItRead() {
        row(today.recyclerView, 0).performClick();

        Intent detail = nextStarted(NewsDetailActivity.class);
        assertEquals(5, detail.getIntExtra("newsId", 0));
        assertTrue(today.adapter.items.get(0).isRead());
    }
}
