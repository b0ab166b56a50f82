package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.row;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.addAddress;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.call;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.drawPicks;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.fullGroups;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.goods;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.wallets;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.WalletState;
import com.lanvatra.beikezhuan.ui.adapter.UniversalFragmentPagerAdapter;
import com.lanvatra.beikezhuan.ui.fragment.mine.JoinGroupRecordFragment;
import com.lanvatra.dazhongzixun.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The group-buy bills by type (api/pintuan/bill_type, bill_list): the allowance of a lost
 * group-buy in 大豆, its refund in 元.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinGroupRecordActivityTest {

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void aLostGroupBuysRefundAndAllowanceAreListedUnderTheirTypes() {
        BackendState.User user = loggedIn("13800138105");
        wallets().earn(user.id, WalletState.SOURCE_TASK, 1000, "任务奖励", "", null);
        goods().allowanceDays = 0;
        // the draw picks the group's last order: not the user's
        drawPicks(false);
        String lost = fullGroups(user, addAddress(user, "天河区", true), 1, "13800138203", "13800138204").get(0);
        call(user, "GET", "api/pintuan/receive_allowance", "id", lost);
        assertEquals(1000, wallets().wallet(user.id).balance);
        assertEquals(2000, wallets().wallet(user.id).coins);

        JoinGroupRecordActivity screen = launch(JoinGroupRecordActivity.class, null);
        TabLayout tabs = screen.findViewById(R.id.tablayout_incomeandexpenditure);
        ViewPager pager = screen.findViewById(R.id.viewpage_incomeandexpenditure);
        waitUntil("bill types", () -> tabs.getTabCount() == 2);
        assertEquals("退款记录", tabs.getTabAt(1).getText().toString());
        UniversalFragmentPagerAdapter pages = (UniversalFragmentPagerAdapter) pager.getAdapter();
        JoinGroupRecordFragment allowances = (JoinGroupRecordFragment) pages.getItem(0);
        waitUntil("allowance bills", () -> allowances.adapter != null && allowances.adapter.getData().size() == 1);
        assertEquals("+2000豆", ((TextView) row(allowances.recyclerView, 0).findViewById(R.id.tv_money)).getText().toString());

        pager.setCurrentItem(1);
        JoinGroupRecordFragment refunds = (JoinGroupRecordFragment) pages.getItem(1);
        waitUntil("refund bills", () -> refunds.adapter != null && refunds.adapter.getData().size() == 1);
        assertEquals("+9.90元", ((TextView) row(refunds.recyclerView, 0).findViewById(R.id.tv_money)).getText().toString());
        assertEquals("未拼中退款", ((TextView) row(refunds.recyclerView, 0).findViewById(R.id.tv_name)).getText().toString());
    }
}
