/*
 * Shows one group's feed of items in a pull-to-refresh list, loads pages through the presenter and
 * handles taps on envelope rows and jump rows. Each load passes a flag that showGroupData reads:
 * true replaces the list and scrolls to its end, and false puts the batch above the current rows.
 * Tapping a type-1 row stores that row's user, status, id, reward type and position in fields and
 * asks the presenter for the envelope status. showEnvelopeStatus then uses those fields to open
 * the history screen or a dialog. refreshItemStatus updates the stored row when a status comes
 * from the presenter or from an EnvelopeStatusEvent on the EventBus.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvatra.beikezhuan.presenter.bean.EnvelopeStatus;
import com.lanvatra.beikezhuan.presenter.bean.GroupBean;
import com.lanvatra.beikezhuan.ui.adapter.GroupAdapter;
import com.lanvatra.beikezhuan.ui.fragment.home.GroupEnvelopeDialogFragment;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppNavigator;
import unnamed.BasePresenter;
import unnamed.EnvelopeStatusEvent;
import unnamed.GroupModel;
import unnamed.GroupPresenter;
import unnamed.GroupPresenterImpl;
import unnamed.GroupView;
import unnamed.StatusBarUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import org.greenrobot.eventbus.EventBus;

public class GroupActivity extends BaseMVPCompatActivity<GroupPresenter, GroupModel> implements GroupView,View.OnClickListener{

    public Toolbar toolbar;
    public TextView titleView;
    public SmartRefreshLayout refreshLayout;
    public GroupAdapter adapter;
    public RecyclerView recyclerView;
    public int groupId;
    public View emptyView;
    public String groupTitle;
    public ImageView subTitleIcon;
    public View errorView;

    /**
     * Adapter index of the last tapped envelope row. The value -1 means no row has been tapped,
     * and refreshItemStatus does nothing while it holds that value.
     */
    public int listPosition = -1;
    public String avatarUrl;
    public String userName;
    public int status;
    public int itemId;
    public int rewardType;

    /**
     * These static accessors read one field, and the setters below write one field and return the
     * value they just stored. The anonymous listeners use them instead of touching the fields
     * directly.
     */
    public static SmartRefreshLayout getRefreshLayout(GroupActivity groupActivity) {
        return groupActivity.refreshLayout;
    }

    /**
     * Starts the screen for one group. initViews reads the "id" and "title" extras back, and a
     * missing id becomes -1 there.
     */
    public static void launch(Context context, int id, String title) {
        Intent intent = new Intent(context, GroupActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    public static int getGroupId(GroupActivity groupActivity) {
        return groupActivity.groupId;
    }

    public static String getGroupTitle(GroupActivity groupActivity) {
        return groupActivity.groupTitle;
    }

    public static String setAvatarUrl(GroupActivity groupActivity, String avatarUrl) {
        groupActivity.avatarUrl = avatarUrl;
        return groupActivity.avatarUrl;
    }

    public static String setUserName(GroupActivity groupActivity, String userName) {
        groupActivity.userName = userName;
        return groupActivity.userName;
    }

    public static int setStatus(GroupActivity groupActivity, int status) {
        groupActivity.status = status;
        return groupActivity.status;
    }

    public static int setItemId(GroupActivity groupActivity, int itemId) {
        groupActivity.itemId = itemId;
        return groupActivity.itemId;
    }

    public static int setRewardType(GroupActivity groupActivity, int rewardType) {
        groupActivity.rewardType = rewardType;
        return groupActivity.rewardType;
    }

    public static int setListPosition(GroupActivity groupActivity, int listPosition) {
        groupActivity.listPosition = listPosition;
        return groupActivity.listPosition;
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return GroupPresenterImpl.newInstance();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // This is paired with the unregister call in onDestroy; keep the two calls together.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // An id of -1, from a launch without the extra, makes both refresh listeners skip loading,
        // so the list stays empty.
        groupId = intent.getIntExtra("id", -1);
        titleView = (TextView) findViewById(R.id.tv_title);
        groupTitle = intent.getStringExtra("title");
        titleView.setText(TextUtils.isEmpty(groupTitle)?"":groupTitle);
        toolbar = (Toolbar) findViewById(R.id.toolbar_base_activity);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);  //去除默认Title显示
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_16);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarUtils.fitToolbar(this,toolbar);
        subTitleIcon = findViewById(R.id.iv_title_sub);
        subTitleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with the same group id and title this screen was started
                // with.
                GroupDetailActivity.launch(GroupActivity.this, getGroupId(GroupActivity.this), getGroupTitle(GroupActivity.this));
            }
        });


        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv_group);
        adapter = new GroupAdapter();

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        // Pull-down passes false, so showGroupData inserts the new batch above the current rows
        // instead of replacing them.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if(presenter != null&&getGroupId(GroupActivity.this) != -1) {
                    Logger.wtf("红包页刷新操作,实际是加载更多");
                    presenter.loadGroupData(false, getGroupId(GroupActivity.this));
                }
            }
        });
        // Pulling up passes true, so showGroupData replaces the whole list with the batch and
        // scrolls to its last row.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if(presenter != null&&getGroupId(GroupActivity.this) != -1) {
                    Logger.wtf("红包页加载更多操作,实际是刷新");
                    presenter.loadGroupData(true, getGroupId(GroupActivity.this));
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.wtf("条目被点击了");
                // Each item is cast to GroupBean.ItemsBean and getItemType picks the action. Types
                // other than 1, 3 and 4 are ignored.
                GroupBean.ItemsBean itemBean = (GroupBean.ItemsBean) adapter.getData().get(position);
                int itemType = itemBean.getItemType();
                switch (itemType) {
                    case 1:
                        // The presenter request is sent first, and then the tapped row's avatar,
                        // name, status, id, reward type and position are stored.
                        // showEnvelopeStatus and refreshItemStatus read these fields back. Avatar
                        // and name keep their previous values when the row has no user.
                        if(presenter != null&&itemBean != null) {
                            presenter.getEnvelopeStatus(itemBean.id);
                            if(itemBean.user != null) {
                                setAvatarUrl(GroupActivity.this, itemBean.user.avatar);
                                setUserName(GroupActivity.this, itemBean.user.name);
                            }
                            setStatus(GroupActivity.this, itemBean.status);
                            setItemId(GroupActivity.this, itemBean.id);
                            setRewardType(GroupActivity.this, itemBean.rewardType);
                            setListPosition(GroupActivity.this, position);
                        }
                        break;
                    // Types 3 and 4 both navigate with the row's jumpType, jumpTo and category,
                    // and they store no envelope fields.
                    case 3:
                    case 4:
                        //跳转
                        AppNavigator.jumpTo(itemBean.jumpType, itemBean.jumpTo, itemBean.category, GroupActivity.this, 0);
                        break;
                }
            }
        });

        // The first load goes through the load-more listener, so it calls loadGroupData with true
        // and fills the list by replacement.
        refreshLayout.autoLoadMore();
    }

    /**
     * Writes newStatus into the stored row and redraws only that row. It runs only when a row has
     * been tapped and the new status differs from the one stored at tap time, and it does not
     * update the stored status. The bounds check covers a list that has shrunk: with 5 rows,
     * position 4 passes (4 >= 4) and position 5 is skipped.
     */
    public void refreshItemStatus(int newStatus) {
        Logger.wtf("准备刷新条目1");
        if(newStatus != status&&listPosition != -1) {
            List<GroupBean.ItemsBean> itemsBeans = adapter.getData();
            if(itemsBeans.size()-1 >= listPosition) {
                itemsBeans.get(listPosition).status = newStatus;
                Logger.wtf("刷新条目");
                adapter.notifyItemChanged(listPosition);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showEmptyView() {
        // A header state means the current load came from pull-down, and the matching finish call
        // stops that indicator.
        if(refreshLayout.getState().isHeader) {
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadMore();
        }
        if(adapter.getData().isEmpty()) {
            // The error view is inflated once and reused. Tapping it retries through load-more,
            // which reloads by replacement. When rows already exist the error view is not shown
            // and the current rows stay.
            if(errorView == null) {
                (errorView = getLayoutInflater().inflate(R.layout.error_view,null)).findViewById(R.id.ll_error_view)
                        .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(getRefreshLayout(GroupActivity.this) != null) {
                            getRefreshLayout(GroupActivity.this).autoLoadMore();
                        }
                    }
                });
            }
            adapter.setEmptyView(errorView);
        }
    }

    @Override
    public void showGroupData(GroupBean groupBean,boolean isRefresh) {
        if(refreshLayout.getState().isHeader) {
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadMore();
        }
        if(groupBean != null&&groupBean.items!= null&&!groupBean.items.isEmpty()) {
            // The batch is reversed in place before use. Example: batch [A, B, C] becomes [C, B,
            // A], and with isRefresh the list is C, B, A and scrolls to A. A later batch [D, E]
            // becomes [E, D] and is inserted at index 0, which gives E, D, C, B, A.
            Collections.reverse(groupBean.items);
            if(isRefresh) {
                adapter.setNewData(groupBean.items);
                recyclerView.scrollToPosition(groupBean.items.size()-1);
            }else {
                adapter.addData(0,groupBean.items);
            }
        }
        // This check runs after either branch, so an empty or null batch on an empty list also
        // shows the empty view, which is inflated once and cached.
        if(adapter.getData().isEmpty()) {
            if(emptyView == null) {
                emptyView = getLayoutInflater().inflate(R.layout.view_empty, null);
            }
            adapter.setEmptyView(emptyView);
        }

    }

    @Override
    public void showEnvelopeStatus(EnvelopeStatus envelopeStatus) {
        if(envelopeStatus!=null) {
            // When the envelope was already received, status is forced to 3 so that
            // refreshItemStatus below gives the row that value, and the history screen opens for
            // the stored item id.
            if(envelopeStatus.received) {
                envelopeStatus.status = 3;
                EnvelopeHistoryActivity.start(this,itemId,true);
            }else {
                // A null name or avatar from the tapped row is passed to the dialog as an empty
                // string.
                GroupEnvelopeDialogFragment groupEnvelopeDialogFragment = GroupEnvelopeDialogFragment.
                        newInstance(envelopeStatus.status, TextUtils.isEmpty(userName) ? "" : userName,
                                TextUtils.isEmpty(avatarUrl) ? "" :avatarUrl, rewardType, itemId);

                // commitAllowingStateLoss lets the dialog be added even after the activity state
                // has been saved, where a plain commit would throw.
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(groupEnvelopeDialogFragment,"GroupEnvelopeDialogFragment")
                        .commitAllowingStateLoss();
            }
            // This runs in both branches, so the tapped row shows the returned status whether the
            // history screen or the dialog was shown.
            refreshItemStatus(envelopeStatus.status);
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly. Applies the event's
     * status to the last tapped row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEnvelopeStatusEvent(EnvelopeStatusEvent event) {
        refreshItemStatus(event.status);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_group;
    }
}
