package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.row;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.WalletState;
import com.lanvatra.dazhongzixun.R;
import com.lanvatra.beikezhuan.ui.fragment.mine.IncomAndExpenditureFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Income and expenditure records in tabs of type 2 (转发), 1 (阅读), 3 (其他收支). */
@RunWith(RobolectricTestRunner.class)
public class IncomeAndExpenditureDetailsActivityTest {

    private WalletState wallets;

    private static IncomAndExpenditureFragment tab(IncomeAndExpenditureDetailsActivity screen, String type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IncomAndExpenditureFragment && type.equals(((IncomAndExpenditureFragment) fragment).type)) {
                return (IncomAndExpenditureFragment) fragment;
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void forwardRecordsCountTheirReadsAndOpenTheArticle() {
        BackendState.User user = loggedIn("13800138031");
        wallets = WalletState.of(BackendServer.state());
        WalletState.Article article = new WalletState.Article();
        article.id = 7;
        article.title = "一篇文章";
        wallets.earn(user.id, WalletState.SOURCE_FORWARD, 30, "转发收益", "", article);
        wallets.earn(user.id, WalletState.SOURCE_FORWARD, 30, "转发收益", "", article);

        IncomeAndExpenditureDetailsActivity screen = launch(IncomeAndExpenditureDetailsActivity.class, null);
        waitUntil("forward tab", () -> tab(screen, "2") != null && tab(screen, "2").adapter.getItemCount() == 1);
        IncomAndExpenditureFragment forward = tab(screen, "2");
        assertEquals("2", forward.adapter.dataList.get(0).mBill_number);
        assertEquals("0.60", forward.adapter.dataList.get(0).mAmount);
        // the reading tab loads when it is opened, and shows its empty view
        ((ViewPager) screen.findViewById(R.id.viewpage_incomeandexpenditure)).setCurrentItem(1);
        waitUntil("reading tab empty", () -> tab(screen, "1") != null
                && tab(screen, "1").abnormalContainer.getVisibility() == View.VISIBLE
                && tab(screen, "1").abnormalContainer.getChildCount() > 0);

        row(forward.recyclerView, 0).performClick();
        assertEquals(7, nextStarted(NewsDetailActivity.class).getIntExtra("newsId", 0));
    }
}
