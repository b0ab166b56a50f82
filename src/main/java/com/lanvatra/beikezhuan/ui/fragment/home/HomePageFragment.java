package com.lanvatra.beikezhuan.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.google.gson.Gson;
import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.DialogBean;
import com.lanvatra.beikezhuan.presenter.bean.DialogEvent;
import com.lanvatra.beikezhuan.presenter.bean.HotWordBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.RedPaperEvent;
import com.lanvatra.beikezhuan.presenter.bean.TagBean;
import com.lanvatra.beikezhuan.presenter.bean.TagEvent;
import com.lanvatra.beikezhuan.ui.activity.MainActivity;
import com.lanvatra.beikezhuan.ui.activity.SearchAppArticleActivity;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseCompatFragment;
import com.lanvatra.beikezhuan.widget.ViewPagerFixed;
import com.lanvatra.dazhongzixun.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import unnamed.ApiConfig;
import unnamed.ApiService;
import unnamed.ContentApi;
import unnamed.ContentApiImpl;
import unnamed.HotWordAdapter;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ScreenUtil;
import unnamed.SpUtils;
import unnamed.StatusBarUtil;

/**
 * 首页：搜索入口与热词、后台下发的频道（api/tag?type=1）各一页 ArticleListFragment，
 * 以及进入首页后的弹窗（后台通用弹窗逐个展示，展示完再由 MainActivity 请求首页提醒）
 */
public class HomePageFragment extends BaseCompatFragment implements View.OnClickListener {

    /**
     * 首页自己的弹窗都已展示完，可以再弹其它提示（MainActivity 的无师傅提示）
     */
    public boolean canShowDialog;
    public TabLayout tabLayout;
    public ViewPagerFixed viewPager;
    public FrameLayout abnormalContainer;
    public View networkErrorView;
    public HotWordAdapter hotWordAdapter;
    public List<TagBean.ListBean> tagList = new ArrayList<>();
    /**
     * 还没展示的后台弹窗，按接口返回的顺序
     */
    public List<DialogBean.ListBean> pendingDialogs = new ArrayList<>();
    public ContentApi contentApi = ContentApiImpl.create();
    public CompositeDisposable disposables = new CompositeDisposable();

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        StatusBarUtil.setViewHeight(view.findViewById(R.id.view_statusbar), ScreenUtil.getStatusBarHeight(activity));
        view.findViewById(R.id.tv_home_search).setOnClickListener(this);
        GridView hotWordsView = view.findViewById(R.id.gv_home_hot_words);
        hotWordAdapter = new HotWordAdapter(this);
        hotWordsView.setAdapter(hotWordAdapter);
        tabLayout = view.findViewById(R.id.home_tablayout);
        viewPager = view.findViewById(R.id.home_viewpager);
        abnormalContainer = view.findViewById(R.id.fl_abnormal_container);
        networkErrorView = LayoutInflater.from(activity).inflate(R.layout.view_network_error, abnormalContainer, false);
        networkErrorView.findViewById(R.id.bt_retry).setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        loadTags();
        loadHotWords();
        loadDialogs();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_search:
                openActivity(SearchAppArticleActivity.class, null);
                break;
            case R.id.bt_retry:
                loadTags();
                break;
            default:
                break;
        }
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 底部首页 Tab 再次点击：当前频道回到顶部并刷新
     */
    public void refreshArticleList() {
        if (!isAdded()) {
            return;
        }
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof ArticleListFragment && fragment.getUserVisibleHint()) {
                ((ArticleListFragment) fragment).refreshToTop();
            }
        }
    }

    public final void loadTags() {
        disposables.add(contentApi.getTags("1").subscribe(new Consumer<HttpResult<TagBean>>() {
            @Override
            public void accept(HttpResult<TagBean> result) {
                TagBean tagBean = result.getData();
                showTags(tagBean == null || tagBean.mList == null ? new ArrayList<TagBean.ListBean>() : tagBean.mList);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                abnormalContainer.removeAllViews();
                abnormalContainer.addView(networkErrorView);
                abnormalContainer.setVisibility(View.VISIBLE);
            }
        }));
    }

    public final void showTags(List<TagBean.ListBean> tags) {
        abnormalContainer.removeAllViews();
        abnormalContainer.setVisibility(View.GONE);
        tagList.clear();
        tagList.addAll(tags);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putInt("tagId", tagList.get(position).getId());
                return ArticleListFragment.newInstance(args);
            }

            @Override
            public int getCount() {
                return tagList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tagList.get(position).getName();
            }
        });
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
    }

    public final void loadHotWords() {
        disposables.add(RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getHotWords()
                .compose(RxSchedulers.<HttpResult<HotWordBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<HotWordBean>>() {
                    @Override
                    public void accept(HttpResult<HotWordBean> result) {
                        hotWordAdapter.items.clear();
                        if (result.getData() != null && result.getData().mList != null) {
                            hotWordAdapter.items.addAll(result.getData().mList);
                        }
                        hotWordAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // 没有热词时只显示搜索框
                    }
                }));
    }

    /**
     * 取后台弹窗，去掉已记为不再展示的（UniversalDialogFragment 关闭时记在 "dialog_id"），逐个展示
     */
    public final void loadDialogs() {
        disposables.add(contentApi.getDialogs().subscribe(new Consumer<HttpResult<DialogBean>>() {
            @Override
            public void accept(HttpResult<DialogBean> result) {
                pendingDialogs.clear();
                String shownIds = SpUtils.getString(MyApplication.getContext(), "dialog_id", "dialog_name");
                List<String> shown = TextUtils.isEmpty(shownIds) ? new ArrayList<String>() : Arrays.asList(shownIds.split(","));
                if (result.getData() != null && result.getData().mList != null) {
                    for (DialogBean.ListBean bean : result.getData().mList) {
                        if (bean != null && !shown.contains(bean.id)) {
                            pendingDialogs.add(bean);
                        }
                    }
                }
                showNextDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                showNextDialog();
            }
        }));
    }

    public final void showNextDialog() {
        if (!isAdded()) {
            return;
        }
        if (pendingDialogs.isEmpty()) {
            // 弹窗都展示完了，再看首页提醒
            canShowDialog = true;
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).loadHomeAlert();
            }
            return;
        }
        DialogBean.ListBean bean = pendingDialogs.remove(0);
        UniversalDialogFragment.newInstance20(new Gson().toJson(bean)).show(getChildFragmentManager(), "universalDialog");
    }

    /**
     * 一个后台弹窗关闭了，展示下一个
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDialogEvent(DialogEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        showNextDialog();
    }

    /**
     * 登录后启动页发来的金币红包
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getRedPaperEvent(RedPaperEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        MyDialogFragment dialog = new MyDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", event.content);
        args.putString("amount", event.amount);
        dialog.setArguments(args);
        dialog.show(getChildFragmentManager(), "redPaperDialog");
    }

    /**
     * 切到指定频道
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTagEvent(TagEvent event) {
        for (int i = 0; i < tagList.size(); i++) {
            if (tagList.get(i).getId() == event.tagId) {
                viewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        disposables.clear();
    }

    /**
     * 首页滚动回调（视频列表可设置）
     */
    public interface HomeCallback {
    }
}
