package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.settle;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.lanvatra.beikezhuan.ui.activity.WebTestSupport.page;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.beikezhuan.AppTestSupport;
import com.lanvatra.beikezhuan.presenter.bean.UninstallEvent;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.ContentState;
import com.lanvatra.backend.ReadingState;
import com.lanvatra.backend.WalletState;
import com.lanvatra.backend.WeChatApp;
import com.lanvatra.dazhongzixun.R;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiConfig;

/** The article detail, its reading reward, favourite, share and links. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    private static final int ARTICLE = 3;
    private BackendState.User user;

    @Before
    public void setUp() {
        user = loggedIn("13800000031");
    }

    @After
    public void tearDown() {
        // ends the reading timer's thread
        closeAll();
    }

    private NewsDetailActivity open() {
        Intent intent = new Intent(AppTestSupport.app(), NewsDetailActivity.class).putExtra("newsId", ARTICLE);
        NewsDetailActivity screen = launch(NewsDetailActivity.class, intent);
        String title = ContentState.of(BackendServer.state()).article(ARTICLE).title;
        waitUntil("article shown", () -> title.equals(screen.tvVideoTipsTitle.getText().toString()));
        return screen;
    }

    @Test
    public void showsTheArticleAndItsRecommendations() {
        NewsDetailActivity screen = open();

        waitUntil("recommendations", () -> screen.recommendAdapter.getItemCount() > 0);
        assertEquals(ARTICLE, screen.newsId);
        assertTrue(screen.recommendAdapter.articles.stream().noneMatch(a -> a.getId() == ARTICLE));
        assertTrue(ContentState.of(BackendServer.state()).article(ARTICLE).readers.contains(user.id));

        // once the page has loaded, the read-more bar shows at its bottom
        WebView web = screen.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        waitUntil("read-more bar laid out", () -> screen.readMoreView.findViewById(R.id.ll_read_more).getHeight() > 0);
    }

    @Test
    public void favouriteToggles() {
        NewsDetailActivity screen = open();

        screen.findViewById(R.id.iv_collect).performClick();
        waitUntil("favourite", () -> "已收藏".equals(screen.tvCollect.getText().toString()));
        assertTrue(ReadingState.of(BackendServer.state()).favoritesOf(user.id).contains(ARTICLE));

        screen.findViewById(R.id.iv_collect).performClick();
        waitUntil("favourite removed", () -> "收藏".equals(screen.tvCollect.getText().toString()));
        assertTrue(ReadingState.of(BackendServer.state()).favoritesOf(user.id).isEmpty());
    }

    @Test
    public void aFullReadingRingCreditsItsCoinsOnce() {
        ReadingState reading = ReadingState.of(BackendServer.state());
        reading.roundSeconds = 3;
        NewsDetailActivity screen = open();

        // the ring starts with the reading config and turns while the reader is active
        waitUntil("round claimed", () -> screen.getSupportFragmentManager().findFragmentByTag("signSuccessDialogFragment") != null);
        assertEquals(1, reading.creditsOf(user.id).size());
        assertEquals(reading.roundCoins, reading.coinsOf(user.id, true));

        // a second claim of the same round is refused
        screen.presenter.receiveReadReward("" + ARTICLE);
        waitUntil("refusal shown", () -> "本轮阅读奖励已领取，请继续阅读".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, reading.creditsOf(user.id).size());
    }

    @Test
    public void theRingOpensTheReadingIncomeAndThePrizeLinkItsPage() {
        NewsDetailActivity screen = open();

        screen.findViewById(R.id.article_read_progress_holder).performClick();
        assertNotNull(nextStarted(ReadingIncomeActivity.class));

        screen.findViewById(R.id.tv_news_detail_esoterica).performClick();
        Intent page = nextStarted(SimpleWebActivity.class);
        assertEquals("瓜分百万大奖", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").startsWith(ApiConfig.getBaseUrl() + "webview/signin-tasks/signin-tasks.html?token="));
    }

    @Test
    public void thePageTheScreenLoadsShowsTheArticlesText() {
        NewsDetailActivity screen = open();

        String page = page(shadowOf(screen.webView).getLastLoadedUrl());
        ContentState.Article article = ContentState.of(BackendServer.state()).article(ARTICLE);
        assertTrue(page, page.contains("<h3>" + article.title + "</h3>") && page.contains(article.text.get(1)));
    }

    /** WeChatShare's conflict warning: only 立即卸载 opens the uninstall page. */
    @Test
    public void theConflictWarningUninstallsOnlyWhenTheUserAgrees() {
        open();
        shadowOf(AppTestSupport.app()).clearNextStartedActivities();

        EventBus.getDefault().post(new UninstallEvent());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertNull(shadowOf(AppTestSupport.app()).getNextStartedActivity());

        EventBus.getDefault().post(new UninstallEvent());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Intent.ACTION_DELETE, shadowOf(AppTestSupport.app()).getNextStartedActivity().getAction());
    }

    @Test
    public void sharingToAGroupAsksTheBackendForTheLink() {
        BackendState.User master = BackendServer.state().createUser("13800000032");
        user.pid = master.id;
        WeChatApp.install(AppTestSupport.app());
        NewsDetailActivity screen = open();
        // 转发赚钱 opens a sheet whose two share entries have a size to tap
        screen.findViewById(R.id.btn_zhuanfa).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        waitUntil("share sheet laid out", () -> sheet.findViewById(R.id.cl_share_wechat).getHeight() > 0
                && sheet.findViewById(R.id.cl_share_moments).getHeight() > 0);
        sheet.dismiss();

        screen.findViewById(R.id.rl_share_to_weixin).performClick();

        ReadingState reading = ReadingState.of(BackendServer.state());
        waitUntil("share link handed out", () -> reading.shares.size() == 1 && screen.shareRequest == null);
        assertArrayEquals(new int[]{user.id, ARTICLE, 1}, reading.shares.get(0));
        // ten friends open the link sent to WeChat: each read pays the sharer the article's 0.04, 10% of it its master
        Intent[] request = new Intent[1];
        waitUntil("link sent to WeChat", () -> request[0] != null || (request[0] = WeChatApp.nextRequest()) != null);
        String link = ((WXWebpageObject) new SendMessageToWX.Req(request[0].getExtras()).message.mediaObject).webpageUrl;
        for (int i = 0; i < 10; i++) {
            assertTrue(page(link).contains(ContentState.of(BackendServer.state()).article(ARTICLE).text.get(0)));
        }
        WalletState wallets = WalletState.of(BackendServer.state());
        assertEquals(40, wallets.wallet(user.id).forwardBalance);
        assertEquals(4, wallets.earned(master.id, 0, WalletState.SOURCE_APPRENTICE));
    }
}
