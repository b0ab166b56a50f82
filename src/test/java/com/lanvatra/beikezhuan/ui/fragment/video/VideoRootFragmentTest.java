package com.lanvatra.beikezhuan.ui.fragment.video;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvatra.beikezhuan.ui.activity.ChannelActivity;
import com.lanvatra.beikezhuan.ui.activity.HotListActivity;
import com.lanvatra.beikezhuan.ui.activity.SearchAppArticleActivity;
import com.lanvatra.beikezhuan.ui.activity.SimpleWebActivity;
import com.lanvatra.dazhongzixun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import me.yokeyword.fragmentation.SupportActivity;
import unnamed.SpUtils;

/** The video channels and the page's entries (sign-in, upload page, hot list, search), the videos of a channel, the new channel order kept. */
@RunWith(RobolectricTestRunner.class)
public class VideoRootFragmentTest {

    /** A screen holding the video page, as a tab host would. */
    public static class Host extends SupportActivity {
        VideoRootFragment root = new VideoRootFragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fl_root);
            setContentView(container);
            loadRootFragment(R.id.fl_root, root);
        }
    }

    private VideoRootFragment root;

    @Before
    public void setUp() {
        loggedIn("13800000006");
        root = launch(Host.class, null).root;
        waitUntil("channels", () -> root.tabLayout.getTabCount() == 4);
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void videoChannelsAndTheSignInEntryAreShown() {
        assertEquals(Arrays.asList("推荐", "搞笑", "美食", "旅行"), root.tabNames);
        assertEquals(View.VISIBLE, root.signInLayout.getVisibility());
        assertEquals("签到", root.signText.getText().toString());
    }

    @Test
    public void theFirstChannelListsItsVideos() {
        waitUntil("videos", () -> {
            for (Fragment page : root.getChildFragmentManager().getFragments()) {
                if (page instanceof VideoListFragment && "101".equals(((VideoListFragment) page).tagId)) {
                    return ((VideoListFragment) page).adapter.getItemCount() == 6;
                }
            }
            return false;
        });
    }

    @Test
    public void theNewChannelOrderIsKept() {
        root.getView().findViewById(R.id.iv_article_more).performClick();
        Intent editor = nextStarted(ChannelActivity.class);
        assertEquals(Arrays.asList("推荐", "搞笑", "美食", "旅行"), editor.getStringArrayListExtra("strings"));

        Intent result = new Intent().putStringArrayListExtra("strings", new ArrayList<>(Arrays.asList("推荐", "旅行", "美食", "搞笑")));
        root.onActivityResult(100, Activity.RESULT_OK, result);

        assertEquals("101,104,103,102", SpUtils.getString(app(), "usersortedvideoid"));
        assertEquals("旅行", root.tabLayout.getTabAt(1).getText().toString());
    }

    @Test
    public void theEntriesOpenTheirPages() {
        View view = root.getView();
        view.findViewById(R.id.ll_home_sign_in).performClick();
        Intent sign = nextStarted(SimpleWebActivity.class);
        assertEquals("签到", sign.getStringExtra("title"));
        assertTrue(sign.getStringExtra("url").contains("webview/signIn_ad.html"));

        view.findViewById(R.id.ll_home_customer_service).performClick();
        Intent upload = nextStarted(SimpleWebActivity.class);
        assertEquals("上传文章", upload.getStringExtra("title"));
        assertTrue(upload.getStringExtra("url").contains("webview/upload_article.html"));

        view.findViewById(R.id.ll_home_hotlist).performClick();
        assertNotNull(nextStarted(HotListActivity.class));
        view.findViewById(R.id.tv_home_makemoney).performClick();
        assertNotNull(nextStarted(SearchAppArticleActivity.class));
    }
}
