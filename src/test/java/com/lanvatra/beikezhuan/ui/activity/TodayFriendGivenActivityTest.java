package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static com.lanvatra.beikezhuan.ui.fragment.organization.TeamTestSupport.friend;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.TeamState;
import com.lanvatra.beikezhuan.ui.fragment.mine.TodayFriendGivenFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The members' friends by step and the agents' income lists, with their locked tiers. */
@RunWith(RobolectricTestRunner.class)
public class TodayFriendGivenActivityTest {

    @After
    public void tearDown() {
        closeAll();
    }

    private static TodayFriendGivenFragment page(TodayFriendGivenActivity screen, String type) {
        for (android.support.v4.app.Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TodayFriendGivenFragment && type.equals(((TodayFriendGivenFragment) fragment).fissionType)) {
                return (TodayFriendGivenFragment) fragment;
            }
        }
        throw new AssertionError("no page of type " + type);
    }

    private static TodayFriendGivenActivity open(boolean friends) {
        Intent intent = new Intent(app(), TodayFriendGivenActivity.class).putExtra("isShowFriend", friends);
        return launch(TodayFriendGivenActivity.class, intent);
    }

    @Test
    public void friendPagesListEachStepAndLockTheOnesAboveTheLevel() {
        BackendState.User me = loggedIn("13800000301");
        BackendState.User a = friend(me, "13800000302", 1000);
        friend(friend(a, "13800000303", 0), "13800000304", 1000);

        TodayFriendGivenActivity screen = open(true);

        TodayFriendGivenFragment first = page(screen, "1");
        waitUntil("step 1 listed", () -> first.fissionAdapter.dataList.size() == 1);
        assertEquals("13800000302", first.fissionAdapter.dataList.get(0).getMobile());
        assertEquals("1", first.friendCount);
        TodayFriendGivenFragment third = page(screen, "3");
        waitUntil("step 3 locked", () -> third.flAbnormalContainer.getChildCount() == 1
                && third.flAbnormalContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, third.recycleView.getVisibility());
        assertEquals("0.30", third.totalAmount);
    }

    @Test
    public void anAgentSeesItsWholeTeamAsUnlimitedIncome() {
        BackendState.User me = loggedIn("13800000311");
        TeamState.of(BackendServer.state()).setLevel(me.id, TeamState.AGENT_LEVEL);
        friend(friend(me, "13800000312", 1000), "13800000313", 3000);

        TodayFriendGivenActivity screen = open(false);

        TodayFriendGivenFragment unlimited = page(screen, "1");
        waitUntil("team listed", () -> unlimited.fissionAdapter.dataList.size() == 2);
        assertEquals("0.30", unlimited.fissionAdapter.dataList.get(0).getAmount());
        assertEquals("0.40", unlimited.totalAmount);
    }
}
