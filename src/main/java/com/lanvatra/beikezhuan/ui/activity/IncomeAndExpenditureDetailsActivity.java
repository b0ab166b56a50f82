/*
 * Builds three IncomAndExpenditureFragment pages and gives each a "type" string argument. The
 * pages go into a ViewPager whose tabs are linked through setupWithViewPager. The tab titles come
 * from the incomeandexpenditure string array, which the adapter receives together with the
 * fragments.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lanvatra.beikezhuan.ui.adapter.UniversalFragmentPagerAdapter;
import com.lanvatra.beikezhuan.ui.fragment.mine.IncomAndExpenditureFragment;
import com.lanvatra.beikezhuan.widget.ViewPagerFixed;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;

import unnamed.BasePresenter;
import unnamed.IncomeAndExpenditureModel;
import unnamed.IncomeAndExpenditurePresenter;
import unnamed.IncomeAndExpenditurePresenterImpl;
import unnamed.IncomeAndExpenditureView;
import unnamed.SpUtils;

/**
 *
 * 收入与支出
 */
public class IncomeAndExpenditureDetailsActivity extends BaseMVPCompatActivity<IncomeAndExpenditurePresenter, IncomeAndExpenditureModel> implements IncomeAndExpenditureView {

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return IncomeAndExpenditurePresenterImpl.newInstance();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        TabLayout tablayout = findViewById(R.id.tablayout_incomeandexpenditure);
        ViewPager viewPager = (ViewPagerFixed) findViewById(R.id.viewpage_incomeandexpenditure);
        //存fragment
        ArrayList<Fragment> fragments = new ArrayList<>();
        // The type starts at 2, and the loop rewrites it on later passes: i = 2 keeps 2, i = 3
        // gives 3 - 2 = 1, and i = 4 gives 4 - 1 = 3. The three pages therefore receive types "2",
        // "1" and "3" in tab order.
        int type = 2;
        //获取类型
        for (int i = 2; i <= 4; i++) {
            if (i == 3) {
                type = i - 2;
            }
            if (i == 4) {
                type = i - 1;
            }
            //传递类型
            Bundle bundle = new Bundle();
            // The type is stored as a String, so the fragment has to read it with getString.
            bundle.putString("type", String.valueOf(type));
            IncomAndExpenditureFragment fragment = IncomAndExpenditureFragment.newInstance(bundle);
            //装进容器
            fragments.add(fragment);
        }
        String[] titles = getResources().getStringArray(R.array.incomeandexpenditure);
        UniversalFragmentPagerAdapter adapter = new UniversalFragmentPagerAdapter(getSupportFragmentManager(),titles,fragments);
        //tab标题适配
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps all the fragments alive.
        viewPager.setOffscreenPageLimit(2);
        tablayout.setupWithViewPager(viewPager);
        SpUtils.getPreferences(this, "id");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_incomeandexpenditure;
    }
}
