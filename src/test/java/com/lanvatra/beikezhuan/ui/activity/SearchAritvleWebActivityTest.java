package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static com.lanvatra.beikezhuan.ui.activity.WebTestSupport.bridge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.WebState;
import com.lanvatra.dazhongzixun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiConfig;

/** From the upload page to the article search site, and uploading a found WeChat article (api/article_upload). */
@RunWith(RobolectricTestRunner.class)
public class SearchAritvleWebActivityTest {

    private static final String ARTICLE = "https://mp.weixin.qq.com/s/abc123";
    private BackendState.User user;
    private SearchAritvleWebActivity screen;
    private WebView webView;

    @Before
    public void setUp() {
        user = loggedIn("13800000002");
        // the upload page's "搜索公众号文章" button
        Intent uploadPage = new Intent(app(), SimpleWebActivity.class)
                .putExtra("url", ApiConfig.getBaseUrl() + "webview/upload_article.html?").putExtra("title", "上传文章");
        SimpleWebActivity web = launch(SimpleWebActivity.class, uploadPage);
        bridge(web.agentWeb.getWebCreator().getWebView()).goSearchArticlePage();
        screen = launch(SearchAritvleWebActivity.class, nextStarted(SearchAritvleWebActivity.class));
        webView = (WebView) screen.mRLWebRoot.getChildAt(0);
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /** The user opened a page in the WebView and it finished loading. */
    private void browseTo(String url) {
        webView.loadUrl(url);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    @Test
    public void anArticlePageIsUploadedOnce() {
        browseTo(ARTICLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_updata).getVisibility());

        screen.findViewById(R.id.btn_updata).performClick();
        waitUntil("upload answered", () -> "上传成功，等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ARTICLE, WebState.of(BackendServer.state()).uploadsOf(user.id).get(0).url);
        assertNotNull(nextStarted(ArtivleUpLoadActivity.class));

        screen.findViewById(R.id.btn_updata).performClick();
        waitUntil("repeat refused", () -> "该文章已上传过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, WebState.of(BackendServer.state()).uploadsOf(user.id).size());
    }

    @Test
    public void otherPagesCannotBeUploaded() {
        browseTo("https://weixin.sogou.com/weixin?query=abc");
        assertEquals(View.GONE, screen.findViewById(R.id.fl_updata).getVisibility());

        screen.findViewById(R.id.btn_updata).performClick();
        assertEquals("请上传正确的文章", ShadowToast.getTextOfLatestToast());
        assertNull(WebState.of(BackendServer.state()).uploadOf("https://weixin.sogou.com/weixin?query=abc"));
    }
}
