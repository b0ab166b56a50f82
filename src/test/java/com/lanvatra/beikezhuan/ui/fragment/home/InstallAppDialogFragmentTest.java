package com.lanvatra.beikezhuan.ui.fragment.home;

import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.InviteState;
import com.lanvatra.dazhongzixun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import unnamed.ApiConfig;

/** Job 11.5: the share-helper offer of the share flows (api/externalStat, then the download page). */
@RunWith(RobolectricTestRunner.class)
public class InstallAppDialogFragmentTest {

    private BackendState.User user;
    private FragmentActivity host;
    private InstallAppDialogFragment dialog;

    @Before
    public void setUp() {
        user = loggedIn("13800138113");
        ApiConfig.enabled = true;
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = InstallAppDialogFragment.newInstance("", "5", false, "http://127.0.0.1/pyq.apk", "com.example.pyq", "朋友圈助手");
        dialog.show(host.getSupportFragmentManager(), "installApp");
        waitUntil("dialog shown", () -> dialog.getView() != null);
    }

    @Test
    public void downloadIsReportedThenTheDownloadPageOpens() {
        assertEquals("未获得5毛", dialog.priceTypeView.getText().toString());
        dialog.getView().findViewById(R.id.tv_download).performClick();

        Intent[] opened = new Intent[1];
        waitUntil("download page", () -> opened[0] != null || (opened[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals("http://127.0.0.1/pyq.apk", opened[0].getDataString());
        assertEquals(Collections.singletonList("com.example.pyq"),
                InviteState.of(BackendServer.state()).downloads.get(user.id));
    }

    @Test
    public void closingTheOfferStopsItForTheSession() {
        dialog.getView().findViewById(R.id.iv_close).performClick();

        assertFalse(ApiConfig.enabled);
        assertEquals(null, InviteState.of(BackendServer.state()).downloads.get(user.id));
    }
}
