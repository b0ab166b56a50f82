package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.await;
import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.WalletState;
import com.lanvatra.beikezhuan.ui.adapter.WithdrawRecordListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ApiConfig;
import unnamed.ApiService;
import unnamed.RetrofitClient;

/** Withdrawal records of one balance, by state (GET api/withdrawal). */
@RunWith(RobolectricTestRunner.class)
public class WithdrawRecordActivityTest {

    @Before
    public void setUp() {
        BackendState.User user = loggedIn("13800138005");
        WalletState wallets = WalletState.of(BackendServer.state());
        wallets.earn(user.id, WalletState.SOURCE_TASK, 1000, "任务奖励", "", null);
        wallets.earn(user.id, WalletState.SOURCE_FORWARD, 500, "转发收益", "", null);
        wallets.wallet(user.id).alipayName = "张三";
        wallets.wallet(user.id).alipayAccount = "13800138005";
        ApiService api = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl());
        await(api.withdrawCash("", 2, "alipay", "2", "", ""));
        await(api.withdrawCash("", 3, "alipay", "2", "", ""));
        await(api.withdrawCash("", 11, "alipay", "1", "", ""));
        wallets.settle(wallets.withdrawals(user.id).get(2).id, true, "已到账");
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void rewardBalanceTabsShowItsWithdrawalsByState() {
        Intent intent = new Intent().putExtra("accountType", "2");
        WithdrawRecordActivity screen = launch(WithdrawRecordActivity.class, intent);
        RecyclerView all = screen.fragments.get(0).getView().findViewById(com.lanvatra.dazhongzixun.R.id.recycleview);
        RecyclerView inProgress = screen.fragments.get(1).getView().findViewById(com.lanvatra.dazhongzixun.R.id.recycleview);

        waitUntil("all records", () -> all.getAdapter().getItemCount() == 2);
        waitUntil("in review", () -> inProgress.getAdapter().getItemCount() == 1);
        assertEquals("5.00", ((WithdrawRecordListAdapter) inProgress.getAdapter()).items.get(0).getAmount());
        assertEquals(0, ((WithdrawRecordListAdapter) inProgress.getAdapter()).items.get(0).getState());
    }
}
