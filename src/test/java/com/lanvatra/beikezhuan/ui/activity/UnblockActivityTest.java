package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.adSlotsFetched;
import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.row;
import static com.lanvatra.beikezhuan.AppTestSupport.videoWatched;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.ReadingState;
import com.lanvatra.backend.TaskState;
import com.lanvatra.backend.WalletState;
import com.lanvatra.beikezhuan.presenter.bean.NavigationEvent;
import com.lanvatra.dazhongzixun.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The self-service unblock (api/self_unbanned/info, /unbanned): the block record, the
 * tasks counted from reading rounds and reported videos (POST api/set_active_record), the lifting.
 */
@RunWith(RobolectricTestRunner.class)
public class UnblockActivityTest {

    private BackendState.User user;
    private TaskState tasks;

    private static WalletState wallets() {
        return WalletState.of(BackendServer.state());
    }

    @Before
    public void setUp() {
        user = loggedIn("13800138106");
        tasks = TaskState.of(BackendServer.state());
        tasks.block(user.id, "分享内容被多次举报");
    }

    @After
    public void tearDown() {
        closeAll();
    }

    private void readRounds(int count) {
        ReadingState reading = ReadingState.of(BackendServer.state());
        long now = System.currentTimeMillis() + 1000;
        for (int i = 0; i < count; i++) {
            reading.startRound(user.id, now);
            now += 60000;
            reading.finishRound(user.id, 1, "文章", now);
        }
    }

    @Test
    public void doneTasksLiftTheBlockAndCreditTheirAwards() {
        readRounds(3);
        adSlotsFetched();
        UnblockActivity screen = Robolectric.buildActivity(UnblockActivity.class).setup().get();
        waitUntil("block shown", () -> screen.taskAdapter.getData().size() == 2);
        assertEquals(1, screen.blockAdapter.getData().size());
        assertEquals("3", screen.taskAdapter.getData().get(0).complete);
        assertFalse(screen.unblockButton.isEnabled());

        // the user taps 去观看 on the video task and watches the video through, twice
        row(screen.taskRecycler, 1).findViewById(R.id.btn_do_task).performClick();
        videoWatched();
        assertFalse(screen.loadingDialog.isShowing());
        waitUntil("first video counted", () -> "1".equals(screen.taskAdapter.getData().get(1).complete));
        row(screen.taskRecycler, 1).findViewById(R.id.btn_do_task).performClick();
        videoWatched();
        waitUntil("all done", () -> screen.unblockButton.isEnabled());

        screen.unblockButton.performClick();
        waitUntil("unblocked", screen::isFinishing);
        assertEquals("已恢复账号,快快开始分享赚钱吧", ShadowToast.getTextOfLatestToast());
        assertFalse(tasks.suspected(user.id));
        assertEquals(100, wallets().wallet(user.id).coins);
    }

    @Test
    public void unblockingBeforeTheTasksAreDoneIsRefused() {
        UnblockActivity screen = Robolectric.buildActivity(UnblockActivity.class).setup().get();
        waitUntil("block shown", () -> screen.taskAdapter.getData().size() == 2);

        screen.presenter.unblockAccount();
        waitUntil("refused", () -> "请先完成解封任务".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(tasks.suspected(user.id));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theReadingTaskLeadsToTheArticles() {
        Tabs subscriber = new Tabs();
        EventBus.getDefault().register(subscriber);
        try {
            UnblockActivity screen = Robolectric.buildActivity(UnblockActivity.class).setup().get();
            waitUntil("block shown", () -> screen.taskAdapter.getData().size() == 2);

            row(screen.taskRecycler, 0).findViewById(R.id.btn_do_task).performClick();
            assertTrue(screen.isFinishing());
            assertEquals(0, subscriber.event.pos);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** What the home screen would receive: the tab to switch to. */
    public static class Tabs {
        NavigationEvent event;

        @Subscribe
        public void on(NavigationEvent e) {
            event = e;
        }
    }
}
