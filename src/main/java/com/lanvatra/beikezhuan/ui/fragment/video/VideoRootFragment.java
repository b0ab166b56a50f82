/*
 * Builds the video section's header and its tab strip. On lazy init the presenter loads tags, and
 * showTags hands them to setupTabs, which orders them against the user's saved order in the
 * preferences key "usersortedvideoid", creates one pager page per tag and styles the tab headers
 * through updateTabs. The channel editor opens from the more icon with request code 100, and
 * onActivityResult rebuilds tagList, the pager and the tabs from the returned names, then saves
 * the new id order for the next load. Header buttons open search, hot list, upload and sign-in
 * pages; the sign-in target comes from showSignInInfo.
 */
package com.lanvatra.beikezhuan.ui.fragment.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.DialogBean;
import com.lanvatra.beikezhuan.presenter.bean.PictureBean;
import com.lanvatra.beikezhuan.presenter.bean.RedPaperEvent;
import com.lanvatra.beikezhuan.presenter.bean.ShieldDownloadBean;
import com.lanvatra.beikezhuan.presenter.bean.TagBean;
import com.lanvatra.beikezhuan.presenter.bean.UserInfoBean;
import com.lanvatra.beikezhuan.ui.activity.ChannelActivity;
import com.lanvatra.beikezhuan.ui.activity.HotListActivity;
import com.lanvatra.beikezhuan.ui.activity.SearchAppArticleActivity;
import com.lanvatra.beikezhuan.ui.adapter.MyVideoFragmentAdapter;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseRecycleFragment;
import com.lanvatra.beikezhuan.widget.ViewPagerFixed;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppNavigator;
import unnamed.BasePresenter;
import unnamed.ContentApi;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import unnamed.SpUtils;
import unnamed.ScreenUtil;
import unnamed.StatusBarUtil;
import unnamed.VideoRootPresenter;
import unnamed.VideoRootPresenterFactory;
import unnamed.VideoRootView;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

/**
 * Describe: 视频分类
 */
public class VideoRootFragment extends BaseRecycleFragment<VideoRootPresenter, ContentApi> implements VideoRootView, View.OnClickListener {

    public TabLayout tabLayout;
    public LinearLayout signInLayout;
    public LinearLayout customerServiceLayout;
    public ViewPagerFixed viewPager;
    public ImageView hotListRedDot;
    public FrameLayout abnormalContainer;
    public ImageView signImage;
    public TextView signText;
    /**
     * Scratch holder that is overwritten for every tab that updateTabs or the selection listener
     * touches. It ends up pointing at whichever tab was handled last, which is not necessarily the
     * selected one.
     */
    public TabViewHolder selectedTab;
    public MyVideoFragmentAdapter pagerAdapter;
    public List<String> tabNames;
    /**
     * Title and target for the sign-in click, filled by showSignInInfo. Both stay null until that
     * call receives a top-right block.
     */
    public String signJumpUrl, signDesc;
    /**
     * Tags in display order. The pager adapter, updateTabs and the channel editor all index into
     * this list, so it has to match the pager's pages position for position.
     */
    public List<TagBean.ListBean> tagList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_root;
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        signImage = view.findViewById(R.id.iv_sign);
        signText = view.findViewById(R.id.tv_sign);
        signInLayout = view.findViewById(R.id.ll_home_sign_in);
        signInLayout.setOnClickListener(this);
        // Sizes the status bar spacer view to the device's status bar height, so the header starts
        // below the status bar.
        StatusBarUtil.setViewHeight(view.findViewById(R.id.view_statusbar), ScreenUtil.getStatusBarHeight(context));
        hotListRedDot = view.findViewById(R.id.iv_home_hotlist_reddot);
        LinearLayout hotListLayout = view.findViewById(R.id.ll_home_hotlist);
        TextView makeMoney = view.findViewById(R.id.tv_home_makemoney);
        customerServiceLayout = view.findViewById(R.id.ll_home_customer_service);

        hotListLayout.setOnClickListener(this);
        makeMoney.setOnClickListener(this);
        customerServiceLayout.setOnClickListener(this);
        abnormalContainer = view.findViewById(R.id.fl_abnormal_container);
        tabNames = new ArrayList<>();
        tabLayout = view.findViewById(R.id.article_tablayout);
        viewPager = view.findViewById(R.id.article_viewpage);
        ImageView tagMore = view.findViewById(R.id.iv_article_more);

        tagMore.setOnClickListener(this);
        // Paired with unregister in onDestroyView. EventBus throws if the same subscriber is
        // registered twice, so these two calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    public final String[] getSortedTagIds() {
        // Splits the saved comma-separated id order, so "3,1,2" gives ["3","1","2"]. It returns
        // null when nothing is stored or the stored text is empty.
        String tagString = SpUtils.getString(MyApplication.getContext(), "usersortedvideoid");
        return (!TextUtils.isEmpty(tagString)) ? tagString.split(",") : null;
    }

    public final void setupTabs(List<TagBean.ListBean> list) {
        // Keeps an untouched copy of the server list, because the merge below removes entries from
        // list itself, which is the caller's list. The copy is used when no saved order applies.
        List<TagBean.ListBean> tagSortedList = new ArrayList<>();
        tagSortedList.addAll(list);
        viewPager.setVisibility(View.VISIBLE);
        tagList.clear();
        //SharedPreferences本地保存的排好序的标签id
        String[] tags = getSortedTagIds();
        boolean isNoSorted = false;
        // Worked case: the server returns ids 1 (is_change 2), 2, 3 and 4, and the saved order is
        // "3,1,2". Tag 1 goes first, left becomes [3, 2], and tags 3 and 2 follow. Since 4 server
        // tags exceed the 3 placed, those 3 are removed from list and tag 4 is appended, giving 1,
        // 3, 2, 4. Saved ids with no matching server tag are ignored.
        if (tags != null && tags.length > 0) { //有序列的处理
            //先装填接口返回的 is_change 为 2 的标签
            for (TagBean.ListBean bean : list) {
                if (bean.getIs_change() == 2) {
                    tagList.add(bean);
                }
            }
            List<String> left = new ArrayList<>(tags.length);
            Collections.addAll(left, tags);
            //从保存的id中剔除已装填的标签
            for (TagBean.ListBean localBean : tagList) {
                String str_id = String.valueOf(localBean.getId());
                for (Iterator<String> it = left.iterator(); it.hasNext(); ) {
                    String index = it.next();
                    if (TextUtils.isEmpty(index))
                        continue;
                    if (str_id.equals(index)) {
                        it.remove();
                    }
                }
            }
            //剩余的id按保存的顺序追加对应的标签
            for (String id : left) {
                for (TagBean.ListBean bean : list) {
                    if (id.equals(String.valueOf(bean.getId()))) {
                        tagList.add(bean);
                    }
                }
            }
            //接口返回的标签未全部装填时，把剩余的追加到末尾
            if (list.size() > tagList.size()) {
                // Removes every already placed tag from list by id, leaving only the server tags
                // not yet placed.
                for (TagBean.ListBean bean : tagList) {
                    int tagId = bean.getId();
                    for (Iterator<TagBean.ListBean> it = list.iterator(); it.hasNext(); ) {
                        TagBean.ListBean basebean = it.next();
                        if (tagId == basebean.getId()) {
                            it.remove();
                        }
                    }
                }
                if (list.size() > 0) {
                    tagList.addAll(list);
                }
            }
            // tagList can be empty here only when the server list was empty, because otherwise the
            // step above appends every unplaced server tag.
            if (tagList.isEmpty()) {
                isNoSorted = true;
            }
        } else {  //无序列的处理
            isNoSorted = true;
        }
        //无序列的处理
        if (isNoSorted) {
            tagList.addAll(tagSortedList);
            tagSortedList.clear();
        }
        for (TagBean.ListBean bean : tagList) {
            tabNames.add(bean.getName());
        }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // A new adapter over tagList sets the pager content. setupWithViewPager then creates one
        // tab per page, which the loop in updateTabs depends on.
        pagerAdapter = new MyVideoFragmentAdapter(getChildFragmentManager(), tagList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        updateTabs();
    }

    public final void updateTabs() {
        selectedTab = null;
        // Expects the tab strip to hold at least tagList.size() tabs. Each tab gets a
        // tablayout_item view with the tab's text copied in, and tab 0 is drawn as selected in
        // 18dp bold; the other tabs keep the layout's own styling.
        for (int i = 0; i < tagList.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tablayout_item);
            selectedTab = new TabViewHolder(tab.getCustomView());
            selectedTab.tabName.setText(tab.getText());
            if (i == 0) {
                selectedTab.tabName.setSelected(true);
                selectedTab.tabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);//字体样式
                selectedTab.tabName.setTypeface(typeface);
            }
        }
        // Adds a new listener on each call. Selected tabs become 18dp bold and deselected ones
        // 16dp normal, and selecting a tab moves the pager without a scroll animation.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                selectedTab = new TabViewHolder(view);
                selectedTab.tabName.setSelected(true);
                selectedTab.tabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);//字体样式
                selectedTab.tabName.setTypeface(typeface);
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                selectedTab = new TabViewHolder(tab.getCustomView());
                selectedTab.tabName.setSelected(false);
                selectedTab.tabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);//字体样式
                selectedTab.tabName.setTypeface(typeface);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public static class TabViewHolder {
        public TextView tabName;

        /**
         * Expects a view inflated from tablayout_item, since the tab name label is looked up by
         * tv_tab_name.
         */
        public TabViewHolder(@NonNull View v) {
            tabName = v.findViewById(R.id.tv_tab_name);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Tags are first requested on lazy init rather than in initViews, and onRetryClick repeats
        // the same request.
        presenter.loadTags("2");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getRedPaperEvent(RedPaperEvent event) {


    }

    @Override
    public void showSignInInfo(TagBean dataInfo) {
        // A null result leaves the header untouched, and the sign-in entry shows only when
        // isSignOpen is 1. The icon loads only for a non-empty URL, using sign_in as both
        // placeholder and error image. The jump URL and description are stored even when empty,
        // but the label text changes only for a non-empty description.
        if (dataInfo == null) {
            return;
        }
        if (dataInfo.isSignOpen == 1) {
            signInLayout.setVisibility(View.VISIBLE);
        } else {
            signInLayout.setVisibility(View.GONE);
        }
        TagBean.TopRight mTopRight = dataInfo.mTopRight;
        if (mTopRight != null) {
            if (!TextUtils.isEmpty(mTopRight.mUrl)) {
                Glide.with(MyApplication.getContext()).load(dataInfo.mTopRight.mUrl).placeholder(R.drawable.sign_in).error(R.drawable.sign_in).into(signImage);
            }
            signJumpUrl = dataInfo.mTopRight.mJumpUrl;
            signDesc = dataInfo.mTopRight.mDesc;
            if (!TextUtils.isEmpty(signDesc)) {
                signText.setText(signDesc);
            }
        }
    }

    @Override
    public void showTags(List<TagBean.ListBean> list, boolean refresh) {
        setupTabs(list);
    }

    @Override
    public void showPicture(PictureBean pictureBean, int position) {
    }

    @Override
    public void showUserInfo(UserInfoBean userInfoBean) {
        userInfoBean.getLevel();
        userInfoBean.getAll_money();
    }

    @Override
    public void showShieldDownload(ShieldDownloadBean bean) {

    }

    @Override
    public void showDialog(DialogBean dialogBean) {

    }


    @Override
    public void showEmpty() {
    }

    @Override
    public void showNetworkError() {

        // Hides the pager while keeping its space, and covers it with the inherited network error
        // view; hideAbnormal removes that view again.
        viewPager.setVisibility(View.INVISIBLE);
        abnormalContainer.addView(networkErrorView, MATCH_PARENT, MATCH_PARENT);
        abnormalContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoMoreData() {

    }

    @Override
    public void showLoadMoreError() {

    }

    @Override
    public void hideAbnormal() {
        if (abnormalContainer != null && abnormalContainer.getVisibility() == View.VISIBLE) {
            abnormalContainer.removeAllViews();
            abnormalContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRetryClick(View view) {
        // Skips the request when no presenter exists yet; otherwise it repeats the tag request
        // made in onLazyInitView.
        if (presenter != null) {
            presenter.loadTags("2");
        }
    }

    @Override
    public void clearData() {

    }

    @Override
    public void setCustomerServiceVisible(int isVisible) {
        // Only the value 1 shows the entry; any other value hides it.
        if (isVisible == 1) {
            customerServiceLayout.setVisibility(View.VISIBLE);
        } else {
            customerServiceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code that onClick uses to start ChannelActivity. The result carries
        // the chosen tag names under "strings", in their new order.
        if (requestCode == 100) {//回调指定值
            if (resultCode == Activity.RESULT_OK) {
                //修改用户可修改类
                List<TagBean.ListBean> sortedtagList = new ArrayList<>();
                StringBuffer sortedTagId = new StringBuffer();
                ArrayList<String> list = data.getStringArrayListExtra("strings");
                // Each returned name is matched against the current tagList by name, and the
                // matching tag's id is appended. For example, names ["B", "A"] with ids 7 and 5
                // give the display order B, A and the saved string "7,5". The comma is left out
                // only after the last name, so an unmatched last name leaves a trailing comma,
                // which String.split drops when getSortedTagIds reads it. A null or empty list
                // empties tagList and saves an empty string, which getSortedTagIds reads as no
                // saved order.
                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        String label = list.get(i);
                        for (TagBean.ListBean bean : tagList) {
                            if (label.equals(bean.getName())) {
                                sortedtagList.add(bean);
                                sortedTagId.append(bean.getId());
                                if (i != list.size() - 1) {
                                    sortedTagId.append(",");
                                }
                            }
                        }
                    }
                }
                tagList.clear();
                tagList.addAll(sortedtagList);
                pagerAdapter = null;
                pagerAdapter = new MyVideoFragmentAdapter(getChildFragmentManager(), sortedtagList);
                // Clearing all listeners also removes the one that setupWithViewPager installed to
                // move the pager, which is why onTabSelected in updateTabs calls setCurrentItem
                // itself. Setting the new adapter makes the linked TabLayout rebuild its tabs
                // before updateTabs styles them.
                tabLayout.clearOnTabSelectedListeners();
                viewPager.setAdapter(pagerAdapter);
                //保存修改了的分类id
                SpUtils.putString(MyApplication.getContext(), "usersortedvideoid", sortedTagId.toString());
                updateTabs();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_home_makemoney:
                startNewActivity(SearchAppArticleActivity.class);
                break;
            case R.id.iv_article_more:
                // Sends the tag names and, at the same indexes, each tag's is_change value (held
                // in the list named tagIds). The editor returns names only, and onActivityResult
                // handles them.
                ArrayList<String> tagLabels = new ArrayList<>();
                ArrayList<Integer> tagIds = new ArrayList<>();
                for (TagBean.ListBean bean : tagList) {
                    tagLabels.add(bean.getName());
                    tagIds.add(bean.getIs_change());
                }

                Intent intent = new Intent(getContext(), ChannelActivity.class);
                intent.putStringArrayListExtra("strings", tagLabels);
                intent.putIntegerArrayListExtra("isChange", tagIds);
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_home_customer_service:
                AppNavigator.openWebPage("上传文章", "webview/upload_article.html?", context);
                break;
            case R.id.ll_home_hotlist:
                // Opening the hot list clears its red dot first.
                if (hotListRedDot.getVisibility() == View.VISIBLE) {
                    hotListRedDot.setVisibility(View.GONE);
                }
                startNewActivity(HotListActivity.class);
                break;
            case R.id.ll_home_sign_in:  //点击签到
                // Uses the description and URL stored by showSignInInfo; before that call, both
                // are null.
                AppNavigator.openWebPage(signDesc, signJumpUrl, context);
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return VideoRootPresenterFactory.create();
    }

    @Override
    public void loadData() {
        // Clears any error view first, so the loading view is the overlay's only child while tags
        // load.
        hideAbnormal();
        abnormalContainer.addView(loadingView, MATCH_PARENT, MATCH_PARENT);
        abnormalContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解绑EventBus
        EventBus.getDefault().unregister(this);
    }

}
