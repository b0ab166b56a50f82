package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.row;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static com.lanvatra.beikezhuan.ui.fragment.organization.TeamTestSupport.friend;
import static com.lanvatra.beikezhuan.ui.fragment.organization.TeamTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.beikezhuan.ui.adapter.MyMemberAdapter;
import com.lanvatra.beikezhuan.ui.fragment.organization.MyMemberFragment;
import com.lanvatra.dazhongzixun.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** My members: each member's row shows when it last logged in. */
@RunWith(RobolectricTestRunner.class)
public class MyMemberActivityTest {

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void aMembersRowShowsItsLastLogin() {
        BackendState.User me = loggedIn("13800000401");
        BackendState.User member = friend(me, "13800000402", 0);
        BackendServer.state().login(member);

        MyMemberActivity screen = launch(MyMemberActivity.class, null);

        Fragment all = screen.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = MyMemberFragment.getRecyclerView((MyMemberFragment) all);
        MyMemberAdapter adapter = (MyMemberAdapter) list.getAdapter();
        waitUntil("member listed", () -> adapter.members.size() == 1);
        assertEquals(new SimpleDateFormat("MM/dd HH:mm").format(new Date(member.lastLoginAt)),
                text(row(list, 1), R.id.item_incomanddexp_exp_content));
    }
}
