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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A member's details — what it brought today, in all and by day; only members of the team. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailsActivityTest {

    @After
    public void tearDown() {
        closeAll();
    }

    private static UserDetailsActivity open(int id) {
        Intent intent = new Intent(app(), UserDetailsActivity.class)
                .putExtra("id", id).putExtra("isShowFriend", true).putExtra("type", 1);
        return launch(UserDetailsActivity.class, intent);
    }

    @Test
    public void showsWhatTheMemberBrought() {
        BackendState.User me = loggedIn("13800000401");
        BackendState.User member = friend(me, "13800000402", 1500);

        UserDetailsActivity screen = open(member.id);

        waitUntil("details shown", () -> "手机号:  13800000402".equals(screen.wxIdView.getText().toString()));
        assertEquals("1.50", screen.todayIncomeView.getText().toString());
        assertEquals("总计：1.50", screen.weekSumView.getText().toString());
        assertEquals(7, screen.adapter.getItemCount());
    }

    @Test
    public void someoneOutsideTheTeamIsRefused() {
        loggedIn("13800000411");
        BackendState.User stranger = BackendServer.state().createUser("13800000412");

        UserDetailsActivity screen = open(stranger.id);

        waitUntil("refused", () -> "该用户不在你的团队中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.noDataLayout.getVisibility());
    }
}
