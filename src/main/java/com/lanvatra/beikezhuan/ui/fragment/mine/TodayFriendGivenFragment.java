/*
 * Shows one tier of a friend list in a pull-to-refresh list. The tier is chosen by the "type"
 * argument, and a presenter variant is picked by the "isShowFriend" flag. onCreate reads the
 * arguments and a user level from SpUtils. onViewCreated then picks the empty and lock tip texts
 * from level, flag and type, and wires refresh and load-more to the presenter with the raw type
 * string. The presenter calls back setSummary, whose count and amount are stored for later views,
 * then showFriendList, showLockedView and the state callbacks. These swap error, empty or lock
 * views into two FrameLayout containers, which hideStateViews clears.
 */
package com.lanvatra.beikezhuan.ui.fragment.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.BottomNavigationEvent;
import com.lanvatra.beikezhuan.presenter.bean.FriendListBean;
import com.lanvatra.beikezhuan.ui.adapter.FissionFragmentAdapter2;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseRecycleFragment;
import com.lanvatra.beikezhuan.utils.RecycleViewDivider;
import com.lanvatra.dazhongzixun.R;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import unnamed.FissionModel;
import unnamed.FissionPresenter;
import unnamed.FissionPresenterFactory;
import unnamed.FissionView;
import unnamed.BasePresenter;
import org.greenrobot.eventbus.EventBus;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.SpUtils;

public class TodayFriendGivenFragment extends BaseRecycleFragment<FissionPresenter, FissionModel> implements FissionView {

    public FrameLayout flAbnormalContainer;
    public RelativeLayout rlRoot;
    public FrameLayout flLoadMoreAbnormalContainer;
    public RecyclerView recycleView;
    public SmartRefreshLayout refreshLayout;

    public FissionFragmentAdapter2 fissionAdapter;
    /**
     * Kept as the raw "type" string. onViewCreated parses it with Integer.parseInt, so a missing
     * or non-numeric value throws NumberFormatException there, while the presenter receives it
     * unparsed.
     */
    public String fissionType;
    /**
     * friendCount and totalAmount are filled by setSummary and read only when a later view is
     * built; a summary that arrives after the empty or lock view exists does not update it.
     */
    public String friendCount;
    public String totalAmount;
    /**
     * Stays null for types outside the switch cases; TextView then shows nothing for it.
     */
    public String emptyTips;
    /**
     * Set only on the non-friend path for types 1 to 3, and read by showLockedView.
     */
    public String levelTips;
    public int userLevel;
    /**
     * Loaded in onViewCreated; types 1 to 3 read indices 0 to 2, so the array needs at least three
     * entries.
     */
    public String[] levelTitles = null;
    /**
     * Remains false when no arguments were given.
     */
    public boolean showFriend = false;

    public static TodayFriendGivenFragment newInstance(Bundle bundle) {
        TodayFriendGivenFragment fragment = new TodayFriendGivenFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_today_friend_given;
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        // Reads showFriend, so the right presenter variant comes back only if this runs after
        // onCreate has read the arguments.
        return FissionPresenterFactory.create(showFriend);
    }

    /**
     * Arguments are read here, before onViewCreated, which parses fissionType and branches on
     * showFriend; the level is read through the application context rather than the fragment's.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fissionType = bundle.getString("type");
            showFriend = bundle.getBoolean("isShowFriend");
        }
        userLevel = SpUtils.getInt(MyApplication.getContext(), "user_level");
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Looked up here because onViewCreated runs when the fragment is attached and its
        // resources are available.
        levelTitles = getResources().getStringArray(R.array.today_fission_given);

        // Levels 3 and 99, or the friend flag, use the first set of tips for types 1 to 5 and
        // leave levelTips null. Every other level uses the second set for types 1 to 3 and takes
        // levelTips from levelTitles[type - 1]. For example, level 2, showFriend false and type
        // "2" give the second tip of that set and levelTitles[1].
        if (userLevel == 3 || userLevel == 99 || showFriend) {
            switch (Integer.parseInt(fissionType)) {
                case 1:
                    emptyTips = "\u6682\u65e0\u4e00\u7ea7\u597d\u53cb\uff0c\u5feb\u53bb\u9080\u8bf7\u8d5a\u94b1\u5427";
                    break;
                case 2:
                    emptyTips = "\u6682\u65e0\u4e8c\u7ea7\u597d\u53cb\uff0c\u5feb\u53bb\u9080\u8bf7\u8d5a\u94b1\u5427";
                    break;
                case 3:
                    emptyTips = "\u6682\u65e0\u4e09\u7ea7\u597d\u53cb\uff0c\u5feb\u53bb\u9080\u8bf7\u8d5a\u94b1\u5427";
                    break;
                case 4:
                    emptyTips = "\u6682\u65e0\u56db\u7ea7\u597d\u53cb\uff0c\u5feb\u53bb\u9080\u8bf7\u8d5a\u94b1\u5427";
                    break;
                case 5:
                    emptyTips = "\u6682\u65e0\u4e94\u7ea7\u597d\u53cb\uff0c\u5feb\u53bb\u9080\u8bf7\u8d5a\u94b1\u5427";
                    break;
                default:
                    break;
            }
        } else {
            switch (Integer.parseInt(fissionType)) {
                case 1:
                    emptyTips = "\u62b1\u6b49\uff0c\u6682\u65e0\u65e0\u9650\u7ea7\u4ee3\u7406";
                    levelTips = levelTitles[0];
                    break;
                case 2:
                    emptyTips = "\u62b1\u6b49\uff0c\u6682\u65e0\u4e00\u7ea7\u4ee3\u7406";
                    levelTips = levelTitles[1];
                    break;
                case 3:
                    emptyTips = "\u62b1\u6b49\uff0c\u6682\u65e0\u4e8c\u7ea7\u4ee3\u7406";
                    levelTips = levelTitles[2];
                    break;
                default:
                    break;
            }
        }

        flAbnormalContainer = view.findViewById(R.id.fl_abnormal_container);
        rlRoot = view.findViewById(R.id.rl_root);
        flLoadMoreAbnormalContainer = view.findViewById(R.id.fl_loadmore_abnormal_container);

        recycleView = view.findViewById(R.id.recycleview);
        recycleView.setLayoutManager(new LinearLayoutManager(context));

        // Adds a #ECECEC divider of size 1 between rows through RecycleViewDivider.
        recycleView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#ECECEC")));
        refreshLayout = view.findViewById(R.id.srf_news);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(manager);
        recycleView.setMotionEventSplittingEnabled(false);
        recycleView.setNestedScrollingEnabled(false);

        // The adapter receives the same flag and parsed type that chose the texts above, so a
        // non-numeric type would already have failed earlier.
        fissionAdapter = new FissionFragmentAdapter2(this, showFriend, Integer.parseInt(fissionType));
        recycleView.setAdapter(fissionAdapter);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setPrimaryColors(Color.WHITE);
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38f);
        refreshLayout.setFooterHeight(38f);
        // Load-more starts off and is switched on only through setRefreshEnabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);

        BezierCircleHeader header = (BezierCircleHeader) refreshLayout.getRefreshHeader();
        header.setPrimaryColors(Color.WHITE, context.getResources().getColor(R.color.colorPrimary));

        RefreshFooter footLayout = refreshLayout.getRefreshFooter();
        if (footLayout != null) {
            footLayout.setPrimaryColors(context.getResources().getColor(R.color.colorPrimary), Color.WHITE);
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The type string is the only request parameter; the presenter's mode was already
                // fixed from showFriend when it was created.
                presenter.refresh(fissionType);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMore(fissionType);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the base-class hasLoaded flag is set, no automatic refresh is started.
        if (hasLoaded) {
            return;
        }
        // The listeners from onViewCreated are installed by now, so this refresh reaches
        // presenter.refresh(fissionType).
        refreshLayout.autoRefresh();
    }

    @Override
    public void showFriendList(List<FriendListBean.UserListsBean> lists, boolean isRefresh) {
        recycleView.setVisibility(View.VISIBLE);
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Passes the summary stored by setSummary, so the header values appear only if setSummary
        // came before this call; the true and empty-string arguments are the same on every call.
        fissionAdapter.updateData(lists, true, friendCount, totalAmount, "");
    }

    @Override
    public void setSummary(String count, String amount) {
        friendCount = count;
        totalAmount = amount;
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        // Despite its name, this toggles load-more, not pull-to-refresh.
        refreshLayout.setEnableLoadMore(enable);
    }

    @Override
    public void clearData() {
        fissionAdapter.clearData();
    }

    @Override
    public void showLockedView(boolean isInvite, String price1, String price2, String price3) {
        // Only isInvite true changes the screen: the list is hidden and a lock layout showing
        // levelTips and the stored summary is put into the main container.
        if (isInvite) {
            recycleView.setVisibility(View.INVISIBLE);
            View lockView = getLayoutInflater().inflate(R.layout.view_lock, rlRoot, false);
            LinearLayout llFishTips = lockView.findViewById(R.id.ll_fish_tips2);
            LinearLayout llProxyTips = (LinearLayout) lockView.findViewById(R.id.ll_proxy);
            LinearLayout llTopContent = (LinearLayout) lockView.findViewById(R.id.ll_top_content);
            llTopContent.setVisibility(View.VISIBLE);
            TextView tvLeft = (TextView) lockView.findViewById(R.id.tv_top_content_left);
            TextView tvRight = (TextView) lockView.findViewById(R.id.tv_top_content_right);
            TextView tips = (TextView) lockView.findViewById(R.id.tv_tips3);
            tips.setText(levelTips);
            // The left and right texts keep their layout defaults when the summary is null or
            // empty. For example, count "8" and amount "12.5" are inserted between fixed prefix
            // and suffix strings.
            if (!TextUtils.isEmpty(friendCount)) {
                tvLeft.setText("\u5171" + friendCount + "\u4eba");
            }
            if (!TextUtils.isEmpty(totalAmount)) {
                tvRight.setText("\u603b\u8ba1\uff1a" + totalAmount + "\u5143");
            }
            if ((userLevel == 3 || userLevel == 99) && showFriend) {
            }
            if (userLevel == 2 && showFriend) {
            }
            if (userLevel == 2 && showFriend) {
            }
            // showFriend chooses which of the two tip blocks is visible; the other one is GONE so
            // that it takes no space.
            if (showFriend) {
                llFishTips.setVisibility(View.VISIBLE);
                llProxyTips.setVisibility(View.GONE);
            } else {
                llFishTips.setVisibility(View.GONE);
                llProxyTips.setVisibility(View.VISIBLE);
            }
            flAbnormalContainer.addView(lockView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            flAbnormalContainer.setVisibility(View.VISIBLE);
            // The locked state ends the refresh as failed, the same as a network error.
            refreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void showNoMoreData() {
        // noMoreDataView comes from the base class and must be removed by hideStateViews before it
        // is added again, since a View may have only one parent.
        flLoadMoreAbnormalContainer.addView(noMoreDataView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        flLoadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showLoadMoreError() {
        //正常页面时，加载更多请求出错
        flLoadMoreAbnormalContainer.addView(loadMoreErrorView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        flLoadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        // Reports the load as failed so that the footer can be pulled again.
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void showNetworkError() {
        //此页面有各种子布局，先将他们隐藏
        recycleView.setVisibility(View.INVISIBLE);

        flAbnormalContainer.addView(networkErrorView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        flAbnormalContainer.setVisibility(View.VISIBLE);
        // The refresh is finished as failed, which stops the header animation in its error state.
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void showEmptyView() {

        //此页面有各种子布局，先将他们隐藏
        recycleView.setVisibility(View.INVISIBLE);

        // Uses a different layout from the plain empty view: it adds the summary row, the tip
        // chosen in onViewCreated and a jump button.
        placeholderView = getLayoutInflater().inflate(R.layout.view_empty_jump2, rlRoot, false);

        Button btnJump = (Button) placeholderView.findViewById(R.id.btn_empty_jump);
        final TextView tvTips = (TextView) placeholderView.findViewById(R.id.tv_empty_tips);
        LinearLayout llContent = (LinearLayout) placeholderView.findViewById(R.id.ll_top_content);
        TextView tvLeft = (TextView) placeholderView.findViewById(R.id.tv_top_content_left);
        TextView tvRight = (TextView) placeholderView.findViewById(R.id.tv_top_content_right);
        llContent.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(friendCount)) {
            tvLeft.setText("\u5171" + friendCount + "\u4eba");
        }
        if (!TextUtils.isEmpty(totalAmount)) {
            tvRight.setText("\u603b\u8ba1\uff1a" + totalAmount + "\u5143");
        }
        tvTips.setText(emptyTips);

        // Finishes the host activity when there is one, then posts a BottomNavigationEvent on the
        // default EventBus for any registered subscriber; the event is posted even when
        // getActivity() returns null.
        btnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity rootFragment = getActivity();
                if (rootFragment != null) {
                    rootFragment.finish();
                }
                BottomNavigationEvent event = new BottomNavigationEvent("bottomnavigationcurrentposition_team");
                EventBus.getDefault().post(event);
            }
        });

        flAbnormalContainer.addView(placeholderView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        flAbnormalContainer.setVisibility(View.VISIBLE);

        // Finished as a success, since an empty list is not an error.
        refreshLayout.finishRefresh();
    }

    @Override
    public void hideStateViews() {
        // The main container becomes INVISIBLE and keeps its space, while the load-more container
        // becomes GONE; each is touched only while visible.
        if (flAbnormalContainer != null && flAbnormalContainer.getVisibility() == View.VISIBLE) {
            //move child views need
            flAbnormalContainer.removeAllViews();
            flAbnormalContainer.setVisibility(View.INVISIBLE);
        }
        if (flLoadMoreAbnormalContainer != null && flLoadMoreAbnormalContainer.getVisibility() == View.VISIBLE) {
            //move child views need
            flLoadMoreAbnormalContainer.removeAllViews();
            flLoadMoreAbnormalContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRetryClick(View v) {
        // autoRefresh fires onRefresh, so a retry repeats presenter.refresh(fissionType).
        refreshLayout.autoRefresh();
    }

    /**
     * Static accessor for the raw type string of the given fragment.
     */
    public static String getFissionType(TodayFriendGivenFragment todayFriendGivenFragment) {
        return todayFriendGivenFragment.fissionType;
    }
}
