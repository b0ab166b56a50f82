/*
 * Shows one tab per entry of a price list, each tab holding a PickUpOrReturnGoodsFragment built
 * for that entry's id. The list is requested from the presenter once the views are bound, and
 * again each time the retry button is tapped. The answer arrives through showPriceList, which
 * either shows the error layout or rebuilds the tabs with setupTabs. The toolbar's title is
 * hidden, and its back arrow closes the screen.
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

import com.lanvatra.beikezhuan.presenter.bean.PriceListBean;
import com.lanvatra.beikezhuan.ui.adapter.UniversalFragmentPagerAdapter;
import com.lanvatra.beikezhuan.ui.fragment.mine.PickUpOrReturnGoodsFragment;
import com.lanvatra.beikezhuan.widget.ViewPagerFixed;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasePresenter;
import unnamed.PickUpOrReturnGoodsModel;
import unnamed.PickUpOrReturnGoodsPresenter;
import unnamed.PickUpOrReturnGoodsPresenterImpl;
import unnamed.PickUpOrReturnGoodsView;
import unnamed.StatusBarUtils;

public class PickUpOrReturnGoodsActivity extends BaseMVPCompatActivity<PickUpOrReturnGoodsPresenter, PickUpOrReturnGoodsModel> implements PickUpOrReturnGoodsView, View.OnClickListener {

    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPagerFixed viewPager;
    public LinearLayout errorLayout;
    public Button retryButton;

    /**
     * Starts the screen with no extras; everything it shows comes from the price-list request.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PickUpOrReturnGoodsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pickup_or_return_goods;
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return PickUpOrReturnGoodsPresenterImpl.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(Bundle saveInstanceState) {

        errorLayout = (LinearLayout) findViewById(R.id.ll_error_root);
        retryButton = (Button) findViewById(R.id.bt_retry);
        retryButton.setOnClickListener(this);

        toolbar = findViewById(R.id.toolbar_base_activity);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_incomeandexpenditure);
        viewPager = (ViewPagerFixed) findViewById(R.id.viewpage_incomeandexpenditure);
        // Registers the toolbar as the action bar so that the next line can hide its title text,
        // leaving the back arrow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_16);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickUpOrReturnGoodsActivity.this.finish();
            }
        });
        StatusBarUtils.fitToolbar(this, toolbar);
        // The first request is fired only after every view is bound, because showPriceList writes
        // to errorLayout, tabLayout and viewPager.
        presenter.requestPriceList();
    }

    @Override
    public void onClick(View v) {
        // Only the retry button is handled here. It repeats the request made in initViews, so a
        // failed load can be tried again.
        switch (v.getId()) {
            case R.id.bt_retry:
                presenter.requestPriceList();
                break;
        }
    }

    @Override
    public void showPriceList(PriceListBean bean, Boolean billType) {
        // A null bean, a null list and an empty list all count as a failed load: the error layout
        // is shown and any tabs already built are left in place.
        if (bean == null || bean.list == null || bean.list.isEmpty()) {
            errorLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Hiding the error layout here means a successful retry clears an earlier failure.
        errorLayout.setVisibility(View.GONE);
        setupTabs(bean);
    }

    public final void setupTabs(PriceListBean bean) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        // Entries with an empty title are skipped whole, so titles and fragments stay paired by
        // index. Each fragment gets only its entry's id, under the key "id".
        for (PriceListBean.ListBean listBean : bean.list) {
            String key = listBean.title;
            if (!TextUtils.isEmpty(key)) {
                titleList.add(key);
                Bundle bundle = new Bundle();
                bundle.putString("id", listBean.id);
                fragments.add(PickUpOrReturnGoodsFragment.newInstance(bundle));
            }
        }
        String[] titleArr = new String[titleList.size()];
        titleList.toArray(titleArr);
        // The count is taken after blank titles are dropped. Five titled entries give a scrollable
        // strip; four entries with one blank title give three fixed tabs.
        tabLayout.setTabMode((titleList.size() >= 4) ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        UniversalFragmentPagerAdapter mAdapter = new UniversalFragmentPagerAdapter(getSupportFragmentManager(), titleArr, fragments);
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }
}
