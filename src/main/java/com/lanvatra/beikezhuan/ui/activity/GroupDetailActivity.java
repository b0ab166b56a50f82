/*
 * Shows the members of one group in a five-column grid, using the id and title extras set by
 * launch. initViews sets up the toolbar and the grid and asks the presenter for the group detail
 * right away. The presenter answers through showUsers, which fills the adapter.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.GroupDetailBean;
import com.lanvatra.beikezhuan.ui.adapter.GroupDetailAdapter;
import com.lanvatra.dazhongzixun.R;

import unnamed.BasePresenter;
import unnamed.GroupDetailModel;
import unnamed.GroupDetailPresenter;
import unnamed.GroupDetailPresenterImpl;
import unnamed.GroupDetailView;
import unnamed.StatusBarUtils;

public class GroupDetailActivity extends BaseMVPCompatActivity<GroupDetailPresenter, GroupDetailModel> implements GroupDetailView,View.OnClickListener{

    public Toolbar toolbar;
    public TextView titleView;
    public GroupDetailAdapter adapter;
    public RecyclerView recyclerView;
    public int groupId;
    public TextView groupNameView;
    public String title;

    /**
     * The extras use the same "id" and "title" keys as GroupActivity.launch.
     */
    public static void launch(Context context, int id, String title) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return GroupDetailPresenterImpl.newInstance();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();

        titleView = (TextView) findViewById(R.id.tv_title);
        groupNameView = (TextView) findViewById(R.id.tv_group_name);
        title = intent.getStringExtra("title");
        titleView.setText(TextUtils.isEmpty(title)?"":title);
        // The title goes to both the toolbar text and the group name label, and a null title shows
        // as empty text in both.
        groupNameView.setText(TextUtils.isEmpty(title)?"":title);
        // A missing id extra gives -1, and that value is still passed to loadGroupDetail below.
        groupId = intent.getIntExtra("id",-1);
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
        recyclerView = findViewById(R.id.recyclerView);

        adapter = new GroupDetailAdapter();

        recyclerView.setLayoutManager(new GridLayoutManager(this,5));

        recyclerView.setAdapter(adapter);

        // Loading starts as soon as the views exist. The screen has no refresh control, so this is
        // the only request it makes.
        presenter.loadGroupDetail(groupId);

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void showUsers(GroupDetailBean groupDetailBean) {
        // A null bean or a null user list leaves the grid as it is. Otherwise the users replace
        // whatever the adapter held.
        if(groupDetailBean != null&&groupDetailBean.users != null) {
            adapter.setNewData(groupDetailBean.users);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps on the tv_exchange view open BeanActivity, and other view ids do nothing.
            case R.id.tv_exchange:
                BeanActivity.start(this);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_envelope_group_detail;
    }
}
