package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.otherApp;
import static com.lanvatra.beikezhuan.AppTestSupport.row;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatra.backend.AccountState;
import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.WalletState;
import com.lanvatra.backend.WeChatApp;
import com.lanvatra.beikezhuan.wxapi.WXEntryActivity;
import com.lanvatra.dazhongzixun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.SpUtils;

/** Withdraw from either balance, bind WeChat for it, verify the phone first. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    private static final String PHONE = "13800138040";
    private WalletState wallets;
    private BackendState.User user;
    private WithdrawActivity screen;

    @Before
    public void setUp() {
        user = loggedIn(PHONE);
        wallets = WalletState.of(BackendServer.state());
        wallets.earn(user.id, WalletState.SOURCE_TASK, 1000, "任务奖励", "", null);
        wallets.earn(user.id, WalletState.SOURCE_FORWARD, 500, "转发收益", "", null);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the screen and waits for the balances and the reward amounts (the first one selected). */
    private void open() {
        screen = launch(WithdrawActivity.class, null);
        RecyclerView amounts = screen.findViewById(R.id.recycleview);
        waitUntil("balances", () -> "5.00".equals(text(R.id.tv_zfye)) && amounts.getAdapter().getItemCount() == 6);
        row(amounts, 0);
    }

    private void payToAlipay() {
        wallets.wallet(user.id).alipayName = "张三";
        wallets.wallet(user.id).alipayAccount = PHONE;
        open();
        waitUntil("alipay account", () -> {
            screen.findViewById(R.id.rl_zhifubao_container).performClick();
            return PHONE.equals(text(R.id.tv_withdraw_account));
        });
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void withdrawsFromTheRewardAndTheForwardBalance() {
        payToAlipay();
        screen.findViewById(R.id.bt_withdraw).performClick();
        waitUntil("first withdrawal", () -> wallets.withdrawals(user.id).size() == 1);
        assertEquals(970, wallets.wallet(user.id).balance);
        waitUntil("balance shown", () -> "9.70".equals(text(R.id.tv_jlye)));

        screen.findViewById(R.id.ll_zfye).performClick();
        row(screen.findViewById(R.id.recycleview), 0);
        screen.findViewById(R.id.bt_withdraw).performClick();
        waitUntil("forward withdrawal", () -> wallets.withdrawals(user.id).size() == 2);
        assertEquals(400, wallets.wallet(user.id).forwardBalance);
        assertEquals(1, wallets.withdrawals(user.id).get(0).accountType);
    }

    @Test
    public void aWithdrawalThatCannotGoThroughSendsNothing() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        main.mainBottomeSwitcherContainer.getChildAt(1).performClick();
        payToAlipay();
        screen.findViewById(R.id.rl_weixin_container).performClick();
        screen.findViewById(R.id.bt_withdraw).performClick();
        assertEquals("微信未绑定,绑定微信后即可提现！", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.rl_zhifubao_container).performClick();

        // 20 元 is more than the 10 元 held: the 余额不足 popup, whose 去赚钱 goes back to the running
        // main screen (singleTask hands it the intent) on its home tab
        RecyclerView amounts = screen.findViewById(R.id.recycleview);
        row(amounts, 4).performClick();
        row(amounts, 4);
        screen.findViewById(R.id.bt_withdraw).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_go_to_earn).performClick();
        Intent toEarn = nextStarted(MainActivity.class);
        assertEquals(1, toEarn.getIntExtra("type", 0));
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app().getPackageManager().getActivityInfo(toEarn.getComponent(), 0).launchMode);
        main.onNewIntent(toEarn);
        assertTrue(main.mainBottomeSwitcherContainer.getChildAt(0).isSelected());

        // the backend holds less than the screen shows: its refusal is told and the button works again
        wallets.wallet(user.id).balance = 0;
        row(amounts, 1).performClick();
        row(amounts, 1);
        screen.findViewById(R.id.bt_withdraw).performClick();
        waitUntil("refused", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.findViewById(R.id.bt_withdraw).isEnabled());
        assertTrue(wallets.withdrawals(user.id).isEmpty());
    }

    @Test
    public void wechatIsBoundThroughWechatsAuthorisation() {
        WeChatApp.install(app());
        open();
        // another app's broadcast, with a code of its own, binds nothing
        otherApp().sendBroadcast(new Intent(app().getString(R.string.host) + "_wxaction").putExtra("wx_request_result", 6)
                .putExtra("wx_auth_code", AccountState.of(BackendServer.state()).authorize("openid-41", "别人", "")));
        screen.findViewById(R.id.bt_bind_account).performClick();
        Intent answer = WeChatApp.confirmLogin(app(), WeChatApp.nextRequest(), "openid-40", "小明", "");
        answer.setClass(app(), WXEntryActivity.class);
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup().pause().stop().destroy();

        waitUntil("bound", () -> "小明".equals(text(R.id.tv_withdraw_account)));
        assertEquals("小明", AccountState.of(BackendServer.state()).wechatOfUser(user.id).nickname);
        assertNull(AccountState.of(BackendServer.state()).wechatByOpenid("openid-41"));
    }

    @Test
    public void phoneCheckComesFirstWhenTheBackendAsks() {
        wallets.verifyPhone = true;
        SpUtils.putString(app(), "mobile", PHONE, "WoWifiPreference");
        payToAlipay();
        screen.findViewById(R.id.bt_withdraw).performClick();
        waitUntil("verification dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("IDVerificationDialogFragment") != null);
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("IDVerificationDialogFragment");
        assertTrue(wallets.withdrawals(user.id).isEmpty());

        dialog.getView().findViewById(R.id.tv_verification).performClick();
        waitUntil("code sent", () -> BackendServer.state().smsCode(PHONE) != null);
        ((EditText) dialog.getView().findViewById(R.id.et_phone_verification)).setText(BackendServer.state().smsCode(PHONE));
        dialog.getView().findViewById(R.id.btn_verification_send).performClick();
        waitUntil("phone checked", () -> wallets.wallet(user.id).phoneChecked);

        screen.findViewById(R.id.bt_withdraw).performClick();
        waitUntil("withdrawal", () -> wallets.withdrawals(user.id).size() == 1);
    }
}
