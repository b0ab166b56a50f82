package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.await;
import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.WalletState;
import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.ui.fragment.mine.ExchangeRecordFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SoybeanApiImpl;

/** Exchange records by state (api/app_money_exchange/record; "全部记录" sends no state). */
@RunWith(RobolectricTestRunner.class)
public class ExchangeRecordActivityTest {

    private WalletState wallets;

    @Before
    public void setUp() {
        BackendState.User user = loggedIn("13800138004");
        wallets = WalletState.of(BackendServer.state());
        wallets.addCoins(user.id, 20000, "阅读奖励", false);
        await(SoybeanApiImpl.create().exchangeSoybeans("1"));
        await(SoybeanApiImpl.create().exchangeSoybeans("3"));
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void allRecordsTabListsEveryExchangeAndInProgressNone() {
        MyApplication.getInstance().counter = 1;
        ExchangeRecordActivity screen = launch(ExchangeRecordActivity.class, null);
        ExchangeRecordFragment all = (ExchangeRecordFragment) screen.fragments.get(0);
        ExchangeRecordFragment inProgress = (ExchangeRecordFragment) screen.fragments.get(1);

        waitUntil("all records", () -> all.adapter != null && all.adapter.getItemCount() == 2);
        assertEquals("1.00", all.adapter.dataList.get(0).amount);
        assertEquals(2, all.adapter.dataList.get(0).state);
        waitUntil("nothing in progress", () -> inProgress.abnormalContainer != null
                && inProgress.abnormalContainer.getVisibility() == View.VISIBLE);
        assertEquals(0, inProgress.adapter.getItemCount());
    }
}
