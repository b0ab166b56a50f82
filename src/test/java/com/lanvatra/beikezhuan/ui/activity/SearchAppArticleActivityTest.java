package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.row;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.ContentState;
import com.lanvatra.dazhongzixun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Searching articles — hot words, a search (api/search) with its history, and the input rules. */
@RunWith(RobolectricTestRunner.class)
public class SearchAppArticleActivityTest {

    private SearchAppArticleActivity screen;

    @Before
    public void setUp() {
        BackendServer.reset();
        screen = launch(SearchAppArticleActivity.class, null);
    }

    @After
    public void tearDown() {
        closeAll();
    }

    private void search(String text) {
        screen.mSearchview.setQuery(text, false);
        screen.findViewById(R.id.tv_app_article).performClick();
    }

    @Test
    public void searchShowsTheMatchingArticlesAndRemembersTheWords() {
        waitUntil("hot words", () -> screen.gridAdapter.getItemCount() == ContentState.of(BackendServer.state()).seedHotWords.size());

        search("手机");
        waitUntil("results", () -> screen.articleAdapter.getItemCount() == 2);
        assertEquals("手机电池不耐用？这几个设置记得关闭", screen.articleAdapter.articles.get(0).mTitle);
        // a result row shows neither the feed's 置顶 nor its 转发赚 label
        View row = row(screen.mRvArticles, 0);
        assertEquals(View.GONE, row.findViewById(R.id.tv_top).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_tag).getVisibility());
        assertEquals(Arrays.asList("手机"), SearchAppArticleActivity.loadSearchHistory());
        assertEquals(Integer.valueOf(1), ContentState.of(BackendServer.state()).searches.get("手机"));
    }

    @Test
    public void nothingFoundShowsTheEmptyView() {
        search("火星");
        waitUntil("empty view", () -> screen.otherLayout.getChildCount() == 1);
        assertEquals(0, screen.articleAdapter.getItemCount());
    }

    @Test
    public void emptyOrReservedInputIsNotSearched() {
        search("");
        assertEquals("请输入正确的搜索内容", ShadowToast.getTextOfLatestToast());
        search("a&%#9&b");
        assertEquals("您的输入不合法", ShadowToast.getTextOfLatestToast());
        assertTrue(SearchAppArticleActivity.loadSearchHistory().isEmpty());
    }

    @Test
    public void historyKeepsTheTenNewestWordsOnce() {
        for (int i = 0; i < 12; i++) {
            screen.saveSearchHistory("w" + i);
        }
        screen.saveSearchHistory("w5");

        assertEquals(Arrays.asList("w5", "w11", "w10", "w9", "w8", "w7", "w6", "w4", "w3", "w2"),
                SearchAppArticleActivity.loadSearchHistory());
    }

    @Test
    public void aHotWordFromHomeFillsTheBoxWithoutSearching() {
        SearchAppArticleActivity opened = launch(SearchAppArticleActivity.class,
                new Intent(app(), SearchAppArticleActivity.class).putExtra("content", "健康"));

        assertEquals("健康", opened.mSearchview.getQuery().toString());
        assertTrue(SearchAppArticleActivity.loadSearchHistory().isEmpty());
    }
}
