package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.row;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.addAddress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvatra.backend.BackendState;
import com.lanvatra.dazhongzixun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pick or edit one of the user's addresses (api/pintuan/address_list). */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    private BackendState.User user;
    private String defaultId;
    private String otherId;

    @Before
    public void setUp() {
        user = loggedIn("13800138102");
        otherId = addAddress(user, "海珠区", false);
        defaultId = addAddress(user, "天河区", true);
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void theDefaultAddressComesFirstAndAPickedRowGoesBackToTheOrder() {
        AddressActivity screen = launch(AddressActivity.class, null);
        waitUntil("addresses shown", () -> screen.adapter.getData().size() == 2);

        View first = row(screen.addressList, 0);
        assertEquals("广东省广州市天河区体育西路 1 号", ((TextView) first.findViewById(R.id.tv_address)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_normal_address).getVisibility());
        assertEquals(View.INVISIBLE, row(screen.addressList, 1).findViewById(R.id.tv_normal_address).getVisibility());

        row(screen.addressList, 1).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(otherId, result.getStringExtra("id"));
        assertEquals("王五", result.getStringExtra("name"));
        assertEquals("广东省广州市海珠区体育西路 1 号", result.getStringExtra("address"));
    }

    @Test
    public void theEditButtonOpensTheFormFilledWithThatAddress() {
        AddressActivity screen = launch(AddressActivity.class, null);
        waitUntil("addresses shown", () -> screen.adapter.getData().size() == 2);

        row(screen.addressList, 0).findViewById(R.id.iv_replace).performClick();

        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(form.getBooleanExtra("isUpdate", false));
        assertEquals(defaultId, form.getStringExtra("id"));
        assertEquals("天河区", form.getStringExtra("area"));
        assertTrue(form.getBooleanExtra("isDefault", false));
    }
}
