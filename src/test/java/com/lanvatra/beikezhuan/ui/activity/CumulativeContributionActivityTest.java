package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static com.lanvatra.beikezhuan.ui.fragment.organization.TeamTestSupport.friend;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.lanvatra.backend.BackendState;
import com.lanvatra.dazhongzixun.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contribution details — the friends' tribute by day; the agent tab is locked below the agent level. */
@RunWith(RobolectricTestRunner.class)
public class CumulativeContributionActivityTest {

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void showsTheTributeByDayAndLocksTheAgentTab() {
        BackendState.User me = loggedIn("13800000201");
        friend(friend(me, "13800000202", 1000), "13800000203", 2000);
        Intent intent = new Intent(app(), CumulativeContributionActivity.class)
                .putExtra("type", "fission").putExtra("sum", "0");

        CumulativeContributionActivity screen = launch(CumulativeContributionActivity.class, intent);

        waitUntil("contribution shown", () -> screen.data != null);
        assertEquals("2.00", screen.sumView.getText().toString());
        assertEquals("总计：2.00", screen.weekTotalView.getText().toString());
        assertEquals(7, screen.adapter.getItemCount());
        ((TabLayout) screen.findViewById(R.id.tl_top)).getTabAt(1).select();
        assertEquals(View.VISIBLE, screen.lockView.getVisibility());
    }
}
