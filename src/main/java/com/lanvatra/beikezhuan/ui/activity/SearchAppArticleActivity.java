/*
 * Drives a search screen that switches between a start state (search history plus a two-column
 * grid of hot words) and a results state (a load-more article list, or an error or empty view
 * placed in a frame over it). A query submitted from the keyboard or the search text button is
 * saved to a capped local history, kept as currentQuery and sent to the presenter with refresh
 * set. Scrolling to the bottom asks for the next page with refresh cleared. The presenter answers
 * through the view callbacks, which stop the load-more spinner and choose whether the list or the
 * frame is visible. History lives in preferences as one string with each entry followed by the
 * separator "&%#9&", so queries that contain it are refused.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.HotWordBean;
import com.lanvatra.beikezhuan.presenter.bean.SearchArticleBean;
import com.lanvatra.beikezhuan.ui.adapter.SearchArticleAdapter;
import com.lanvatra.beikezhuan.ui.adapter.SearchGridAdapter;
import com.lanvatra.beikezhuan.ui.adapter.SearchHistoryAdapter;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BasePresenter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import unnamed.ScreenUtil;
import unnamed.SearchAppArticleModel;
import unnamed.SearchAppArticlePresenter;
import unnamed.SearchAppArticleView;
import unnamed.SpUtils;
import unnamed.StatusBarUtil;
import unnamed.ToastUtils2;
import unnamed.PresenterFactory;

/**
 * Serves as the MVP view for the search presenter and as the one click listener for the
 * clear-history and search buttons, with onClick dispatching on the view id.
 */
public class SearchAppArticleActivity extends BaseMVPCompatActivity<SearchAppArticlePresenter, SearchAppArticleModel> implements SearchAppArticleView, View.OnClickListener {

    public SearchView mSearchview;
    public TextView mTvSearch;

    public LinearLayout mLlHistory;
    public TextView mTvHistoryEmpty;
    public LinearLayout mLlHistoryList;
    public SearchHistoryAdapter adapter;

    public SmartRefreshLayout mRefreshLayout;
    public RecyclerView mRvArticles;
    /**
     * Last submitted query; load-more and the retry button reuse it, so it has to be set before a
     * search is sent.
     */
    public String currentQuery;
    public SearchArticleAdapter articleAdapter;
    /**
     * Frame that addView fills with one error or empty view at a time; it and mRvArticles are
     * shown alternately.
     */
    public FrameLayout otherLayout;
    public RecyclerView mRvSearch;
    public SearchGridAdapter gridAdapter;
    public ConstraintLayout clHotWords;

    @Override
    public int getLayoutId() {
        return R.layout.activity_searchapp_article_new;
    }

    @Override
    public void initViews(Bundle bundle) {

        clHotWords = findViewById(R.id.cl_hot_words);
        mRvSearch = findViewById(R.id.rv_search);
        mRvSearch.setLayoutManager(new GridLayoutManager(this, 2));
        gridAdapter = new SearchGridAdapter(this);
        mRvSearch.setAdapter(gridAdapter);

        otherLayout = findViewById(R.id.fl_content_other);

        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        mSearchview = findViewById(R.id.sv_app_article);
        mTvSearch = findViewById(R.id.tv_app_article);
        mTvSearch.setOnClickListener(this);

        //历史搜索
        mLlHistory = findViewById(R.id.ll_search_history);
        mTvHistoryEmpty = findViewById(R.id.tv_searchhistory_none);
        mLlHistoryList = findViewById(R.id.ll_searchhistory_list);
        RecyclerView mRvHistory = findViewById(R.id.rv_searchhistory);
        TextView clear = findViewById(R.id.tv_searchhistory_clear);
        mRvHistory.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchHistoryAdapter(this);
        mRvHistory.setAdapter(adapter);
        clear.setOnClickListener(this);

        //搜索内容容器
        mRefreshLayout = findViewById(R.id.srf_searcharticle_content);
        mRvArticles = findViewById(R.id.rv_searcharticle);
        mRvArticles.setLayoutManager(new LinearLayoutManager(this));
        articleAdapter = new SearchArticleAdapter(this);
        mRvArticles.setAdapter(articleAdapter);

        // Reaches the SearchView's inner EditText through the support library id search_src_text
        // so its text size can be set to 14dp.
        EditText searchEditText = mSearchview.findViewById(R.id.search_src_text);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mSearchview.setQueryHint("搜索你感兴趣的内容");
        // Keeps the field expanded rather than collapsed to an icon, so the requestFocus call
        // below lands on the text box.
        mSearchview.setIconifiedByDefault(false);
        mSearchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Focus is dropped before the empty check, so even an empty submit leaves the
                // field unfocused.
                mSearchview.clearFocus();
                if (TextUtils.isEmpty(query)) {
                    return false;
                }
                currentQuery = query;
                saveSearchHistory(query);

                // true marks a fresh search; the load-more listener passes false for later pages.
                presenter.search(query, true);

                // INVISIBLE keeps the history block's space, while hot words use GONE and
                // collapse.
                mLlHistory.setVisibility(View.INVISIBLE);

                clHotWords.setVisibility(View.GONE);

                mRefreshLayout.setVisibility(View.VISIBLE);
                showLoading("请稍后");
                // Returning false leaves SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text returns to the start state: button disabled, history and hot
                // words shown, results hidden, and history re-read so the entry saved by the last
                // search appears.
                if (TextUtils.isEmpty(newText)) {
                    mTvSearch.setEnabled(false);
                    mLlHistory.setVisibility(View.VISIBLE);
                    clHotWords.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.INVISIBLE);
                    updateHistoryView();
                } else {
                    mTvSearch.setEnabled(true);
                }
                return false;
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Nothing loads before a first query exists.
                if (!TextUtils.isEmpty(currentQuery)) {
                    presenter.search(currentQuery, false);
                }
            }
        });
        mSearchview.requestFocus();

        updateHistoryView();
        // presenter comes from the base class; this check skips the hot-word request when it was
        // not created.
        if (presenter != null) {
            presenter.loadHotWords();
        }

        Intent intent = getIntent();
        if (intent != null) {
            String content = intent.getStringExtra("content");
            if (!TextUtils.isEmpty(content)) {
                // submit=false only fills the box; onQueryTextChange then enables the search
                // button, but the user still has to submit.
                mSearchview.setQuery(content, false);
            }
        }
    }


    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return PresenterFactory.createPresenter();
    }

    @Override
    public void showNetworkError(final boolean isRefresh) {
        // Ends the load-more animation whether the failed request was a first page or a later one.
        mRefreshLayout.finishLoadMore();
        ToastUtils2.show("请求失败");
        View errorView = getLayoutInflater().inflate(R.layout.view_network_error, otherLayout, false);
        Button mBtRetry = errorView.findViewById(R.id.bt_retry);
        mBtRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries with the same query and the same refresh flag, so a failed later-page
                // request is retried as load-more, not as a new search.
                presenter.search(currentQuery, isRefresh);
            }
        });

        addView(errorView);
        dismissLoading();
    }

    @Override
    public void showNoMoreData() {
        // Only stops the spinner; the articles already shown stay on screen.
        ToastUtils2.show("没有更多数据了");
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void showEmpty() {
        dismissLoading();
        View emptyView = getLayoutInflater().inflate(R.layout.view_empty, otherLayout, false);
        addView(emptyView);
        mRefreshLayout.finishLoadMore();

    }

    @Override
    public void showArticles(ArrayList<SearchArticleBean> mList, boolean isRefresh) {
        dismissLoading();
        // isRefresh goes to the adapter, which decides between replacing and appending. The frame
        // is then hidden so an earlier error or empty view no longer covers the list.
        articleAdapter.addArticles(mList, isRefresh);
        mRefreshLayout.finishLoadMore();
        otherLayout.setVisibility(View.INVISIBLE);
        mRvArticles.setVisibility(View.VISIBLE);
    }

    /**
     * Re-reads stored history on every call. With no entries, the placeholder text shows and the
     * adapter keeps its old rows.
     */
    public final void updateHistoryView() {
        List<String> history = loadSearchHistory();
        if (history.isEmpty()) {
            mTvHistoryEmpty.setVisibility(View.VISIBLE);
            mLlHistoryList.setVisibility(View.INVISIBLE);
        } else {
            mTvHistoryEmpty.setVisibility(View.INVISIBLE);
            mLlHistoryList.setVisibility(View.VISIBLE);
            adapter.replaceHistory(history);
        }
    }

    /**
     * Removes the first entry equal to history and writes the rest back, so stored "a&%#9&b&%#9&"
     * minus "a" becomes "b&%#9&". If nothing or only one empty entry remains, the preference is
     * cleared and the view refreshed; the rewrite path does not refresh the view here.
     */
    public void removeSearchHistory(String history) {
        if (TextUtils.isEmpty(history)) {
            return;
        }
        String historyStr = SpUtils.getString(MyApplication.getContext(), "search_history", "sp_search_history");
        // split treats the separator as a regex, but each of its characters is literal there;
        // trailing empty pieces are dropped, so the final separator leaves no blank entry.
        String[] split = historyStr.split("&%#9&");
        List<String> historyList = new ArrayList<>(Arrays.asList(split));
        if (historyList.size() > 0) {
            for (int i = 0; i < historyList.size(); i++) {
                if (history.equals(historyList.get(i))) {
                    historyList.remove(i);
                    break;
                }
            }

        }

        if (historyList.size() > 0) {
            // A lone empty piece means the stored text held no entries.
            if (historyList.size() == 1 && TextUtils.isEmpty(historyList.get(0))) {
                SpUtils.clear(this,  "sp_search_history");
                updateHistoryView();
                return;
            }
            StringBuilder historyStrBuilder = new StringBuilder();
            for (int i = 0; i < historyList.size(); i++) {
                historyStrBuilder.append(historyList.get(i) + "&%#9&");
            }
            SpUtils.putString(MyApplication.getContext(),"search_history", historyStrBuilder.toString(), "sp_search_history");
        } else {
            SpUtils.clear(this,  "sp_search_history");
            updateHistoryView();
        }
    }

    /**
     * Moves or inserts query at the front and trims to ten. Example: with ten stored entries and a
     * new query, the list grows to eleven and the last, oldest one is dropped. A query already
     * present is removed first and re-added at index 0, so the count stays the same.
     */
    public void saveSearchHistory(String query) {
        // Queries that contain the separator are skipped, since they would split into several
        // entries on the next load.
        if (TextUtils.isEmpty(query)||query.contains("&%#9&")){
            return;
        }
        String historyStr = SpUtils.getString(MyApplication.getContext(), "search_history", "sp_search_history");
        String[] split = historyStr.split("&%#9&");
        List<String> historyList = new ArrayList<>(Arrays.asList(split));
        if (historyList.size() > 0) {
            for (int i = 0; i < historyList.size(); i++) {
                if (query.equals(historyList.get(i))) {
                    historyList.remove(i);
                    break;
                }
            }
            historyList.add(0, query);

            if (historyList.size() > 10) {
                historyList.remove(historyList.size() - 1);
            }
            StringBuilder historyStrBuilder = new StringBuilder();
            for (int i = 0; i < historyList.size(); i++) {
                historyStrBuilder.append(historyList.get(i) + "&%#9&");
            }
            SpUtils.putString(MyApplication.getContext(),"search_history", historyStrBuilder.toString(), "sp_search_history");
        } else {
            // Reached when the stored text splits into no pieces, for example when it holds only
            // separators.
            SpUtils.putString(MyApplication.getContext(),"search_history", query + "&%#9&", "sp_search_history");
        }

    }

    /**
     * Static, so it needs no activity instance; it returns newest first, the order
     * saveSearchHistory writes. Text with no entries splits to one empty string, which is removed
     * here so callers get an empty list.
     */
    public static List<String> loadSearchHistory() {
        String historyStr = SpUtils.getString(MyApplication.getContext(), "search_history", "sp_search_history");
        String[] split = historyStr.split("&%#9&");
        List<String> historyList = new ArrayList<>(Arrays.asList(split));
        if (historyList.size() == 1) {
            if (TextUtils.isEmpty(historyList.get(0))) {
                historyList.clear();
            }
        }
        return historyList;
    }

    /**
     * submit=true fires onQueryTextSubmit, which saves history, runs the search and sets
     * currentQuery; the assignment after it sets the same value again.
     */
    public void setQueryText(String query) {
        mSearchview.setQuery(query, true);
        this.currentQuery = query;
    }

    /**
     * Saves history, then submits through the SearchView, whose listener saves the same query
     * again; because a duplicate is removed before insertion, it still appears once, at the front.
     */
    public void submitSearch(String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        saveSearchHistory(query);
        mSearchview.setQuery(query, true);
        this.currentQuery = query;
    }

    @Override
    public void showHotWords(HotWordBean mHotWordBean) {
        // A null bean or list is ignored, leaving the grid as it was.
        if (mHotWordBean != null && mHotWordBean.mList != null) {
            Logger.wtf("获取到数据");
            gridAdapter.addHotWords(mHotWordBean.mList);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_searchhistory_clear:

                // Clears the stored history by its preference name, then redraws the empty state.
                SpUtils.clear(this,  "sp_search_history");
                updateHistoryView();

                break;
            case R.id.tv_app_article:
                CharSequence query = mSearchview.getQuery();
                if (TextUtils.isEmpty(query)) {
                    ToastUtils2.show("请输入正确的搜索内容");
                    return;
                }
                // Same separator rule as saveSearchHistory, but here the user is told with a toast
                // instead of the query being skipped silently.
                if (query.toString().contains("&%#9&")){
                    ToastUtils2.show("您的输入不合法");
                    return;
                }

                currentQuery = query.toString();
                saveSearchHistory(currentQuery);
                // Old results are cleared at once so they do not show while the new search is
                // pending.
                articleAdapter.clearArticles();
                presenter.search(currentQuery, true);
                mLlHistory.setVisibility(View.INVISIBLE);
                clHotWords.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                mSearchview.clearFocus();
                showLoading("请稍后");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while overlayView is visible, so pressing it does nothing until the
        // overlay is hidden.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public View overlayView;

    /**
     * Keeps one child in the frame and hides the article list whenever the frame is shown;
     * showArticles switches the two back.
     */
    public void addView(View view) {
        if (otherLayout != null) {
            otherLayout.removeAllViews();
            otherLayout.addView(view);
            otherLayout.setVisibility(View.VISIBLE);
            mRvArticles.setVisibility(View.INVISIBLE);
        }
    }
}
