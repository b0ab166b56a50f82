package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.row;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.WebState;
import com.lanvatra.beikezhuan.ui.fragment.mine.ArticleUpLoadFragment;
import com.lanvatra.dazhongzixun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user's uploaded articles (api/auth/user_upload), paged, each with its review state. */
@RunWith(RobolectricTestRunner.class)
public class ArtivleUpLoadActivityTest {

    private BackendState.User user;

    @Before
    public void setUp() {
        user = loggedIn("13800138107");
    }

    private static ArticleUpLoadFragment list(ArtivleUpLoadActivity screen) {
        return (ArticleUpLoadFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    @Test
    public void uploadsShowPagedWithTheirStates() {
        WebState web = WebState.of(BackendServer.state());
        for (int i = 1; i <= 12; i++) {
            web.upload(user.id, "https://mp.weixin.qq.com/s/" + i);
        }
        web.uploadOf("https://mp.weixin.qq.com/s/12").state = 1;

        ArtivleUpLoadActivity screen = Robolectric.buildActivity(ArtivleUpLoadActivity.class).setup().get();
        ArticleUpLoadFragment fragment = list(screen);
        waitUntil("first page", () -> fragment.adapter.getItemCount() == 10);
        // newest first: the reviewed one is on the shelf
        assertEquals("已发布", ((TextView) row(fragment.recyclerView, 0).findViewById(R.id.tv_upload_state)).getText().toString());
        assertEquals("审核中", ((TextView) row(fragment.recyclerView, 1).findViewById(R.id.tv_upload_state)).getText().toString());
        assertEquals("0.50毛/阅读", ((TextView) row(fragment.recyclerView, 1).findViewById(R.id.tv_read_price)).getText().toString());
        // the amount given out is not shown for one's own uploads
        assertFalse(row(fragment.recyclerView, 1).findViewById(R.id.tv_given_out_amount).isShown());

        fragment.refreshLayout.autoLoadMore();
        waitUntil("second page", () -> fragment.adapter.getItemCount() == 12);
        fragment.refreshLayout.autoLoadMore();
        waitUntil("end of list", () -> fragment.loadMoreAbnormalContainer.getVisibility() == View.VISIBLE);

        row(fragment.recyclerView, 0).performClick();
        assertEquals(12, nextStarted(NewsDetailActivity.class).getIntExtra("newsId", 0));
    }

    @Test
    public void noUploadsShowsTheEmptyViewAndTheUploadButtonOpensThePage() {
        ArtivleUpLoadActivity screen = Robolectric.buildActivity(ArtivleUpLoadActivity.class).setup().get();
        ArticleUpLoadFragment fragment = list(screen);
        waitUntil("empty shown", () -> fragment.abnormalContainer.getVisibility() == View.VISIBLE);
        assertEquals(0, fragment.adapter.getItemCount());

        screen.findViewById(R.id.btn_updata).performClick();
        assertTrue(nextStarted(SimpleWebActivity.class)
                .getStringExtra("url").contains("webview/upload_article.html"));
    }
}
