package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.EnvelopeState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A group's members (api/redbag/groups/users), the app users who entered it among them. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {

    private static EnvelopeState envelopes() {
        return EnvelopeState.of(BackendServer.state());
    }

    @Test
    public void membersShowWithTheUserWhoEntered() {
        BackendState.User user = loggedIn("13800138104");
        envelopes().enter(envelopes().group(2), user);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("id", 2).putExtra("title", "阅读赚钱交流群");
        GroupDetailActivity screen = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        waitUntil("members shown", () -> screen.adapter.getData().size() == 4);

        assertEquals("阅读赚钱交流群", screen.groupNameView.getText().toString());
        assertEquals("小助手", screen.adapter.getData().get(0).name);
        assertEquals(user.name, screen.adapter.getData().get(3).name);
    }
}
