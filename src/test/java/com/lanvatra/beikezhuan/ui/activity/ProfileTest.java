package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.TeamState;
import com.lanvatra.beikezhuan.ui.fragment.organization.CompanyFragment;
import com.lanvatra.dazhongzixun.R;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.SpUtils;

/** Nickname (UserInfo → ModifyNickName), the master's invite code, the master card. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private BackendState.User user;

    @Before
    public void setUp() {
        user = loggedIn("13800138000");
        SpUtils.putString(app(), "nick_name", "老昵称");
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void nicknameIsChangedFromTheProfile() {
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("nickName", "老昵称").putExtra("id", String.valueOf(user.id))).setup().get();
        profile.findViewById(R.id.ll_nick_name).performClick();
        Intent edit = nextStarted(ModifyNickNameActivity.class);
        assertEquals("老昵称", edit.getStringExtra("nickname"));

        ModifyNickNameActivity screen = Robolectric.buildActivity(ModifyNickNameActivity.class, edit).setup().get();
        ((EditText) screen.findViewById(R.id.et_nick_name)).setText("  新昵称 ");
        screen.findViewById(R.id.bt_sure).performClick();
        waitUntil("saved", screen::isFinishing);

        assertEquals("新昵称", user.name);
        assertEquals("新昵称", SpUtils.getString(app(), "nick_name"));
    }

    @Test
    public void inviteCodeMakesTheInviterMaster() {
        BackendState.User inviter = BackendServer.state().createUser("13900139000");
        // a member raised to 白银 owns a pond: menu level 3, sharing the team invite
        TeamState.of(BackendServer.state()).setLevel(user.id, 2);
        FillInviteCodeActivity screen = Robolectric.buildActivity(FillInviteCodeActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_invite_code)).setText(inviter.inviteCode);
        screen.findViewById(R.id.bt_sure).performClick();
        waitUntil("submitted", screen::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(inviter.id, user.pid);
        assertEquals(3, SpUtils.getInt(app(), "user_level"));
        assertTrue(SpUtils.getBoolean(app(), "team_menu"));

        // with a master the main screen's team-menu sync keeps the team tab, shown from its next start
        launch(MainActivity.class, null);
        waitUntil("team menu synced", () -> SpUtils.getInt(app(), "upper_level") == 1);
        closeAll();
        MainActivity main = launch(MainActivity.class, null);
        assertEquals(3, main.mainBottomeSwitcherContainer.getChildCount());
        main.mainBottomeSwitcherContainer.getChildAt(1).performClick();
        waitUntil("team tab shown", () -> !main.findFragment(CompanyFragment.class).isHidden());
    }

    @Test
    public void unknownOrOwnInviteCodeIsRefused() {
        FillInviteCodeActivity screen = Robolectric.buildActivity(FillInviteCodeActivity.class).setup().get();
        EditText code = screen.findViewById(R.id.et_invite_code);
        code.setText("NOSUCH");
        screen.findViewById(R.id.bt_sure).performClick();
        waitUntil("refused", () -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));

        code.setText(user.inviteCode);
        screen.findViewById(R.id.bt_sure).performClick();
        waitUntil("refused", () -> "不能填写自己的邀请码".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(0, user.pid);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void masterCardCopiesTheMobile() {
        TeacherActivity screen = Robolectric.buildActivity(TeacherActivity.class, new Intent()
                .putExtra("name", "师傅").putExtra("mobile", "13900139000").putExtra("avatar", "")).setup().get();
        assertEquals("师傅", ((TextView) screen.findViewById(R.id.tv_teacher_nickname)).getText().toString());

        screen.findViewById(R.id.btn_teacher_copy).performClick();

        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertNotNull(clipboard.getPrimaryClip());
        assertEquals("13900139000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
