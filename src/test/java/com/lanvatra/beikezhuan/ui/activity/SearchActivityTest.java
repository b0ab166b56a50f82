package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.WalletState;
import com.lanvatra.dazhongzixun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SpUtils;

/** Searching one's own team by ID — apprentices for levels 1/2, the pond's members for 3/99. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private BackendState.User me;
    private BackendState.User apprentice;

    @Before
    public void setUp() {
        me = loggedIn("13800000003");
        apprentice = BackendServer.state().createUser("13800000004");
        apprentice.pid = me.id;
        BackendServer.state().createUser("13800000005").pid = apprentice.id;
    }

    @After
    public void tearDown() {
        closeAll();
    }

    private SearchActivity open(int level) {
        SpUtils.putInt(app(), "user_level", level);
        return launch(SearchActivity.class, null);
    }

    private String text(SearchActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void anApprenticeIsFoundByItsId() {
        WalletState.of(BackendServer.state()).earn(apprentice.id, WalletState.SOURCE_READ, 1000, "阅读奖励", "", null);
        SearchActivity screen = open(1);
        screen.searchView.setQuery(String.valueOf(apprentice.id), true);

        waitUntil("result card", () -> screen.fishItemContainer.getVisibility() == View.VISIBLE);
        assertEquals(apprentice.name, text(screen, R.id.item_incomanddexp_exp_title));
        assertEquals("ID: " + apprentice.id, text(screen, R.id.item_incomanddexp_exp_content));
        assertEquals("1", screen.relationType);
        // the tribute its 10.00 brought
        assertEquals("1.00", text(screen, R.id.item_incomanddexp_exp_incom));
        assertEquals(View.GONE, screen.emptyView.getVisibility());
    }

    @Test
    public void someoneOutsideTheTeamIsNotFound() {
        BackendState.User stranger = BackendServer.state().createUser("13800000009");
        SearchActivity screen = open(2);
        screen.searchView.setQuery(String.valueOf(stranger.id), true);

        waitUntil("empty view", () -> screen.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.fishItemContainer.getVisibility());
    }

    @Test
    public void aPondOwnerFindsTheMemberWithItsTeamSize() {
        SearchActivity screen = open(3);
        screen.searchView.setQuery(String.valueOf(apprentice.id), true);

        waitUntil("member card", () -> screen.discipleContainer.getVisibility() == View.VISIBLE);
        assertEquals(apprentice.id, screen.fishId);
        assertEquals("人数:1", text(screen, R.id.item_incomanddexp_exp_number_of_people_disciple));
        assertEquals(apprentice.mobile, screen.mobile);
    }

    @Test
    public void withoutALevelNothingIsAsked() {
        SearchActivity screen = open(0);
        screen.searchView.setQuery(String.valueOf(apprentice.id), true);
        // an answer, had a request been sent, would arrive well within this time
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.GONE, screen.fishItemContainer.getVisibility());
        assertEquals(View.GONE, screen.discipleContainer.getVisibility());
        assertEquals(View.GONE, screen.emptyView.getVisibility());
    }
}
