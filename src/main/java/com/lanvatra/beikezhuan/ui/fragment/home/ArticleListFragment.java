/*
 * Shows one tab of an article feed in a pull-to-refresh RecyclerView, together with ad slots, a
 * two-step newbie guide and a share flow. The swipe layout's refresh and load-more callbacks ask
 * the presenter for pages. The presenter answers through onDataLoaded or through the empty, error
 * and no-more-data methods, which swap views in two abnormal containers. Ads come from one of two
 * SDKs, chosen by the global ad config, and are handed to the adapter once loaded. Sharing runs
 * from the adapter's share listener through shareFromPackage, requestShareInfo and
 * requestShareUrl, and shareSubscription serves both as the in-flight request and as the guard
 * against duplicate taps.
 */
package com.lanvatra.beikezhuan.ui.fragment.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.ArticleListBean;
import com.lanvatra.beikezhuan.presenter.bean.GlobalAdBean;
import com.lanvatra.beikezhuan.presenter.bean.GuideEvent;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.LoadSuccessEvent;
import com.lanvatra.beikezhuan.presenter.bean.ShareAppInfo;
import com.lanvatra.beikezhuan.presenter.bean.ShareUrlBean;
import com.lanvatra.beikezhuan.ui.activity.MainActivity;
import com.lanvatra.beikezhuan.ui.activity.NewsDetailActivity;
import com.lanvatra.beikezhuan.ui.adapter.ArticleListAdapter;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseRecycleFragment;
import com.lanvatra.beikezhuan.widget.ClassicsHeader2;
import com.lanvatra.dazhongzixun.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiConfig;
import unnamed.ApiService;
import unnamed.AdSdkHelper;
import unnamed.ArticleListModel;
import unnamed.ArticleListPresenter;
import unnamed.ArticleListView;
import unnamed.AppNavigator;
import unnamed.BasePresenter;
import io.reactivex.disposables.Disposable;
import unnamed.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.GlobalAds;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.PresenterFactory3;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import unnamed.RetrofitClient;
import io.reactivex.functions.Consumer;
import unnamed.RxSchedulers;
import unnamed.SpUtils;
import unnamed.ToastUtils2;
import unnamed.WeChatShareUtils;

public class ArticleListFragment extends
        BaseRecycleFragment<ArticleListPresenter, ArticleListModel> implements ArticleListView, NativeExpressAD.NativeExpressADListener {

    /**
     * Static, so one main-thread handler is shared by every instance; getGuideEvent posts
     * guideRunnable on it with a delay.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Title, description and image of the pending share. shareFromPackage sets them before the
     * network calls, and they are reset to empty strings once requestShareUrl has handed them to
     * the share call.
     */
    public String shareTitle;
    public String shareDesc;
    public String shareImage;

    /**
     * Installed on the list in initViews; it differs from its parent only in dropping an
     * IndexOutOfBoundsException raised during a layout pass.
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                //忽略RecyclerView数据不一致时抛出的越界异常
            }
        }
    }

    public TTAdNative ttAdNative;
    public AdSlot ttAdSlot;
    /**
     * Last non-empty batch from the TT loader; onRefresh asks for ads again only while this is
     * null or empty.
     */
    public List<TTNativeExpressAd> ttAdList;
    public NativeExpressAD qqNativeAd;

    /**
     * The bundle must carry an int "tagId" and a string "adcode", which onCreate reads into tagId
     * and adCode.
     */
    public static ArticleListFragment newInstance(Bundle args) {
        ArticleListFragment articleListFragment = new ArticleListFragment();
        articleListFragment.setArguments(args);
        return articleListFragment;
    }

    public ClassicsHeader2 refreshHeader;
    /**
     * Index into refreshTips for the header text; onDataLoaded advances it after each completed
     * refresh and wraps to 0 past the last entry.
     */
    public int refreshTipIndex;
    public Controller guideController;
    public String tagId;
    public String adCode;
    public RecyclerView recyclerView;

    public TextView topTipView;
    public LinearLayoutManager layoutManager;
    public SmartRefreshLayout refreshLayout;
    public ValueAnimator tipAnimator;

    public boolean guideStarted = false;
    public FrameLayout abnormalContainer;
    public FrameLayout loadMoreAbnormalContainer;
    public String[] refreshTips = null;
    public Disposable shareSubscription;
    public ShareAppInfo shareAppInfo;
    /**
     * "default" marks that the package name hasn't been read from preferences yet.
     * shareFromPackage replaces it on first use and doesn't read it again, even if preferences
     * gave back an empty string.
     */
    public String guidePackageName = "default";
    public IWXAPI wxApi;
    public String shareUrl;
    public List<ArticleListBean.ListBean> articleList = new ArrayList<>();
    public ArticleListAdapter adapter;
    /**
     * Run from getGuideEvent after a delay. It looks up the view of position 0 only when it runs,
     * so if that row isn't laid out at that moment no guide is shown.
     */
    public Runnable guideRunnable = new Runnable() {
        @Override
        public void run() {
            View view = layoutManager.findViewByPosition(0);
            if (view != null) {
                showGuide(view);
            }

        }
    };

    public GlobalAdBean.LsitBean adConfigBean;
    /**
     * Latch for openFirstItem: it starts true and that method sets it false on its first call, so
     * the later call from the guide's removal callback returns without opening a second detail
     * screen.
     */
    public boolean itemClickEnabled = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getInt gives 0 when the key is missing, so tagId is always the decimal text of an int (0
        // becomes "0"); it also forms the preference key for the cached list.
        tagId = args.getInt("tagId") + "";
        adCode = args.getString("adcode");
        Logger.wtf("oncreat_page");

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A saved state means the fragment is being recreated; the list is refilled from the JSON
        // that onSaveInstanceState wrote under the same tagId-based key.
        if (savedInstanceState != null) {
            String spData = SpUtils.getString(context,"data_list_article" + tagId,"sp_datalist_sp");
            if (!TextUtils.isEmpty(spData)){
               List<ArticleListBean.ListBean> listBeans =  new Gson().fromJson(spData, new TypeToken<List<ArticleListBean.ListBean>>(){}.getType());
               if (listBeans != null && !listBeans.isEmpty()){
                   recyclerView.setVisibility(View.VISIBLE);
                   adapter.clearData();
                   // Both values were taken from the adapter at save time, topSize from
                   // getHeaderCount and refreshPosition from getAdPosition, and go back into
                   // appendData's first two arguments.
                   int offset = savedInstanceState.getInt("topSize");
                   int refreshPosition = savedInstanceState.getInt("refreshPosition");
                   adapter.appendData(offset,refreshPosition, listBeans, false, true);
                   adapter.notifyDataSetChanged();
                   if (refreshLayout != null) {
                       refreshLayout.setEnableLoadMore(true);
                   }
                   int currentPageUp = savedInstanceState.getInt("currentUpPage");
                   int currentPageDown = savedInstanceState.getInt("currentDownPage");
                   // A missing page counter reads as 0 and is bumped to 1, so the presenter never
                   // resumes from page 0; for example, saved values up 0 and down 3 become 1 and
                   // 3.
                   if (currentPageUp == 0) {
                       currentPageUp += 1;
                   }
                   if (currentPageDown == 0) {
                       currentPageDown += 1;
                   }
                   presenter.currentUpPage = currentPageUp;
                   presenter.currentDownPage = currentPageDown;
               }
            }
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        Logger.wtf("page_onLazyInitView");
        // Refreshes automatically on a first start, or on recreation when no "haveData" flag was
        // stored, which happens when the adapter list was empty at save time. With the flag set,
        // the list restored in onViewCreated is shown as it is.
        if (savedInstanceState == null) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        } else {
            if (!savedInstanceState.getBoolean("haveData")) {
                if (refreshLayout != null){
                    refreshLayout.autoRefresh();
                }
            }
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroyView and lets getGuideEvent receive GuideEvent
        // posts.
        EventBus.getDefault().register(this);
        // The global ad config decides which SDK loadAdIfNeeded uses and is passed to the adapter
        // as its ad mode; when it is null no ads are loaded.
        adConfigBean = GlobalAds.getGlobalAd();

        topTipView = (TextView) view.findViewById(R.id.tv_toptip);
        refreshHeader = (ClassicsHeader2) view.findViewById(R.id.ch_head);
        refreshTips = getResources().getStringArray(R.array.refresh_tips);
        // refreshTipIndex is 0 on a fresh instance, so the header starts with the first tip.
        refreshHeader.setText(refreshTips[refreshTipIndex]);
        abnormalContainer = (FrameLayout) view.findViewById(R.id.fl_abnormal_container);
        loadMoreAbnormalContainer = (FrameLayout) view.findViewById(R.id.fl_loadmore_abnormal_container);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srf_news);
        layoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        // An empty tagId is passed as -1; otherwise it is parsed as an int, which holds because
        // onCreate built it from an int.
        adapter = new ArticleListAdapter(context, this, TextUtils.isEmpty(tagId) ? -1 : Integer.parseInt(tagId));
        adapter.setListener(new ArticleListAdapter.ShareListener() {
            @Override
            public void onShare(String articleId, String shareTitle, String appId, String shareDesc, String shareImage) {
                // Records the app id, then starts the share chain for this article.
                AppNavigator.record(appId);
                shareFromPackage(articleId, shareTitle, shareDesc, shareImage);
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
                Logger.wtf("view被回收了");
            }
        });
        if (adConfigBean != null) {
            Logger.wtf("广告类型:" + adConfigBean.resource);
            adapter.setAdMode(adConfigBean.resource);
        }
        // Load more stays off until data arrives; onViewCreated turns it on after a restore, and
        // setRefreshEnabled toggles it for the presenter.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setHeaderHeight(38f);
        refreshLayout.setFooterHeight(38f);
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.refresh), context.getResources().getColor(R.color.colorPrimary));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                presenter.refresh(tagId, null, adCode);
                Logger.wtf("刷新时数据数量为:" + adapter.getData().size());
                // Ads are requested here only for an empty list with no cached TT ads; once the
                // list has rows, onDataLoaded requests them after a successful refresh instead.
                if (adapter.getData().size() == 0) {
                    if (ttAdList == null || ttAdList.isEmpty()) {
                        loadAdIfNeeded();
                    }

                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                presenter.loadMore(tagId, null, adCode);
            }
        });
        // Glide loading is paused while the list moves and resumed when it settles, and each
        // settle records a "home_slide" event through MobclickAgent; both are skipped when the
        // host activity is gone.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!isActivityGone(getActivity())) {
                        Glide.with(getActivity()).resumeRequests();
                        MobclickAgent.onEvent(getActivity(), "home_slide");
                    }

                } else {
                    if (!isActivityGone(getActivity())) {
                        Glide.with(getActivity()).pauseRequests();
                    }
                }
            }
        });

        // Animates the tip banner height from its layout height down to 0.
        tipAnimator = ValueAnimator.ofInt(topTipView.getLayoutParams().height, 0);
        tipAnimator.setDuration(2000);
        // Holds the height for the first 90% of the run and shrinks it over the last 10%. Input
        // 0.95 maps to (0.95 - 0.9) * 10 = 0.5, so with a 2000 ms duration the banner stays full
        // for 1800 ms and collapses in the last 200 ms.
        tipAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                if (input <= 0.9f) {
                    return 0.0f;
                }
                return (input - 0.9f) * 10 * 1.0f;
            }
        });
        // Cancelling hides the banner outright; onDestroy relies on this when it cancels the
        // animator.
        tipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                topTipView.setVisibility(View.GONE);
            }
        });
        tipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated int is written straight into the layout params, and requestLayout
                // makes the new height take effect.
                topTipView.getLayoutParams().height = (int) animation.getAnimatedValue();
                topTipView.requestLayout();
            }
        });

    }

    @Override
    public void onDataLoaded(int loadType, List<ArticleListBean.ListBean> dataList, List<ArticleListBean.ListBean> refreshToplists, boolean clear) {
        recyclerView.setVisibility(View.VISIBLE);
        if (clear) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                // Cycles the header tip: with three tips, index 2 goes back to 0; otherwise the
                // index moves up by one.
                if (refreshTipIndex == refreshTips.length - 1) {
                    refreshTipIndex = 0;
                } else {
                    refreshTipIndex++;
                }
                refreshHeader.setText(refreshTips[refreshTipIndex]);
            }
            // Sent for every completed refresh, whether or not new content came back.
            EventBus.getDefault().post(new LoadSuccessEvent(true));
            if (loadType == 0) {
                if (!dataList.isEmpty()) {
                    // The count shown is dataList's size, which excludes the pinned articles.
                    topTipView.setText("为您更新" + dataList.size() + "篇内容, 快快转发吧~");
                    topTipView.setVisibility(View.VISIBLE);
                    tipAnimator.start();
                }

                List<ArticleListBean.ListBean> articleListBeanList = new ArrayList<>();
                int offset = 0;
                if (refreshToplists != null && !refreshToplists.isEmpty()) {
                    //添加需要置顶的文章
                    articleListBeanList.addAll(refreshToplists);
                    //记录置顶条目的数量
                    offset = refreshToplists.size();
                }
                articleListBeanList.addAll(dataList);

                // Only refresh results are added to articleList; load-more pages go to the adapter
                // alone.
                articleList.addAll(articleListBeanList);
                // Checked before appendData, so on the first refresh of an empty list this is
                // skipped and the ad request made in onRefresh covers it.
                if (adapter.getData().size() != 0) {
                    loadAdIfNeeded();
                }
                Logger.wtf("蚌埠本地广告,添加新数据量为" + articleListBeanList.size());
                // offset tells the adapter how many leading rows are pinned, and clear is true
                // here, so the adapter starts over from this list.
                adapter.appendData(offset, 0, articleListBeanList, clear, false);
            } else {
                // No new content: jump to the top and show the up-to-date tip with the same
                // collapse animation.
                recyclerView.scrollToPosition(0);
                topTipView.setText("已经是最新内容了!");
                topTipView.setVisibility(View.VISIBLE);
                tipAnimator.start();
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore();
            }
            // Load-more pages are appended with no pinned rows.
            adapter.appendData(0, 0, dataList, clear, false);
        }
        // Both branches end with a full data-set change notification.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyView() {
        recyclerView.setVisibility(View.INVISIBLE);
        // -1 is MATCH_PARENT for both sizes; hideAbnormalViews removes this view again before the
        // next one is added.
        abnormalContainer.addView(emptyView, -1, -1);
        abnormalContainer.setVisibility(View.VISIBLE);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showNetworkError() {
        recyclerView.setVisibility(View.INVISIBLE);
        abnormalContainer.addView(networkErrorView, -1, -1);
        abnormalContainer.setVisibility(View.VISIBLE);
        if (refreshLayout != null) {
            // false marks the refresh as failed in the header.
            refreshLayout.finishRefresh(false);
        }
    }

    /**
     * Acts only when the layout is idle, so a tap during a running refresh or load more neither
     * restarts it nor jumps the list.
     */
    public void refreshToTop() {
        if (refreshLayout != null) {
            RefreshState state = refreshLayout.getState();
            if (state == RefreshState.None) {
                refreshLayout.autoRefresh();
                recyclerView.scrollToPosition(0);
            }
        }
    }

    public void startRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void hideAbnormalViews() {
        // The main container goes INVISIBLE while the load-more one goes GONE, so the cleared
        // footer area takes no space.
        if (abnormalContainer != null && abnormalContainer.getVisibility() == View.VISIBLE) {
            abnormalContainer.removeAllViews();
            abnormalContainer.setVisibility(View.INVISIBLE);
        }

        if (loadMoreAbnormalContainer != null && loadMoreAbnormalContainer.getVisibility() == View.VISIBLE) {
            loadMoreAbnormalContainer.removeAllViews();
            loadMoreAbnormalContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoMoreData() {
        // -2 is WRAP_CONTENT, so the footer message takes only its own height.
        loadMoreAbnormalContainer.addView(noMoreDataView, -1, -2);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        if (refreshLayout != null) {
            // Marks the footer as having no more data, alongside the message view and the toast.
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        ToastUtils2.show("没有更多数据了");
    }

    @Override
    public void showLoadMoreError() {
        loadMoreAbnormalContainer.addView(loadMoreErrorView, -1, -2);
        loadMoreAbnormalContainer.setVisibility(View.VISIBLE);
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore(false);
        }
    }

    public static boolean isActivityGone(Activity activity) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices rely on the null
        // and isFinishing checks alone.
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_page_share_earn;
    }

    @Override
    public void onAttachView() {

    }

    @Override
    public void onLoadComplete() {

    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return PresenterFactory3.create();
    }

    /**
     * Maps a policy value to the value given to setVideoPlayPolicy. 1 and 2 pass through; 0 gives
     * 1 when the Wi-Fi network is connected and 2 otherwise; any other input gives 0.
     */
    public static int getVideoPlayPolicy(int videoPolicy, Context context) {
        switch (videoPolicy) {
            case 1:
                return 1;
            case 0:
                NetworkInfo wifiInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                return wifiInfo != null && wifiInfo.isConnected() ? 1 : 2;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    public final void initQqAd(String adId) {
        // Full width with automatic height and both video length limits at 0; the listener is this
        // fragment, so results arrive in onADLoaded and onNoAD.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        qqNativeAd = new NativeExpressAD(activity, adSize, adId, this);
        qqNativeAd.setMinVideoDuration(0);
        qqNativeAd.setMaxVideoDuration(0);
        // Always passes 0, so the policy depends on the Wi-Fi state at the moment of creation.
        qqNativeAd.setVideoPlayPolicy(getVideoPlayPolicy(0, activity));
    }

    /**
     * Creates the TT loader and a reusable slot; loadAdIfNeeded calls this only while ttAdSlot is
     * null, so both are built once per fragment.
     */
    public final void initTtAd(String adId) {
        ttAdNative = AdSdkHelper.getAdManager().createAdNative(activity);
        // Requests 3 ads per load, with an express view width of 640 and height 0, and images
        // accepted at 640 by 320.
        ttAdSlot = new AdSlot.Builder()
                .setCodeId(adId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(640, 0)
                .setImageAcceptedSize(640, 320)
                .build();
    }


    /**
     * First step of a share: fetches the app share info, turns the group or circle list into a
     * bag-name-to-app-id map and passes it to requestShareUrl. loginType 1 selects mGroup; any
     * other value selects mCircle.
     */
    public void requestShareInfo(String articleId, int loginType) {
        String userId = SpUtils.getString(requireContext(), "user_we_chat_id");
        // Stores false in preferences under a key equal to the user id read just before.
        SpUtils.putBoolean(MyApplication.getContext(), userId, false);

        shareSubscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getAppShareInfo(loginType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<ShareAppInfo>>() {
                    @Override
                    public void accept(HttpResult<ShareAppInfo> httpResult) {
                        // Must be cleared before requestShareUrl runs, because that method treats
                        // a non-null shareSubscription as a request in flight and would show the
                        // duplicate-click toast and return.
                        shareSubscription = null;
                        shareAppInfo = httpResult.getData();
                        LinkedHashMap<String, String> groupMap = null;
                        String mAndroidShare = "";
                        if (shareAppInfo != null) {
                            // A null data payload leaves the map null and the share URL empty, and
                            // the flow still goes on to requestShareUrl.
                            groupMap = buildGroupMap(loginType == 1 ? shareAppInfo.mGroup : shareAppInfo.mCircle);
                            mAndroidShare = shareAppInfo.mAndroidShare;
                        }
                        requestShareUrl(articleId, loginType, groupMap, mAndroidShare);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Clearing it on failure lets the next tap start a new request.
                        shareSubscription = null;
                        AppNavigator.handleError(throwable);
                    }
                });
    }

    /**
     * Keys are mBagName and values mAppId, in list order; a repeated name keeps its first position
     * but takes the last app id. Null or empty input gives an empty map, never null.
     */
    public final LinkedHashMap<String, String> buildGroupMap(List<ShareAppInfo.GroupBean> list) {
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        if (list != null && !list.isEmpty()) {
            for (ShareAppInfo.GroupBean item : list) {
                result.put(item.mBagName, item.mAppId);
            }
        }
        return result;
    }

    /**
     * Second step of a share: fetches the article share URL and starts the IWXAPI share with the
     * title, description and image held in the fields. The shareAppInfo parameter here is the map
     * from buildGroupMap, not the field of the same name.
     */
    public void requestShareUrl(String articleId, int loginType, LinkedHashMap<String, String> shareAppInfo, String androidShareUrl) {
        int defaultPriceType = SpUtils.getInt(MyApplication.getContext(), "default_price_type");
        // loginType 1 is the group case; its negation is the timeline flag passed to shareWebpage.
        final boolean group = loginType == 1;
        // Rejects a second request while one is running; requestShareInfo clears the field before
        // calling here, so the chain itself can pass.
        if (shareSubscription != null) {
            ToastUtils2.show("正在请求中请勿重复点击");
            return;
        }
        showProgressDialog("正在请求分享链接...");

        shareSubscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getArticleShareUrl(articleId, loginType, 1, defaultPriceType, "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<ShareUrlBean>>() {
                    @Override
                    public void accept(HttpResult<ShareUrlBean> result) {
                        shareSubscription = null;
                        dismissProgressDialog();
                        // Outside the group case, when isNotInstalled returns true for the map and
                        // the stat bean forbids sharing, a ShareDialogFragment with the stat URL
                        // is shown in place of the share. commitAllowingStateLoss lets the dialog
                        // be added even after state was saved.
                        if (!group && WeChatShareUtils.isNotInstalled(shareAppInfo)) {
                            ShareUrlBean.ShareStatBean shareStatBean = result.getData().mShareStatBean;
                            if (shareStatBean != null && !shareStatBean.canShare) {
                                ShareDialogFragment shareDialog = ShareDialogFragment.createWithUrlAndId(shareStatBean.url, articleId);
                                getChildFragmentManager().beginTransaction().add(shareDialog, "share").commitAllowingStateLoss();
                                return;
                            }
                        }
                        shareUrl = result.getData().mShareUrl;
                        if (TextUtils.isEmpty(shareUrl)) {
                            ToastUtils2.show("分享链接为空...");
                            return;
                        }
                        boolean shareTimeline = !group;
                        wxApi = WeChatShareUtils.createApi(shareAppInfo, androidShareUrl);
                        if (wxApi != null) {
                            WeChatShareUtils.shareWebpage(wxApi, shareTimeline, shareTitle, shareDesc, shareImage, shareUrl);
                            // The share fields are reset only after a share was started; when
                            // createApi returns null they keep their values.
                            shareTitle = "";
                            shareDesc = "";
                            shareImage = "";
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        // Both result paths clear the guard and close the progress dialog opened
                        // above.
                        shareSubscription = null;
                        dismissProgressDialog();
                        AppNavigator.handleError(t);
                    }
                });

    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(enabled);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling fires the animator's cancel listener, which hides the banner.
        if (tipAnimator != null) {
            tipAnimator.cancel();
        }
        if (topTipView != null) {
            topTipView.setVisibility(View.GONE);
        }
        // Disposing the in-flight share request stops its callbacks from reaching this fragment
        // after destruction.
        if (shareSubscription != null) {
            shareSubscription.dispose();
        }
        if (wxApi != null) {
            wxApi.unregisterApp();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the register in initViews; a recreated view registers again there.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Caches the adapter list as JSON in preferences under "data_list_article" plus tagId, and
        // puts the page counters and adapter positions in the bundle; onViewCreated reads both
        // back. With an empty list nothing is written and "haveData" stays unset, so
        // onLazyInitView refreshes.
        List<ArticleListBean.ListBean> data = adapter.getData();
        int topSize = adapter.getHeaderCount();
        int refreshPosition = adapter.getAdPosition();
        if (data != null && !data.isEmpty()) {
            //缓存当前列表数据，页面重建时在onViewCreated中恢复
            String json = new Gson().toJson(data);
            SpUtils.putString(context, "data_list_article" + tagId, json, "sp_datalist_sp");
            outState.putInt("currentUpPage", presenter.currentUpPage);
            outState.putInt("currentDownPage", presenter.currentDownPage);
            outState.putInt("topSize", topSize);
            outState.putInt("refreshPosition", refreshPosition);
            outState.putBoolean("haveData", true);
        }
    }

    public final void openFirstItem() {
        if (!itemClickEnabled) {
            return;
        }
        itemClickEnabled = false;
        Logger.wtf("点击了第一个条目");
        // The cast and get(0) expect at least one row; guideRunnable starts the guide only when
        // position 0 has a view.
        ArticleListBean.ListBean listBean = (ArticleListBean.ListBean) adapter.getData().get(0);
        if (listBean != null) {
            Intent intent = new Intent(context, NewsDetailActivity.class);
            // Marks the article read before opening it and redraws its row; the second notify
            // targets row 1 only when the ad position is negative.
            if (!listBean.isRead()) {
                listBean.setRead(true);
                adapter.notifyItemChanged(0);
                if (adapter.getAdPosition() <= 0 && adapter.getAdPosition() != 0) {
                    adapter.notifyItemChanged(1);
                } else {
                    adapter.notifyItemChanged(0);
                }
            }
            // "userUp" carries the string "userUp" when browseShow is 1 and "isPlatform" carries
            // "platform" when platform is 2, each empty otherwise; isAutoClick is always true
            // here.
            intent.putExtra("newsId", listBean.getId());
            intent.putExtra("userUp", listBean.getBrowseShow() == 1 ? "userUp" : "");
            intent.putExtra("isPlatform", listBean.getPlatform() == 2 ? "platform" : "");
            intent.putExtra("isAutoClick", true);
            context.startActivity(intent);
        } else {
            ToastUtils2.show("获取详情失败");
        }

    }

    /**
     * Builds and shows a two-page newbie guide: page one highlights the first tab of the host
     * activity's bottom switcher, page two the given list row. Returns at once when the activity
     * or its switcher container is null.
     */
    public final void showGuide(View view) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null) {
            return;
        }
        if (mainActivity.mainBottomeSwitcherContainer == null) {
            return;
        }
        // Tapping the highlighted tab moves the guide to its second page.
        HighlightOptions optionsTab1 = new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideController.showPage(1);
            }
        }).build();

        // Tapping the highlighted row opens it and removes the guide; removal then fires
        // onRemoved, which calls openFirstItem again and is stopped by its latch.
        HighlightOptions options2 = new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFirstItem();
                guideController.remove();
            }
        }).build();

        // alwaysShow(true) makes the guide appear every time it is requested, not only once under
        // its label.
        Builder builder = NewbieGuide.with(this)
                .setLabel("guide1")
                .alwaysShow(true);
        // 0xCC060606 is an ARGB near-black with alpha 0xCC, about 80% opaque.
        guideController = builder
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(0xCC060606)
                        .addHighLightWithOptions(mainActivity.mainBottomeSwitcherContainer.getChildAt(0), HighLight.Shape.RECTANGLE, optionsTab1)
                        .setLayoutRes(R.layout.layout_guide_one)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View guideLayout, Controller controller) {
                                TextView tvGuideMoney = (TextView) guideLayout.findViewById(R.id.tv_guide_money);
                                tvGuideMoney.setText("按我的提示完成首次分享可以领取" + SpUtils.getString(MyApplication.getContext(), "amount") + "奖励哦！");
                                ImageView imageView = (ImageView) guideLayout.findViewById(R.id.iv_read_guide);
                                Glide.with(MyApplication.getContext()).load(R.drawable.gif_guide).into(imageView);
                                LinearLayout ll_conent = (LinearLayout) guideLayout.findViewById(R.id.ll_content);
                                View child = mainActivity.mainBottomeSwitcherContainer.getChildAt(0);
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ll_conent.getLayoutParams();
                                // Lifts the content above the bottom bar: its bottom margin is the
                                // tab height plus 10 dp.
                                layoutParams.setMargins(0, 0, 0, child.getHeight() + DensityUtils.dp2px(10f));
                                ll_conent.setLayoutParams(layoutParams);

                                ViewGroup.MarginLayoutParams tabImgLayoutParams = new ViewGroup.MarginLayoutParams(imageView.getLayoutParams());
                                int childWidth = child.getWidth();
                                int ivWidth = DensityUtils.dp2px(30f);
                                // Centres the 30 dp GIF over the first tab: with a 200 px tab and
                                // 30 dp at 3x density (90 px), the left margin is 100 - 45 = 55
                                // px.
                                tabImgLayoutParams.setMargins(childWidth / 2 - ivWidth / 2, 0, 0, 0);
                                LinearLayout.LayoutParams tabImgLp = new LinearLayout.LayoutParams(tabImgLayoutParams);
                                imageView.setLayoutParams(tabImgLp);
                            }
                        })

                )
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(0xCC060606)
                        .addHighLightWithOptions(view, HighLight.Shape.RECTANGLE, options2)
                        .setLayoutRes(R.layout.layout_guide_two)
                        .setEverywhereCancelable(true)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(final View guideLayout, Controller controller) {
                                // Posted to the row so that its screen position and height are
                                // read after layout.
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LinearLayout ll_conent = (LinearLayout) guideLayout.findViewById(R.id.ll_content);

                                        ViewGroup.MarginLayoutParams contentLayoutParams = new ViewGroup.MarginLayoutParams(ll_conent.getLayoutParams());

                                        //将提示内容放在高亮条目的下方
                                        int[] array = new int[2];
                                        view.getLocationOnScreen(array);
                                        int i = array[1];

                                        // Places the content 10 dp below the row: a row at screen
                                        // y 300 that is 250 px tall, at 3x density, gives a top
                                        // margin of 300 + 250 + 30 = 580 px.
                                        int top = view.getHeight() + i + DensityUtils.dp2px(10f);
                                        int bottom = DensityUtils.dp2px(0f);
                                        contentLayoutParams.setMargins(DensityUtils.dp2px(0f), top, bottom, 0);
                                        DisplayMetrics displayMetrics = new DisplayMetrics();
                                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                                        LinearLayout.LayoutParams contentLpContent = new LinearLayout.LayoutParams(contentLayoutParams);
                                        ll_conent.setLayoutParams(contentLpContent);

                                        ImageView imageView = (ImageView) guideLayout.findViewById(R.id.iv_read_guide);
                                        Glide.with(MyApplication.getContext()).load(R.drawable.gif_guide).into(imageView);
                                    }
                                });


                            }
                        })
                )
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        Logger.wtf("移除调用了");
                        openFirstItem();

                    }
                })
                .show();

    }

    /**
     * Runs on the main thread. A start event stores the flag and shows the guide 600 ms later
     * through guideRunnable; a stop event only clears the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGuideEvent(GuideEvent guideEvent) {
        guideStarted = guideEvent.isStart;
        if (guideStarted) {
            mainHandler.postDelayed(guideRunnable, 600);
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onRetryClick(View view) {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Of the NativeExpressAD callbacks, only onADLoaded changes state; the rest only log.
     */
    @Override
    public void onNoAD(AdError error) {
        Logger.wtf("有两回:" + error.getErrorCode() + "msg:" + error.getErrorMsg());
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Logger.wtf("有两回:onADLoaded");
        // Non-empty results go to the adapter; a null or empty list leaves earlier ads in place.
        if (adList != null && !adList.isEmpty()) {
            Logger.wtf("添加了有两回");
            adapter.setGdtAds(adList);
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Logger.wtf("有两回:onRenderSuccess");
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Logger.wtf("有两回:onRenderFail");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Logger.wtf("有两回:onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        Logger.wtf("有两回:onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        Logger.wtf("有两回:onADClosed");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Logger.wtf("有两回:onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        Logger.wtf("有两回:onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        Logger.wtf("有两回:onADCloseOverlay");
    }


    //加载广告
    public void loadAdIfNeeded() {
        // Picks the SDK from the config: resource 2 uses NativeExpressAD and any other value the
        // TT loader; nothing loads without a config or with an empty ad id. Each loader is created
        // once and reused, and each load asks for 3 ads.
        if (adConfigBean != null) {
            int resource = adConfigBean.resource;
            String adCodeInfo = adConfigBean.adId;
            if (!TextUtils.isEmpty(adCodeInfo)) {
                if (resource == 2) {
                    if (qqNativeAd == null) {
                        initQqAd(adCodeInfo);
                    }
                    // Results come back through this fragment's onADLoaded or onNoAD.
                    qqNativeAd.loadAD(3);
                } else {
                    if (ttAdSlot == null) {
                        initTtAd(adCodeInfo);
                    }
                    ttAdNative.loadNativeExpressAd(ttAdSlot, new TTAdNative.NativeExpressAdListener() {
                        // Load errors are ignored, leaving ttAdList and the adapter's ads as they
                        // were.
                        @Override
                        public void onError(int code, String msg) {
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                            if (ads == null || ads.size() == 0) {
                                return;
                            }
                            // Kept so that onRefresh can skip reloading while ads are cached.
                            ttAdList = ads;
                            if (adapter != null) {
                                adapter.setTtAds(ads);
                            }

                        }
                    });
                }


            }
        }

    }

    /**
     * Entry point from the adapter's share listener: picks the login type, checks the share text,
     * stores it in the fields, then starts requestShareInfo.
     */
    public final void shareFromPackage(String articleId, String shareTitle, String shareDesc, String shareImage) {
        if ("default".equals(guidePackageName)) {
            guidePackageName = SpUtils.getString(requireActivity(), "global_package_name");
        }
        //已安装指定包名的应用时使用类型2，否则使用类型1
        int loginType = 1;
        if (!TextUtils.isEmpty(guidePackageName)) {
            PackageManager packageManager = MyApplication.getInstance().getApplicationContext().getPackageManager();
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
            for (PackageInfo packageInfo : packageInfoList) {
                if (guidePackageName.equals(packageInfo.packageName)) {
                    loginType = 2;
                    break;
                }
            }
        }
        // The login type is worked out first, but nothing is stored or requested when the article
        // id, title or description is empty; the image may be empty.
        if (TextUtils.isEmpty(articleId) || TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareDesc)) {
            ToastUtils2.show("获取分享信息是失败");
            return;
        }
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareImage = shareImage;
        requestShareInfo(articleId, loginType);
    }

}
