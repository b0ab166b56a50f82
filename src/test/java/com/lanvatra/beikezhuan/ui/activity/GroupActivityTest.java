package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.row;
import static com.lanvatra.beikezhuan.AppTestSupport.settle;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.EnvelopeState;
import com.lanvatra.backend.WalletState;
import com.lanvatra.beikezhuan.ui.fragment.home.GroupEnvelopeDialogFragment;
import com.lanvatra.dazhongzixun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A group's feed (api/redbag/cards, paged towards older cards), an envelope's
 * status (cards/status) and opening it in the dialog (cards/receive, once per user, 大豆 credited).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupActivityTest {

    private BackendState.User user;
    private GroupActivity screen;

    private static EnvelopeState envelopes() {
        return EnvelopeState.of(BackendServer.state());
    }

    private static WalletState wallets() {
        return WalletState.of(BackendServer.state());
    }

    @Before
    public void setUp() {
        user = loggedIn("13800138102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class)
                .putExtra("id", 1).putExtra("title", "大众资讯福利群");
        screen = Robolectric.buildActivity(GroupActivity.class, intent).setup().get();
        waitUntil("newest page", () -> screen.adapter.getData().size() == 10);
    }

    private int position(int cardId) {
        for (int i = 0; i < screen.adapter.getData().size(); i++) {
            if (screen.adapter.getData().get(i).id == cardId) {
                return i;
            }
        }
        throw new AssertionError("card " + cardId + " not shown");
    }

    private GroupEnvelopeDialogFragment tapEnvelope(int cardId) {
        row(screen.recyclerView, position(cardId)).performClick();
        waitUntil("dialog shown", () -> screen.getSupportFragmentManager().findFragmentByTag("GroupEnvelopeDialogFragment") != null
                && screen.getSupportFragmentManager().findFragmentByTag("GroupEnvelopeDialogFragment").getView() != null);
        return (GroupEnvelopeDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("GroupEnvelopeDialogFragment");
    }

    @Test
    public void feedShowsNewestAtTheBottomAndPullingLoadsOlderCards() {
        // newest last: the page comes newest first and the screen turns it round
        assertEquals(14, screen.adapter.getData().get(9).id);
        assertEquals(3, screen.adapter.getData().get(0).id);
        assertEquals("小助手", screen.adapter.getData().get(9).user.name);
        assertEquals("大众资讯福利群", screen.titleView.getText().toString());

        screen.refreshLayout.autoRefresh();
        waitUntil("older cards above", () -> screen.adapter.getData().size() == 12);
        assertEquals(1, screen.adapter.getData().get(0).id);
        assertEquals(2, screen.adapter.getData().get(1).id);
        // the seeded first envelope is a day and more old
        assertEquals(EnvelopeState.EXPIRED, screen.adapter.getData().get(0).status);
    }

    @Test
    public void openingAnEnvelopeCreditsItsShareAndShowsTheReceivers() {
        GroupEnvelopeDialogFragment dialog = tapEnvelope(14);
        assertEquals("恭喜发财，大吉大利", ((TextView) dialog.getView().findViewById(R.id.tv_message)).getText().toString());

        dialog.getView().findViewById(R.id.iv_open).performClick();
        Intent[] history = new Intent[1];
        waitUntil("receivers shown", () -> history[0] != null || (history[0] = nextStarted(EnvelopeHistoryActivity.class)) != null);
        assertEquals(14, history[0].getIntExtra("id", 0));
        assertTrue(history[0].getBooleanExtra("is_show_content", false));

        EnvelopeState.Receipt receipt = envelopes().receiptOf(envelopes().card(14), user.id);
        assertNotNull(receipt);
        assertEquals(receipt.coins, wallets().wallet(user.id).coins);
        // the row is redrawn as taken
        waitUntil("row taken", () -> screen.adapter.getData().get(position(14)).status == 3);
    }

    @Test
    public void aTakenEnvelopeOpensTheReceiversWithoutTheDialog() {
        envelopes().open(envelopes().card(9), user.id, System.currentTimeMillis());

        row(screen.recyclerView, position(9)).performClick();
        Intent[] history = new Intent[1];
        waitUntil("receivers opened", () -> history[0] != null || (history[0] = nextStarted(EnvelopeHistoryActivity.class)) != null);
        assertEquals(9, history[0].getIntExtra("id", 0));
        assertEquals(null, screen.getSupportFragmentManager().findFragmentByTag("GroupEnvelopeDialogFragment"));
    }

    @Test
    public void anEnvelopeOthersEmptiedSaysSoAndOffersTheReceivers() {
        BackendState state = BackendServer.state();
        EnvelopeState.Card card = envelopes().card(3);
        int first = envelopes().open(card, state.createUser("13800138201").id, System.currentTimeMillis()).coins;
        int second = envelopes().open(card, state.createUser("13800138202").id, System.currentTimeMillis()).coins;
        // two shares: all of the 300 大豆 went out, each at least 1
        assertEquals(300, first + second);
        assertTrue(first >= 1 && second >= 1);

        GroupEnvelopeDialogFragment dialog = tapEnvelope(3);
        assertEquals("手慢了，红包派完了", ((TextView) dialog.getView().findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.iv_open).getVisibility());
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.iv_envelope_detail).getVisibility());
        assertEquals(0, wallets().wallet(user.id).coins);
    }

    @Test
    public void anExpiredEnvelopeCannotBeOpened() {
        screen.refreshLayout.autoRefresh();
        waitUntil("older cards above", () -> screen.adapter.getData().size() == 12);

        GroupEnvelopeDialogFragment dialog = tapEnvelope(1);
        assertEquals("红包已过期", ((TextView) dialog.getView().findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.iv_open).getVisibility());
    }

    @Test
    public void cardsOfOtherKindsLeadWhereTheyPoint() {
        // card 12: an article share (jump type 1, article 5)
        row(screen.recyclerView, position(12)).performClick();
        Intent detail = nextStarted(NewsDetailActivity.class);
        assertEquals(5, detail.getIntExtra("newsId", 0));
    }

    /** Tapping the word 群成员 at the top right opens the group's members. */
    @Test
    public void tappingMembersOpensTheGroupsMembers() {
        View members = screen.subTitleIcon;
        int[] at = new int[2];
        members.getLocationInWindow(at);
        float x = at[0] + members.getWidth() / 2f;
        float y = at[1] + members.getHeight() / 2f;
        View root = screen.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();

        Intent detail = nextStarted(GroupDetailActivity.class);
        assertEquals(1, detail.getIntExtra("id", 0));
        assertEquals("大众资讯福利群", detail.getStringExtra("title"));
    }
}
