package com.lanvatra.beikezhuan.ui.fragment.organization;

import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.row;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static com.lanvatra.beikezhuan.ui.activity.WebTestSupport.page;
import static com.lanvatra.beikezhuan.ui.activity.WebTestSupport.shareLink;
import static com.lanvatra.beikezhuan.ui.fragment.organization.TeamTestSupport.friend;
import static com.lanvatra.beikezhuan.ui.fragment.organization.TeamTestSupport.openTeamTab;
import static com.lanvatra.beikezhuan.ui.fragment.organization.TeamTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.TeamState;
import com.lanvatra.backend.WalletState;
import com.lanvatra.beikezhuan.ui.activity.SimpleWebActivity;
import com.lanvatra.beikezhuan.ui.adapter.FissionFragmentAdapter;
import com.lanvatra.beikezhuan.ui.fragment.home.AgentPromoteDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.QrcodeDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.UserInfoDialogFissionFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.WhatIsAgentDialogFragment;
import com.lanvatra.dazhongzixun.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The team tab — overview (and the tribute credited), upgrade / agent application, the loss of a locked step, the friend tab, the team QR code, the level and agent explanations. */
@RunWith(RobolectricTestRunner.class)
public class CompanyFragmentTest {

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void overviewShowsTributeLevelStepsAndTheWayUp() {
        BackendState.User me = loggedIn("13800000101");
        BackendState.User a = friend(me, "13800000102", 1000);
        BackendState.User b = friend(a, "13800000103", 1000);
        friend(b, "13800000104", 1000);

        View team = openTeamTab().getView();

        // 10% of the apprentice's 10.00 and 5% of its apprentice's; step 3 is locked for a 普通会员
        waitUntil("tribute shown", () -> "1.50".equals(text(team, R.id.tv_team_member_tribute_today)));
        assertEquals("当前等级：普通会员 >", text(team, R.id.tv_team_member_level));
        assertEquals("1", text(team, R.id.tv_team_member_friend_tribute_level_one));
        assertEquals("1", text(team, R.id.tv_team_member_friend_tribute_level_two));
        assertEquals(View.VISIBLE, team.findViewById(R.id.iv_level_3).getVisibility());
        waitUntil("next level shown", () -> "升级到白银会员的权益".equals(text(team, R.id.next_boon_title)));
        assertEquals("1/3", text(team, R.id.tv_team_member_invate_to_agent_task_one_progress));
        assertEquals(View.GONE, team.findViewById(R.id.btn_upgrade).getVisibility());
        // what it shows is credited to the master as 徒弟 income; the locked step's is not
        assertEquals(150, WalletState.of(BackendServer.state()).earned(me.id, 0, WalletState.SOURCE_APPRENTICE));
    }

    @Test
    public void friendsReadingTheApprenticesSharedArticleBringTribute() {
        BackendState.User me = loggedIn("13800000105");
        BackendState.User apprentice = friend(me, "13800000106", 0);
        BackendServer.state().login(apprentice);
        // ten reads of its link pay the apprentice 10 × 0.04, of which 10% comes to the master
        String link = shareLink(apprentice, 3);
        for (int i = 0; i < 10; i++) {
            page(link);
        }

        View team = openTeamTab().getView();

        waitUntil("tribute shown", () -> "0.04".equals(text(team, R.id.tv_team_member_tribute_today)));
        assertEquals("0.04", text(team, R.id.tv_team_member_tribute_sum));
    }

    @Test
    public void upgradeRaisesTheLevelAndThePromotionRefreshesThePage() {
        BackendState.User me = loggedIn("13800000111");
        for (int i = 0; i < 3; i++) {
            friend(me, "1380000012" + i, 0);
        }
        CompanyFragment fragment = openTeamTab();
        View team = fragment.getView();
        waitUntil("upgrade offered", () -> team.findViewById(R.id.btn_upgrade).getVisibility() == View.VISIBLE);

        team.findViewById(R.id.btn_upgrade).performClick();

        waitUntil("promoted", () -> fragment.getChildFragmentManager().findFragmentByTag("PromotionAgentDialogFragment") != null);
        assertEquals(2, TeamState.of(BackendServer.state()).level(me.id));
        AgentPromoteDialogFragment dialog = (AgentPromoteDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("PromotionAgentDialogFragment");
        assertEquals("恭喜你成为白银会员!", dialog.titleView.getText().toString());
        dialog.knowButton.performClick();
        waitUntil("page refreshed", () -> "当前等级：白银会员 >".equals(text(team, R.id.tv_team_member_level)));
    }

    @Test
    public void anEligibleDiamondMemberAppliesToBecomeAnAgent() {
        BackendState.User me = loggedIn("13800000131");
        TeamState.of(BackendServer.state()).setLevel(me.id, 5);
        for (int i = 0; i < 100; i++) {
            friend(friend(me, "139" + String.format("%08d", i), 0), "137" + String.format("%08d", i), 0);
        }
        CompanyFragment fragment = openTeamTab();
        View team = fragment.getView();
        waitUntil("application offered", () -> team.findViewById(R.id.btn_upgrade).getVisibility() == View.VISIBLE);

        team.findViewById(R.id.btn_upgrade).performClick();

        waitUntil("applied", () -> "你的申请代理已提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TeamState.applied(BackendServer.state(), me.id));
        assertEquals(5, TeamState.of(BackendServer.state()).level(me.id));
        team.findViewById(R.id.btn_upgrade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("申请正在审核中", text(fragment.getChildFragmentManager().findFragmentByTag("PromotionAgentDialogFragment").getView(), R.id.tv_content));
    }

    @Test
    public void aLockedStepShowsWhatItCostToday() {
        BackendState.User me = loggedIn("13800000141");
        friend(friend(friend(me, "13800000142", 0), "13800000143", 0), "13800000144", 1000);
        CompanyFragment fragment = openTeamTab();
        View team = fragment.getView();
        waitUntil("step 3 locked", () -> team.findViewById(R.id.iv_level_3).getVisibility() == View.VISIBLE);

        team.findViewById(R.id.cl_team_member_friend_tribute_level_three).performClick();

        waitUntil("loss shown", () -> fragment.getChildFragmentManager().findFragmentByTag("ToAgentLossDialogFragment") != null);
        View dialog = fragment.getChildFragmentManager().findFragmentByTag("ToAgentLossDialogFragment").getView();
        assertEquals("今日你损失了1人进贡金额", text(dialog, R.id.tv_title));
        assertEquals("0.30元", text(dialog, R.id.tv_sub_title));
    }

    @Test
    public void theFriendTabListsTheFriendsAndOpensOne() {
        BackendState.User me = loggedIn("13800000151");
        friend(me, "13800000152", 500);
        BackendState.User best = friend(me, "13800000153", 2000);
        CompanyFragment fragment = openTeamTab();
        View team = fragment.getView();
        RecyclerView list = team.findViewById(R.id.rv_team_member);

        team.findViewById(R.id.rb_team_friend).performClick();

        FissionFragmentAdapter adapter = (FissionFragmentAdapter) list.getAdapter();
        waitUntil("friends listed", () -> adapter.getItems().size() == 2);
        assertEquals(best.name, adapter.getItems().get(0).getName());
        assertEquals("2.00", adapter.getItems().get(0).getAmount());
        row(list, 1).performClick();
        waitUntil("friend opened", () -> fragment.getFragmentManager().findFragmentByTag("userinfo") != null);
        Fragment dialog = fragment.getFragmentManager().findFragmentByTag("userinfo");
        waitUntil("friend's tribute shown", () -> "2.00".equals(((UserInfoDialogFissionFragment) dialog).tvTotalOfferUp.getText().toString()));
    }

    @Test
    public void theTeamButtonShowsTheTeamQrCode() {
        BackendState.User me = loggedIn("13800000171");
        CompanyFragment fragment = openTeamTab();

        fragment.getView().findViewById(R.id.textView12).performClick();

        waitUntil("QR code shown", () -> fragment.getFragmentManager().findFragmentByTag("qrcodeDialogFragment") != null);
        QrcodeDialogFragment dialog = (QrcodeDialogFragment) fragment.getFragmentManager().findFragmentByTag("qrcodeDialogFragment");
        assertTrue(dialog.url, dialog.url.contains(me.inviteCode));
        waitUntil("QR code image loaded", () -> dialog.qrcodeBitmap != null);
    }

    @Test
    public void theLevelAndTheAgentIncomeExplainThemselves() {
        loggedIn("13800000181");
        CompanyFragment fragment = openTeamTab();
        View team = fragment.getView();

        team.findViewById(R.id.tv_agent_income_title).performClick();
        team.findViewById(R.id.tv_team_member_level).performClick();

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.getChildFragmentManager().findFragmentByTag("WhatIsAgentDialogFragment") instanceof WhatIsAgentDialogFragment);
        Intent page = nextStarted(SimpleWebActivity.class);
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("webview/membership-level.html"));
    }
}
