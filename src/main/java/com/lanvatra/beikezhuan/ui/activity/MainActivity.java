/*
 * Hosts the app's bottom-tab shell. It builds two or three tab views from stored user levels,
 * pairs them with three root fragments, and switches between them on taps, push intents and
 * EventBus navigation events. On creation it sends the user to the login dialog activity when no
 * stored token exists. Otherwise it starts a batch of independent Retrofit/RxJava requests whose
 * results go into shared static configs, SharedPreferences or the clipboard. Each request keeps
 * its Disposable in a field that its own callbacks reset to null, so onDestroy disposes only
 * requests still in flight.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Proxy;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.ActivityEvent;
import com.lanvatra.beikezhuan.presenter.bean.BottomNavigationEvent;
import com.lanvatra.beikezhuan.presenter.bean.FloatBean;
import com.lanvatra.beikezhuan.presenter.bean.HomeAlertBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.LogoutEvent;
import com.lanvatra.beikezhuan.presenter.bean.NavigationEvent;
import com.lanvatra.beikezhuan.presenter.bean.SendDialogBean;
import com.lanvatra.beikezhuan.presenter.bean.ShareAppInfo;
import com.lanvatra.beikezhuan.presenter.bean.ShareBrowser;
import com.lanvatra.beikezhuan.presenter.bean.TagEvent;
import com.lanvatra.beikezhuan.presenter.bean.TbBushBean;
import com.lanvatra.beikezhuan.presenter.bean.TeamMenu;
import com.lanvatra.beikezhuan.presenter.bean.VerifyIdentitySwitchBean;
import com.lanvatra.beikezhuan.ui.fragment.home.HomePageFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.MineTipsDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.NewNoTeacherDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.mine.MineFragment;
import com.lanvatra.beikezhuan.ui.fragment.organization.CompanyFragment;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdManager;
import unnamed.AesUtil;
import unnamed.AliasHelper;
import unnamed.ApiConfig;
import unnamed.AppManager;
import unnamed.AppNavigator;
import io.reactivex.functions.Consumer;
import unnamed.DeviceUtils;
import unnamed.ScreenUtil;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import unnamed.ApiService;
import unnamed.PackageUtils;
import unnamed.PushRouteConfig;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.SessionManager;
import unnamed.SharingPackageConfig;
import unnamed.SpUtils;
import unnamed.StopUpdateEvent;
import unnamed.ToastUtils2;
import com.bumptech.glide.request.transition.Transition;
import unnamed.UpdateManager;
import com.bumptech.glide.request.target.CustomTarget;

public class MainActivity extends BaseCompatActivity {
    @BindView(R.id.fl_main_root)
    public FrameLayout FlRoot;
    @BindView(R.id.fl_container)
    public FrameLayout mainFragmentContainer;
    @BindView(R.id.main_bottome_switcher_container)
    public LinearLayout mainBottomeSwitcherContainer;
    /**
     * Root fragments by slot: 0 home, 1 company, 2 mine; initFragments fills only these three
     * slots.
     */
    public SupportFragment[] fragments = new SupportFragment[5];
    /**
     * Tab icon resources, kept index-aligned with tabTitles; initTabs appends to both and
     * inflateTabs reads them by the same index.
     */
    public List<Integer> iconResIds = new ArrayList<>();
    public List<String> tabTitles = new ArrayList<>();
    /**
     * Each request Disposable below is assigned when its request starts and set back to null by
     * both of its callbacks.
     */
    public Disposable verifyIdentityDisposable;
    public Disposable tbBushDisposable;
    public Disposable saveSysDisposable;
    /**
     * Cancelled in onDestroy when set.
     */
    public RotateAnimation rotateAnimation;
    public Disposable groupShareDisposable;
    public Disposable circleShareDisposable;
    public Disposable shareBrowserDisposable;
    public Disposable teamMenuDisposable;
    /**
     * Time in ms of the last Back press that showed the exit hint; a second Back within 2000 ms of
     * it exits.
     */
    public long lastBackPressedTime;
    public Disposable homeAlertDisposable;
    public Disposable floatDisposable;
    public Disposable sendDialogDisposable;
    public UpdateManager updateTask;
    public String pddHelp;
    public String activityParam;
    /**
     * Set together with pddHelp and activityParam by the sticky ActivityEvent, then consumed and
     * cleared by the next onResume.
     */
    public boolean hasPendingWebHelp = false;
    /**
     * -1 means the level has not been read yet, in which case initTabs loads it from the
     * "user_level" preference.
     */
    public int userLevel = -1;
    /**
     * Loading overlay, inflated on the first "remark" event and reused afterwards.
     */
    public View loadingView;

    /**
     * Maps a tab index to a fragment slot: the last tab always shows slot 2 (mine) and other
     * indices map directly. With three tabs, 0 -> 0, 1 -> 1, 2 -> 2; with two tabs, index 1 is
     * last and shows slot 2, so the company fragment is skipped.
     */
    public final void showFragment(int position) {
        showHideFragment(fragments[position == mainBottomeSwitcherContainer.getChildCount() - 1 ? 2 : position]);
    }

    /**
     * Shared handler for real tab taps and for programmatic switches, which pass a tab view
     * straight to onClick; the index is the view's position in the container.
     */
    public View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int selectedIndex = mainBottomeSwitcherContainer.indexOfChild(v);
            updateTabSelection(selectedIndex);
            showFragment(selectedIndex);
            // Any selection of home asks the home fragment to reload its article list, including a
            // re-tap while it is already selected and the initial selection in initViews.
            if (selectedIndex == 0) {
                HomePageFragment mainFragment = findFragment(HomePageFragment.class);
                if (null != mainFragment) {
                    mainFragment.refreshArticleList();
                }
            }
        }
    };
    /**
     * Passed with adSlotId to AdManager.init in initAdSdk.
     */
    public String adAppId = "YOUR_AD_APP_ID";
    public String adSlotId = "YOUR_AD_SLOT_ID";

    /**
     * 选择对应的tab
     */
    public final void updateTabSelection(int selectedIndex) {
        // Walks every tab and selects only the target. Tab 0 also swaps its label: it shows the
        // text_refulsh string while selected and goes back to text_main_page when another tab is
        // chosen. Casting to ViewGroup and reading child 1 as a TextView requires the tab item
        // layout to keep its label as the second child.
        int childViewCount = mainBottomeSwitcherContainer.getChildCount();
        for (int i = 0; i < childViewCount; i++) {
            if (i == selectedIndex) {
                ViewGroup childVg = (ViewGroup) mainBottomeSwitcherContainer.getChildAt(i);
                childVg.setSelected(true);
                if (i == 0) {
                    TextView secondTv = (TextView) childVg.getChildAt(1);
                    secondTv.setText(getResources().getString(R.string.text_refulsh));
                }
            } else {
                View childVg = mainBottomeSwitcherContainer.getChildAt(i);
                childVg.setSelected(false);
                if (i == 0) {
                    ViewGroup childVg2 = (ViewGroup) mainBottomeSwitcherContainer.getChildAt(i);
                    TextView secondTv1 = (TextView) childVg2.getChildAt(1);
                    // Only a label still showing the refresh text is restored; any other text on
                    // tab 0 is left as is.
                    if (getResources().getString(R.string.text_refulsh).equals(secondTv1.getText().toString())) {
                        secondTv1.setText(getResources().getString(R.string.text_main_page));
                    }
                }
            }
        }
    }

    /**
     * 获取用于快捷分享的外部分享配置
     */
    public final void loadShareBrowserConfig() {
        // Fetches the circle and group share-browser lists and rebuilds two static name-to-app-id
        // maps, one in PushRouteConfig and one in SharingPackageConfig.
        ApiService service = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl());
        shareBrowserDisposable = service.getShareBrowser()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<ShareBrowser>>() {
                    @Override
                    public void accept(HttpResult<ShareBrowser> result) {
                        // Clearing the field first tells onDestroy this request no longer needs
                        // disposing.
                        shareBrowserDisposable = null;
                        ShareBrowser shareBrowser = result.getData();
                        if (null != shareBrowser) {
                            List<ShareBrowser.GroupBean> groupBeans1 = shareBrowser.mCircle;
                            List<ShareBrowser.GroupBean> groupBeans2 = shareBrowser.mGroup;
                            // A map is cleared and refilled only when its new list is non-empty,
                            // so a null or empty list keeps the entries from an earlier load. A
                            // repeated app name keeps the id of its last entry, because put
                            // overwrites.
                            if (null != groupBeans1 && !groupBeans1.isEmpty()) {
                                PushRouteConfig.browserAppIds.clear();
                                for (ShareBrowser.GroupBean groupBean1 : groupBeans1) {
                                    PushRouteConfig.browserAppIds.put(groupBean1.mAppName, groupBean1.mAppId);
                                }
                            }
                            if (null != groupBeans2 && !groupBeans2.isEmpty()) {
                                SharingPackageConfig.browserAppIds.clear();
                                for (ShareBrowser.GroupBean groupBean2 : groupBeans2) {
                                    SharingPackageConfig.browserAppIds.put(groupBean2.mAppName, groupBean2.mAppId);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        shareBrowserDisposable = null;
                    }
                });
    }

    /**
     * Loads the floating-ad config. When data arrives, it stores the config in MyApplication,
     * downloads the image as a Bitmap and shows it in mIvFloat.
     */
    public final void loadFloatAd() {
        ApiService service = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl());
        floatDisposable = service.getFloatBean()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<FloatBean>>() {
                    @Override
                    public void accept(HttpResult<FloatBean> result) {
                        floatDisposable = null;
                        FloatBean floatBean = result.getData();
                        if (null != floatBean) {
                            // The flag is raised whenever a FloatBean arrives, even when its inner
                            // data is null.
                            MyApplication.cryptoEnabled = true;
                            FloatBean.DataBean data = floatBean.data;
                            if (data != null) {
                                MyApplication.floatConfig = data;
                                // Glide.with(activity) ties the load to this activity's lifecycle.
                                // The decoded bitmap is also kept in MyApplication.cachedBitmap.
                                Glide.with(MainActivity.this)
                                        .asBitmap()
                                        .load(data.url)
                                        .into(new CustomTarget<Bitmap>() {
                                            @Override
                                            public void onLoadCleared(@android.support.annotation.Nullable Drawable placeholder) {
                                            }

                                            @Override
                                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                super.onLoadFailed(errorDrawable);
                                            }

                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                MyApplication.cachedBitmap = resource;
                                                mIvFloat.setImageBitmap(resource);
                                            }
                                        });
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        floatDisposable = null;
                    }
                });
    }

    /**
     * Fetches the home alert. A present bean first goes to showHomeAlert. Then, if the user has no
     * master and the home fragment allows it, the no-teacher dialog is added as well, so one
     * response can show both dialogs.
     */
    public void loadHomeAlert() {
        ApiService service = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl());
        homeAlertDisposable = service.getHomeAlert()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<HomeAlertBean>>() {
                    @Override
                    public void accept(HttpResult<HomeAlertBean> result) {
                        homeAlertDisposable = null;
                        HomeAlertBean homeAlertBean = result.getData();
                        if (null != homeAlertBean) {
                            showHomeAlert(homeAlertBean);
                            boolean hasMaster = homeAlertBean.mHasMaster;
                            // Slot 0 is cast to HomePageFragment, which relies on initFragments
                            // having filled it before this response arrives.
                            HomePageFragment mainFragment = (HomePageFragment) fragments[0];
                            if (!hasMaster && mainFragment.canShowDialog) {
                                showNoTeacherDialog();
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        homeAlertDisposable = null;
                    }
                });
    }

    public final void loadTeamMenu() {
        // userType 1 is sent when a system HTTP proxy is detected, 2 otherwise.
        int userType = isProxyEnabled() ? 1 : 2;

        ApiService service = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl());
        teamMenuDisposable = service.getTeamMenu(userType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<TeamMenu>>() {
                    @Override
                    public void accept(HttpResult<TeamMenu> result) {
                        teamMenuDisposable = null;
                        TeamMenu teamMenu = result.getData();
                        // A response with data stores user level, proxy_ip, upper level and
                        // default price type. The "upper_level" value later sizes the tab bar
                        // through initTabs, and "user_level" picks the middle tab's title.
                        if (null != teamMenu) {
                            int userLevel = teamMenu.mUserLevel;
                            int proxyIp = teamMenu.mProxyIp;
                            int priceType = teamMenu.mDefaultPriceType;
                            SpUtils.putInt(MyApplication.getContext(), "user_level", userLevel);
                            SpUtils.putInt(MyApplication.getContext(), "proxy_ip", proxyIp);
                            SpUtils.putInt(MyApplication.getContext(), "upper_level", teamMenu.mUpperLevel);
                            // default_price_type goes to the separately named "WoWifiPreference"
                            // store, unlike the three keys above. The no-data branch and the error
                            // handler both write 1 there, so the key is written whenever the
                            // request completes.
                            SpUtils.putInt(MyApplication.getContext(), "default_price_type", priceType, "WoWifiPreference");
                        } else {
                            SpUtils.putInt(MyApplication.getContext(), "default_price_type", 1,
                                    "WoWifiPreference");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        teamMenuDisposable = null;
                        SpUtils.putInt(MyApplication.getContext(), "default_price_type", 1,
                                "WoWifiPreference");
                    }
                });
    }

    /**
     * Requests share-app info with argument 1 and rebuilds the package-to-app-id maps: the circle
     * list feeds PushRouteConfig and the group list feeds SharingPackageConfig.
     */
    public final void loadCircleShareApps() {
        ApiService service = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl());
        circleShareDisposable = service.getAppShareInfo(1)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<ShareAppInfo>>() {
                    @Override
                    public void accept(HttpResult<ShareAppInfo> result) {
                        circleShareDisposable = null;
                        ShareAppInfo shareAppInfo = result.getData();
                        if (null != shareAppInfo) {
                            List<ShareAppInfo.GroupBean> groupBeans = shareAppInfo.mCircle;
                            List<ShareAppInfo.GroupBean> groupBeans2 = shareAppInfo.mGroup;
                            // As with the browser config, a null or empty list leaves the previous
                            // entries in place.
                            if (null != groupBeans && !groupBeans.isEmpty()) {
                                PushRouteConfig.appIds.clear();
                                for (ShareAppInfo.GroupBean groupBean : groupBeans) {
                                    // For the one package compared here, the jump flag is also
                                    // recorded: mJump 1 sets qqBrowserEnabled to true, and any
                                    // other value sets it to false.
                                    if ("com.tencent.mtt".equals(groupBean.mBagName)) {
                                        PushRouteConfig.qqBrowserEnabled = groupBean.mJump == 1;
                                    }
                                    PushRouteConfig.appIds.put(groupBean.mBagName, groupBean.mAppId);
                                }
                            }
                            if (null != groupBeans2 && !groupBeans2.isEmpty()) {
                                SharingPackageConfig.appIds.clear();
                                for (ShareAppInfo.GroupBean groupBean : groupBeans2) {
                                    SharingPackageConfig.appIds.put(groupBean.mBagName, groupBean.mAppId);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        circleShareDisposable = null;
                    }
                });
    }

    /**
     * Same shape as loadCircleShareApps, but only app ids are collected into the two ownerAppIds
     * collections, without package keys.
     */
    public final void loadGroupShareApps() {
        ApiService service = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl());
        groupShareDisposable = service.getExternalOwner()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<ShareAppInfo>>() {
                    @Override
                    public void accept(HttpResult<ShareAppInfo> result) {
                        groupShareDisposable = null;
                        ShareAppInfo shareAppInfo = result.getData();
                        if (null != shareAppInfo) {
                            List<ShareAppInfo.GroupBean> groupBeans = shareAppInfo.mCircle;
                            List<ShareAppInfo.GroupBean> groupBeans2 = shareAppInfo.mGroup;
                            // Each collection is cleared only when its matching new list is
                            // non-empty.
                            if (null != groupBeans && !groupBeans.isEmpty()) {
                                PushRouteConfig.ownerAppIds.clear();
                                for (ShareAppInfo.GroupBean groupBean : groupBeans) {
                                    PushRouteConfig.ownerAppIds.add(groupBean.mAppId);
                                }
                            }
                            if (null != groupBeans2 && !groupBeans2.isEmpty()) {
                                SharingPackageConfig.ownerAppIds.clear();
                                for (ShareAppInfo.GroupBean groupBean : groupBeans2) {
                                    SharingPackageConfig.ownerAppIds.add(groupBean.mAppId);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        groupShareDisposable = null;
                    }
                });
    }

    /**
     * 上报系统平台信息并保存
     */
    public final void saveSystemInfo() {
        // Reports platform name, OS version, app version and screen size once while the
        // "is_save_sys" flag is stored. The flag is set only after a successful response, so a
        // failed report is tried again on the next call.
        String id = DeviceConfig.getDeviceIdForGeneral(getApplicationContext());
        boolean hasSetSysInfo = SpUtils.getBoolean(this, "is_save_sys");
        if (hasSetSysInfo) {
            return;
        }
        ApiService service = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl());
        String systemInfo = "Android";
        String sysVersion = DeviceUtils.getSystemVersion();
        String versionName = PackageUtils.getVersionName(MyApplication.getContext());
        // Width and height are joined by a colon; for example 1080 and 2340 give "1080:2340".
        String screenInfo = ScreenUtil.getScreenWidth() + ":" + ScreenUtil.getScreenHeight();
        saveSysDisposable = service.reportUserPlatform(systemInfo, sysVersion, versionName, screenInfo)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) {
                        saveSysDisposable = null;
                        SpUtils.putBoolean(MainActivity.this, "is_save_sys", true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        saveSysDisposable = null;
                    }
                });
    }

    /**
     * 获取淘宝口令并复制到剪贴板
     */
    public final void loadTbCode() {
        // Copies a server-provided code to the clipboard only when mIsOpen equals 1 and the code
        // is non-empty. setPrimaryClip replaces whatever the clipboard held, using the label
        // "copyContent".
        ApiService service = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl());
        tbBushDisposable = service.getTbBush()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<TbBushBean>>() {
                    @Override
                    public void accept(HttpResult<TbBushBean> result) {
                        tbBushDisposable = null;
                        TbBushBean tbBushBean = result.getData();
                        if (null != tbBushBean && 1 == tbBushBean.mIsOpen) {
                            String content = tbBushBean.mTbCode;
                            if (!TextUtils.isEmpty(content)) {
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("copyContent", content);
                                clipboard.setPrimaryClip(clip);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        tbBushDisposable = null;
                    }
                });
    }

    /**
     * Stores the identity-verification switch under "verify_identity_switch". An error stores 0,
     * while a response without data leaves any earlier value unchanged.
     */
    public final void loadVerifyIdentitySwitch() {
        ApiService service = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl());
        verifyIdentityDisposable = service.getVerifyIdentitySwitchBean()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<VerifyIdentitySwitchBean>>() {
                    @Override
                    public void accept(HttpResult<VerifyIdentitySwitchBean> result) {
                        verifyIdentityDisposable = null;
                        VerifyIdentitySwitchBean verifyIdentityBean = result.getData();
                        if (null != verifyIdentityBean) {
                            SpUtils.putInt(MainActivity.this, "verify_identity_switch", verifyIdentityBean.mIsIdentity);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        verifyIdentityDisposable = null;
                        SpUtils.putInt(MainActivity.this, "verify_identity_switch", 0);
                    }
                });
    }

    /**
     * A fresh start creates all three fragments and loads them into fl_container, showing slot 0.
     * After recreation the fragment manager already holds them, so they are looked up by class;
     * creating new ones there would add copies beside the restored ones.
     */
    public final void initFragments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            fragments[0] = HomePageFragment.newInstance();
            fragments[1] = CompanyFragment.newInstance();
            fragments[2] = MineFragment.newInstance();

            loadMultipleRootFragment(R.id.fl_container, 0,
                    fragments[0],
                    fragments[1],
                    fragments[2]);
        } else {
            fragments[0] = findFragment(HomePageFragment.class);
            fragments[1] = findFragment(CompanyFragment.class);
            fragments[2] = findFragment(MineFragment.class);
        }
    }

    /**
     * Initialises AdManager with debug off, the slot and app ids and the stored user "id". The app
     * id from R.string.appID is then set through a separate call.
     */
    public final void initAdSdk() {
        String userId = SpUtils.getString(MyApplication.getContext(), "id");
        AdManager.getInstance(this).setDebug(false);
        AdManager.getInstance(this).init(this, adSlotId, userId, adAppId, null);
        AdManager.getInstance(this).setAppId(
                MyApplication.getInstance().getResources().getString(R.string.appID));
    }

    /**
     * Builds the tab model: home always first, mine always last, and a middle tab only when the
     * passed level is non-zero. For example, level 0 gives [home, mine]. A non-zero level with
     * user_level 2 gives [home, 团队, mine], and any other user_level gives [home, 收徒, mine]. The
     * lists are appended to, not cleared, so this must run once per activity instance.
     */
    public final void initTabs(int userLevel) {
        iconResIds.add(R.drawable.topline_selector);
        // The first tab starts with the text_refulsh label; updateTabSelection manages that label
        // from then on.
        String firstTabTitle = getResources().getString(R.string.text_refulsh);
        tabTitles.add(firstTabTitle);
        if (userLevel != 0) {
            iconResIds.add(R.drawable.team_selector);
            if (this.userLevel == -1) {
                this.userLevel = SpUtils.getInt(MyApplication.getContext(), "user_level");
            }
            Logger.wtf("当前等级2为:" + this.userLevel);
            tabTitles.add(this.userLevel == 2 ? "团队" : "收徒");
        }
        String mineFragmentTitle = getResources().getString(R.string.text_mine);
        iconResIds.add(R.drawable.my_selector);
        tabTitles.add(mineFragmentTitle);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ad SDK is initialised before the token check, so it runs even when the activity
        // finishes straight away for login.
        initAdSdk();
        String token = SpUtils.getString(MyApplication.getContext(), "xpqod");
        // With no stored "xpqod" token, the login dialog activity is started and this activity
        // finishes without sending any request.
        if (TextUtils.isEmpty(token)) {
            Intent intent1 = new Intent(this, WXLoginDialogActivity.class);
            startActivity(intent1);
            finish();
            Logger.wtf("启动主页失败");
            return;
        }
        Logger.wtf("启动主页失败");
        Logger.wtf("启动主页成功");
        SessionManager.init();
        // These requests run concurrently and independently: none waits for another, and each
        // keeps its own Disposable.
        loadCircleShareApps();
        loadGroupShareApps();
        loadShareBrowserConfig();
        saveSystemInfo();
        loadTbCode();
        loadTeamMenu();
        loadVerifyIdentitySwitch();
        loadFloatAd();
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);

        // 尚未设置别名时，设置极光推送别名
        boolean hasSetAlias = SpUtils.getBoolean(this, "is_set_alias");
        // The "id" preference becomes the alias. AliasHelper.sequence is incremented before the
        // call, so each alias action gets a new sequence number.
        if (!hasSetAlias) {
            String jiguangKey = SpUtils.getString(MyApplication.getContext(), "id");
            AliasHelper.AliasBean jpushAliasBuilder = new AliasHelper.AliasBean();
            jpushAliasBuilder.action = 1;
            jpushAliasBuilder.isAliasAction = true;
            jpushAliasBuilder.alias = jiguangKey;
            AliasHelper.sequence++;
            AliasHelper.getInstance().handleAction(this, AliasHelper.sequence, jpushAliasBuilder);
        }


        // A start from a notification carries the push bundle, which handlePushMessage routes
        // after the setup above.
        if (getIntent().getBooleanExtra("is_from_push", false)) {
            Bundle extraBundle = getIntent().getBundleExtra("push_message_bundle");
            if (null != extraBundle) {
                handlePushMessage(extraBundle);
            }
        }

        // The update check is posted on a main-thread Handler and runs 8000 ms after this point.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               UpdateManager.getInstance().checkUpdate();
            }
        },8000);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // Order matters: initTabs fills the lists, inflateTabs turns them into views, and the
        // fragments must exist before the simulated tap on tab 0 shows one. The tab count depends
        // on the "upper_level" value stored by an earlier loadTeamMenu response.
        initTabs(SpUtils.getInt(this, "upper_level"));
        inflateTabs();
        initFragments(savedInstanceState);
        bindTabClicks();
        tabClickListener.onClick(mainBottomeSwitcherContainer.getChildAt(0));

        // Registering delivers any sticky ActivityEvent, LogoutEvent or SendDialogBean posted
        // earlier right away.
        EventBus.getDefault().register(this);
    }

    public final void bindTabClicks() {
        for (int i = 0; i < mainBottomeSwitcherContainer.getChildCount(); i++) {
            // Each tab root is cast to RelativeLayout, so main_bottom_nav_item must keep a
            // RelativeLayout root.
            RelativeLayout childVg = (RelativeLayout) mainBottomeSwitcherContainer.getChildAt(i);
            childVg.setOnClickListener(tabClickListener);
        }
    }

    public final void inflateTabs() {
        for (int i = 0; i < iconResIds.size(); i++) {
            // Inflated with attachToRoot false and added afterwards, so the container's layout
            // params apply. One view is made per icon, using the title at the same index.
            View view = LayoutInflater.from(this).inflate(R.layout.main_bottom_nav_item,
                    mainBottomeSwitcherContainer, false);
            ImageView iconIv = view.findViewById(R.id.iv_bottom);
            TextView tabNameTv = view.findViewById(R.id.tv_bottom);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iconIv.getLayoutParams();
            iconIv.setLayoutParams(lp);
            iconIv.setImageResource(iconResIds.get(i));
            tabNameTv.setText(tabTitles.get(i));
            mainBottomeSwitcherContainer.addView(view);
        }
    }


    /**
     * Detects a configured HTTP proxy: on API 14+ from the http.proxyHost and http.proxyPort
     * system properties, earlier through android.net.Proxy. A non-empty host and a port other than
     * -1 are both required. For example, a set host with no port property parses "-1" and gives
     * false.
     */
    public final boolean isProxyEnabled() {
        String host;
        int port;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            host = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            port = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            host = Proxy.getHost(this);
            port = Proxy.getPort(this);
        }
        return (!TextUtils.isEmpty(host)) && (port != -1);
    }

    /**
     * Only alert 1 shows anything: type 2 opens the tips dialog as type 2, type 1 opens it as type
     * 3, and other types show nothing.
     */
    public final void showHomeAlert(HomeAlertBean bean) {
        if (bean.alert == 1) {
            if (bean.type == 2) {
                showMineTipsDialog(bean.title, bean.message, bean.button, 2);
            } else if (bean.type == 1) {
                showMineTipsDialog(bean.title, bean.message, bean.button, 3);
            }
        }
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after state was saved, where a plain
     * commit would throw; the add may then be lost if the activity is restored from that state.
     */
    public final void showMineTipsDialog(String title, String message, String button, int type) {
        MineTipsDialogFragment dialog = MineTipsDialogFragment.newInstance(title, message, button, type);
        getSupportFragmentManager().beginTransaction().add(dialog, "mineTipsDialogFragment").commitAllowingStateLoss();
    }

    /**
     * Added with the same state-loss-tolerant commit as the tips dialog.
     */
    public final void showNoTeacherDialog() {
        NewNoTeacherDialogFragment dialog = NewNoTeacherDialogFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(dialog, "newNoTeacherDialogFragment").commitAllowingStateLoss();
    }

    /**
     * Reports the notification as opened first, then routes on messageType from the JSON extras: 1
     * text detail, 2 web page, 3 withdraw records, 4 news detail, 5 news detail as video. A
     * missing type reads as 0 through optInt, so no screen opens, and a JSON parse error is only
     * printed.
     */
    public final void handlePushMessage(Bundle messageBundle) {
        String title = messageBundle.getString(JPushInterface.EXTRA_TITLE);
        String content = messageBundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extraString = messageBundle.getString(JPushInterface.EXTRA_EXTRA);
        String messageId = messageBundle.getString(JPushInterface.EXTRA_MSG_ID);
        JPushInterface.reportNotificationOpened(MyApplication.getContext(), messageId);
        try {
            JSONObject extraJo = new JSONObject(extraString);
            // messageId inside the extras is the content id passed to the news screens; it is
            // separate from the JPush message id reported above.
            int containId = extraJo.optInt("messageId");
            int type = extraJo.optInt("messageType");
            if (type == 1) {
                String messageDetail = extraJo.optString("messageDetail");
                Intent intent3 = new Intent(this, TextMessageDetailActivity.class);
                intent3.putExtra("title", title);
                intent3.putExtra("textContent", messageDetail);
                startActivity(intent3);
            } else if (type == 2) {
                String messageUrl = extraJo.optString("messageUrl");
                AppNavigator.openWebPage(title, messageUrl, this);
            } else if (type == 3) {
                Intent intent = new Intent(this, WithdrawRecordActivity.class);
                startActivity(intent);
            } else if (type == 4) {
                Intent intent2 = new Intent(this, NewsDetailActivity.class);
                intent2.putExtra("newsId", containId);
                startActivity(intent2);
            } else if (type == 5) {
                Intent intent1 = new Intent(this, NewsDetailActivity.class);
                intent1.putExtra("newsId", containId);
                intent1.putExtra("isVideo", true);
                startActivity(intent1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean setStatusBar() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only requests still running have a non-null Disposable, since every callback nulls its
        // own field.
        if (null != circleShareDisposable) {
            circleShareDisposable.dispose();
        }
        if (null != groupShareDisposable) {
            groupShareDisposable.dispose();
        }
        if (null != shareBrowserDisposable) {
            shareBrowserDisposable.dispose();
        }
        if (null != teamMenuDisposable) {
            teamMenuDisposable.dispose();
        }
        if (null != homeAlertDisposable) {
            homeAlertDisposable.dispose();
        }
        if (null != floatDisposable) {
            floatDisposable.dispose();
        }
        if (null != sendDialogDisposable) {
            sendDialogDisposable.dispose();
        }
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
        if (null != rotateAnimation) {
            rotateAnimation.cancel();
        }
        if (null != saveSysDisposable) {
            saveSysDisposable.dispose();
        }
        if (null != tbBushDisposable) {
            tbBushDisposable.dispose();
        }
        if (null != verifyIdentityDisposable) {
            verifyIdentityDisposable.dispose();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For Back, a fragment back stack entry is popped first. The exit logic below runs only
        // when nothing was popped and the key is Back.
        boolean dealWithSelf = keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().popBackStackImmediate();
        if (!dealWithSelf && keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a Back at 10000 ms shows the hint and records that time. Another Back at
            // 11500 ms (1500 elapsed) finishes every activity through AppManager, while one at
            // 12500 ms (2500 elapsed) would show the hint again.
            if (System.currentTimeMillis() - lastBackPressedTime > 2000) {
                ToastUtils2.showRes(R.string.exithint);
                lastBackPressedTime = System.currentTimeMillis();
            } else {
                AppManager.getInstance().finishAllActivity();
                finish();
            }
            // Back is always consumed here, so the default handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so push extras and type are read from
        // it rather than from the launch intent.
        setIntent(intent);
        if (getIntent().getBooleanExtra("is_from_push", false)) {
            Bundle extraBundle = getIntent().getBundleExtra("push_message_bundle");
            if (null != extraBundle) {
                handlePushMessage(extraBundle);
            }
        }
        // type 1 switches back to the home tab; any other value, including the -1 default, leaves
        // the current tab.
        int type = getIntent().getIntExtra("type", -1);
        if (type == 1) {
            tabClickListener.onClick(mainBottomeSwitcherContainer.getChildAt(0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Encrypts the stored token with AesUtil; if encryption throws, miToken stays null and the
        // failure is only printed.
        String token = SpUtils.getString(MyApplication.getContext(), "xpqod");
        String key = "YOUR_TOKEN_KEY";
        String miToken = null;
        try {
            miToken = AesUtil.encrypt(key, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The help page opens once per ActivityEvent, because the flag is cleared after the
        // launch. The URL carries the encrypted token, pddHelp, the e parameter, a hidden-toolbar
        // flag and the current time in ms.
        if (hasPendingWebHelp) {
            SimpleWebActivity.openWebPage(this, "",
                    TextUtils.concat(ApiConfig.getBaseUrl(), "public/webview/help-route-page.html",
                            "?token=", miToken, "&pdd_help=", pddHelp, "&e=", activityParam,
                            "&isShowToolbar=false", "&timestamp=", System.currentTimeMillis() + "").toString(), false);
            hasPendingWebHelp = false;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getLogoutEvent(LogoutEvent logoutEvent) {
        // This sticky event is not removed, so the last LogoutEvent is delivered again whenever
        // this activity registers.
        SessionManager.getInstance().clear();
    }



    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getActivityEvent(ActivityEvent activityEvent) {
        // Removing the sticky copy stops the same event from triggering the help page again on a
        // later registration.
        EventBus.getDefault().removeStickyEvent(activityEvent);
        hasPendingWebHelp = true;
        pddHelp = activityEvent.pddHelp;
        activityParam = activityEvent.e;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getSendDialogEvent(SendDialogBean sendDialogBean) {
        // Removed as sticky so each popup button report is sent only once; the popup and button
        // ids are sent as strings.
        EventBus.getDefault().removeStickyEvent(sendDialogBean);
        int id = sendDialogBean.popupId;
        int btnId = sendDialogBean.btnId;
        String callbackType = sendDialogBean.callbackType;
        ApiService service = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl());
        sendDialogDisposable = service.upUniversalPopupData("" + id, "" + btnId, callbackType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult>() {

                    @Override
                    public void accept(HttpResult result) {
                        // Both outcomes only log and clear the field; nothing is retried.
                        Logger.wtf("按钮回调成功");
                        sendDialogDisposable = null;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.wtf("按钮回调失败");
                        sendDialogDisposable = null;
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopUpdateTaskEvent(StopUpdateEvent updateEvent) {
        // The event is ignored when no updateTask has been set.
        if (null != updateTask) {
            updateTask.stopUpdate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNavigationEvent(NavigationEvent navigationEvent) {
        int pos = navigationEvent.pos;
        // pos is checked against the number of tab views. The activity is
        // brought back to the front before the tab is switched.
        if (pos < mainBottomeSwitcherContainer.getChildCount()) {
            AppManager.getInstance().returnToActivity(MainActivity.class);
            tabClickListener.onClick(mainBottomeSwitcherContainer.getChildAt(pos));
        }
        // The TagEvent for pos 0 is posted whether or not the tab switch above happened, but only
        // when tagId is not -1.
        if (pos == 0) {
            if (navigationEvent.tagId != -1) {
                int tagId = navigationEvent.tagId;
                TagEvent tagEvent = new TagEvent();
                tagEvent.tagId = tagId;
                EventBus.getDefault().post(tagEvent);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNavigationEvent(BottomNavigationEvent navigationEvent) {
        // Returns to this activity first, then maps each position string to a tab index. The
        // school entry requires more than three tabs, and mine always targets the last tab, so it
        // works with either two or three tabs.
        AppManager.getInstance().returnToActivity(MainActivity.class);
        String currentPosition = navigationEvent.currentPosition;
        switch (currentPosition) {
            case "bottomnavigationcurrentposition_home":
                tabClickListener.onClick(mainBottomeSwitcherContainer.getChildAt(0));
                break;
            case "bottomnavigationcurrentposition_team":
                tabClickListener.onClick(mainBottomeSwitcherContainer.getChildAt(1));
                break;
            case "bottomnavigationcurrentposition_activity":
                tabClickListener.onClick(mainBottomeSwitcherContainer.getChildAt(2));
                break;
            case "bottomnavigationcurrentposition_school":
                if (mainBottomeSwitcherContainer.getChildCount() > 3) {
                    tabClickListener.onClick(mainBottomeSwitcherContainer.getChildAt(3));
                }
                break;
            case "bottomnavigationcurrentposition_mine":
                tabClickListener.onClick(mainBottomeSwitcherContainer.getChildAt(mainBottomeSwitcherContainer.getChildCount() - 1));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(String event) {
        // Shows or hides a shared loading overlay on FlRoot: "remark" inflates it into the root
        // once and reuses it afterwards, and "remark_fulfill" hides it if it was ever created. Any
        // other string is ignored.
        if ("remark".equals(event)) {
            if (loadingView == null) {
                loadingView = getLayoutInflater().inflate(R.layout.loading, FlRoot, false);
                FlRoot.addView(loadingView);
            }
            loadingView.setVisibility(View.VISIBLE);
            TextView infoTv = ButterKnife.findById(loadingView, R.id.tv_info);
            infoTv.setText("正在修改...");

        }
        if ("remark_fulfill".equals(event)) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }

    }
}
