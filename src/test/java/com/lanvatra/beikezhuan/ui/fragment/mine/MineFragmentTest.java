package com.lanvatra.beikezhuan.ui.fragment.mine;

import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.addAddress;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.call;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.drawPicks;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.fullGroups;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.goods;
import static com.lanvatra.beikezhuan.ui.activity.WebTestSupport.page;
import static com.lanvatra.beikezhuan.ui.activity.WebTestSupport.shareLink;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.EnvelopeState;
import com.lanvatra.backend.MineEndpoints;
import com.lanvatra.backend.TaskState;
import com.lanvatra.backend.TeamState;
import com.lanvatra.backend.WalletState;
import com.lanvatra.beikezhuan.ui.activity.CumulativeIncomeActivity;
import com.lanvatra.beikezhuan.ui.activity.InviteDetailActivity;
import com.lanvatra.beikezhuan.ui.activity.MillionIncomeActivity;
import com.lanvatra.beikezhuan.ui.activity.NewsDetailActivity;
import com.lanvatra.beikezhuan.ui.activity.SettingActivity;
import com.lanvatra.beikezhuan.ui.activity.SimpleWebActivity;
import com.lanvatra.beikezhuan.ui.activity.WithdrawActivity;
import com.lanvatra.beikezhuan.ui.fragment.home.MineTipsDialogFragment;
import com.lanvatra.dazhongzixun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.youth.banner.Banner;

import me.yokeyword.fragmentation.SupportActivity;

import unnamed.ApiConfig;
import unnamed.MinePresenterImpl;
import unnamed.SpUtils;

/** The Mine tab — the account overview, the agent application, its jumps and H5 entries. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private WalletState wallets;

    /** Holds the Mine tab as MainActivity does (loadRootFragment into a container). */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fl_container);
            setContentView(container);
            loadRootFragment(R.id.fl_container, MineFragment.newInstance());
        }
    }

    private BackendState.User user;
    private BackendState.User master;

    @Before
    public void setUp() {
        user = loggedIn("13800138020");
        wallets = WalletState.of(BackendServer.state());
        master = BackendServer.state().createUser("13800138021");
        user.pid = master.id;
        wallets.earn(user.id, WalletState.SOURCE_TASK, 1234, "任务奖励", "", null);
        wallets.earn(user.id, WalletState.SOURCE_FORWARD, 56, "转发收益", "", null);
        wallets.addCoins(user.id, 789, "签到奖励", false);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Host host;

    private View open() {
        host = launch(Host.class, null);
        View root = host.findFragment(MineFragment.class).getView();
        waitUntil("account shown", () -> "12.34".equals(text(root, R.id.tv_jlye)));
        return root;
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void overviewShowsTheAccountFromTheBackend() {
        TaskState.of(BackendServer.state()).block(user.id, "分享内容被多次举报");
        View root = open();
        assertEquals("0.56", text(root, R.id.tv_zfye));
        assertEquals("789", text(root, R.id.tv_ddye));
        assertEquals("12.90", text(root, R.id.tv_mine_income_sum));
        assertEquals("0.56", text(root, R.id.tv_forwarding_income));
        assertEquals("ID: " + user.id, text(root, R.id.tv_phone_number));
        assertEquals("邀请码：" + user.inviteCode, text(root, R.id.tv_mine_invite_code));
        assertEquals("师傅ID：" + master.id, text(root, R.id.tv_teacher_number));
        assertEquals("13800138020", SpUtils.getString(RuntimeEnvironment.getApplication(), "mobile", "WoWifiPreference"));
        // the envelopes still to open, and the bar of a blocked (suspected) account
        assertEquals(String.valueOf(EnvelopeState.of(BackendServer.state()).openFor(user.id, System.currentTimeMillis())),
                text(root, R.id.tv_num_tips));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_bottom_tips).getVisibility());
    }

    @Test
    public void levelAllowanceAndForwardIncomeFollowWhatTheUserDid() {
        // an agent level granted, a lost group-buy's allowance (2000 大豆) paid, the user's shared article read once
        TeamState.of(BackendServer.state()).setLevel(user.id, TeamState.AGENT_LEVEL);
        goods().allowanceDays = 0;
        drawPicks(false);
        String lost = fullGroups(user, addAddress(user, "天河区", true), 1, "13800138022", "13800138023").get(0);
        call(user, "GET", "api/pintuan/receive_allowance", "id", lost);
        page(shareLink(user, 3));

        View root = open();
        assertEquals("0.20", text(root, R.id.tv_zffh));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_zffh).getVisibility());
        assertEquals("0.60", text(root, R.id.tv_zfye));
        // an agent wears the last member badge (钻石会员)
        assertEquals(host.getResources().obtainTypedArray(R.array.img).getResourceId(4, 0),
                shadowOf(((ImageView) root.findViewById(R.id.iv_level)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bannerOpensTheArticleItPointsTo() {
        MineEndpoints.addPicture(BackendServer.state(), MinePresenterImpl.MINE_BANNER_KEY, ApiConfig.getBaseUrl() + "banner.png", 1, "7");
        View root = open();
        ViewPager pages = (ViewPager) ((Banner) root.findViewById(R.id.banner)).getChildAt(0);
        Intent[] opened = new Intent[1];
        // a tap before the server's pictures arrive goes to the home tab; after, to the article
        waitUntil("article opened", () -> {
            pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            pages.layout(0, 0, 1080, 300);
            pages.getChildAt(0).performClick();
            return (opened[0] = nextStarted(NewsDetailActivity.class)) != null;
        });
        assertEquals(7, opened[0].getIntExtra("newsId", 0));
    }

    @Test
    public void agentApplicationIsSentOnceThenShownAsInReview() {
        View root = open();
        root.findViewById(R.id.ll_sqdl).performClick();
        waitUntil("apply dialog", () -> host.getSupportFragmentManager().findFragmentByTag("mineTipsDialogFragment") != null);
        Fragment apply = host.getSupportFragmentManager().findFragmentByTag("mineTipsDialogFragment");
        apply.getView().findViewById(R.id.tv_ok).performClick();
        waitUntil("applied", () -> "申请已提交".equals(ShadowToast.getTextOfLatestToast()));

        root.findViewById(R.id.ll_sqdl).performClick();
        waitUntil("status dialog", () -> host.getSupportFragmentManager().findFragmentByTag("proxyDialogFragment") != null);
        MineTipsDialogFragment status = (MineTipsDialogFragment) host.getSupportFragmentManager().findFragmentByTag("proxyDialogFragment");
        assertEquals(1, status.type);
    }

    @Test
    public void itemsOpenTheirScreens() {
        View root = open();
        root.findViewById(R.id.ll_jlye).performClick();
        assertNotNull(nextStarted(WithdrawActivity.class));
        root.findViewById(R.id.ll_ddye).performClick();
        assertNotNull(nextStarted(MillionIncomeActivity.class));
        root.findViewById(R.id.ll_mine_income_sum).performClick();
        assertEquals("12.90", nextStarted(CumulativeIncomeActivity.class).getStringExtra("sum"));
        root.findViewById(R.id.ll_course).performClick();
        assertTrue(nextStarted(SimpleWebActivity.class).getStringExtra("url").contains("webview/newbie_tutorial.html"));
        root.findViewById(R.id.ll_invitation_award).performClick();
        assertNotNull(nextStarted(InviteDetailActivity.class));
        root.findViewById(R.id.ll_application_settings).performClick();
        assertNotNull(nextStarted(SettingActivity.class));
        root.findViewById(R.id.ll_pop_zfye).performClick();
        waitUntil("forward balance explained", () -> host.getSupportFragmentManager().findFragmentByTag("mineTipsDialogFragment") != null);
        assertEquals("转发余额", text(host.getSupportFragmentManager().findFragmentByTag("mineTipsDialogFragment").getView(), R.id.tv_title));
    }
}
