/*
 * Lists join-group records in one tab per record type, with the set of tabs fetched through the
 * presenter instead of being fixed. initViews wires the views and toolbar, then asks the presenter
 * to load the types. The presenter answers through showBillTypes, which either shows the error
 * panel or builds the ViewPager and its TabLayout. The retry button repeats the same load, so a
 * failed or empty result can be retried without leaving the screen.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvatra.beikezhuan.presenter.bean.BillTypeBean;
import com.lanvatra.beikezhuan.ui.adapter.UniversalFragmentPagerAdapter;
import com.lanvatra.beikezhuan.ui.fragment.mine.JoinGroupRecordFragment;
import com.lanvatra.beikezhuan.widget.ViewPagerFixed;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasePresenter;
import unnamed.BillApi;
import unnamed.JoinGroupRecordPresenter;
import unnamed.JoinGroupRecordPresenterImpl;
import unnamed.JoinGroupRecordView;
import unnamed.StatusBarUtils;

public class JoinGroupRecordActivity extends BaseMVPCompatActivity<JoinGroupRecordPresenter, BillApi> implements JoinGroupRecordView, View.OnClickListener {

    private LinearLayout errorRoot;
    private Button retryButton;

    private Toolbar toolbar;

    private TabLayout tabLayout;
    private ViewPagerFixed viewPager;

    /**
     * Launches this screen with no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, JoinGroupRecordActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_group_record;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initViews(Bundle bundle) {

        errorRoot = findViewById(R.id.ll_error_root);
        retryButton = findViewById(R.id.bt_retry);
        retryButton.setOnClickListener(this);
        toolbar = findViewById(R.id.toolbar_base_activity);

        tabLayout = findViewById(R.id.tablayout_incomeandexpenditure);
        viewPager = findViewById(R.id.viewpage_incomeandexpenditure);


        //初始化toolbar
        setSupportActionBar(toolbar);
        // Hides the action bar's title text. The back arrow set below closes the activity.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_16);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarUtils.fitToolbar(this, toolbar);
        // Starts the first load of record types; its result, or the error panel, is handled in
        // showBillTypes.
        presenter.loadBillTypes();
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return JoinGroupRecordPresenterImpl.newInstance();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_retry:
                presenter.loadBillTypes();
                break;
            default:
                break;
        }
    }

    @Override
    public void showBillTypes(BillTypeBean billTypeBean, Boolean hasMore) {

        // A null bean, a null list or an empty list all count as no data. In each case the error
        // panel with its retry button is shown and the pager is left unchanged.
        if (billTypeBean == null || billTypeBean.list == null || billTypeBean.list.isEmpty()) {

            errorRoot.setVisibility(View.VISIBLE);
            return;
        } else {
            errorRoot.setVisibility(View.GONE);
        }

        setupViewPager(billTypeBean);


    }

    private void setupViewPager(BillTypeBean billTypeBean) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Skips items whose title is null or empty, and adds the title and the fragment together
        // so both lists stay index-aligned. For example, three items with an untitled middle one
        // give two tabs. Each fragment receives its item's type under "type".
        for (BillTypeBean.ListBean item : billTypeBean.list) {
            String title = item.title;
            if (TextUtils.isEmpty(title)) continue;

            titles.add(title);
            Bundle bundle = new Bundle();
            bundle.putString("type", item.type);
            fragments.add(JoinGroupRecordFragment.newInstance(bundle));
        }

        String[] strings = new String[titles.size()];
        titles.toArray(strings);
        UniversalFragmentPagerAdapter adapter = new UniversalFragmentPagerAdapter(getSupportFragmentManager(), strings, fragments);
        viewPager.setAdapter(adapter);
        // Binds the tabs to the pager so that each tab takes its title from the adapter and
        // selecting a tab shows the matching page.
        tabLayout.setupWithViewPager(viewPager);
    }


}
