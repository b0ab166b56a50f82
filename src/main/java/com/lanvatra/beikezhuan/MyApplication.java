/*
 * Sets up the app process at startup. attachBaseContext installs multidex and, on some devices,
 * stops the finalizer watchdog. onCreate then stores the static context and instance and
 * initializes toasts, push, crash reporting, analytics, logging, the update checker, two ad SDKs
 * and location, in a fixed order. The update checker's parser saves the open-screen-ad flag and
 * per-position ad slot JSON into SpUtils. The two ad SDK inits read the "global_ad_csj" and
 * "global_ad_ylh" keys as stored when onCreate reaches them, falling back to string resources when
 * those are empty. A replacement uncaught-exception handler drops one Google Play services error
 * off thread 1 and forwards every other crash.
 */
package com.lanvatra.beikezhuan;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.app.hubert.guide.util.LogUtil;
import com.baidu.location.BDLocation;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lanvatra.beikezhuan.presenter.bean.ArticleListBean;
import com.lanvatra.beikezhuan.presenter.bean.FloatBean;
import com.lanvatra.dazhongzixun.R;
import com.hjq.toast.ToastUtils;
import com.hjq.toast.style.ToastAliPayStyle;
import com.hks.xeu.Emp;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.qq.e.comm.managers.GDTADManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import unnamed.AdSdkHelper;
import unnamed.ApiConfig;
import unnamed.ApkDownloadDialog;
import unnamed.ApkFileProvider;
import unnamed.ChannelInitHelper;
import unnamed.DefaultHeaderInterceptor;
import unnamed.DownloadTask;
import unnamed.ErrorInterceptor;
import unnamed.LocationHelper;
import unnamed.ProcessInitHelper;
import unnamed.ResponseParser;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import unnamed.SpUtils;
import unnamed.TokenInterceptor;
import unnamed.ToastUtils2;
import unnamed.UpdateChecker;
import unnamed.AppStartupHelper;
import unnamed.VersionCheckListener;

public class MyApplication extends Application {
    public static boolean cryptoEnabled;
    public static Context appContext;
    public static MyApplication instance;
    public List<ArticleListBean.ListBean> articleList = new ArrayList<>();
    public static Bitmap cachedBitmap;
    public static FloatBean.DataBean floatConfig;
    public int counter;
    /**
     * createNotificationChannel uses these as the channel's id and its user-visible name.
     */
    public static String channelId = "beikezhuan_channel_id";
    public static String channelName = "beikezhuan_channel_name";


    /**
     * Both this and getContext return appContext, which stays null until onCreate assigns it.
     */
    public static Context getAppContext() {
        return appContext;
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 必须在 super 之后调用
        MultiDex.install(this);

        // Runs before onCreate, so the watchdog is stopped before any SDK starts.
        fixFinalizerWatchdog();
    }

    /**
     * OPPO 安卓7以下停止 FinalizerWatchdogDaemon，避免 finalize 超时导致崩溃
     */
    public final void fixFinalizerWatchdog() {
        // Only OPPO-branded devices (brand compared ignoring case) below API 24 take this path;
        // all others skip it.
        if (Build.BRAND.equalsIgnoreCase("oppo") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                // Reflection on a hidden runtime class: it finds stop() on the superclass and the
                // static INSTANCE field, then calls stop on that instance.
                Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Method method = clazz.getSuperclass().getDeclaredMethod("stop");
                method.setAccessible(true);
                Field field = clazz.getDeclaredField("INSTANCE");
                field.setAccessible(true);
                method.invoke(field.get(null));

            } catch (Exception e) {
                // Any failure, such as the class or a member being absent on a given runtime, is
                // printed and ignored so startup continues.
                e.printStackTrace();
            }
        }
    }


    public final void initLocation() {
        //申请定位，用于获取当前城市
        LocationHelper.getInstance().requestLocation(new LocationHelper.Callback() {
            @Override
            public void onLocation(BDLocation bdLocation) {
                // A null result or one without a city is dropped, so any province and city stored
                // earlier stay as they are.
                if (bdLocation == null || TextUtils.isEmpty(bdLocation.getCity())) {
                    return;
                }
                String province = bdLocation.getProvince();
                String city = bdLocation.getCity();

                // Only province and city are persisted.
                SpUtils.putString(getAppContext(), "province", province);
                SpUtils.putString(getAppContext(), "city", city);
            }
        });
    }

    /**
     * Static bridge used by the anonymous handler in setupCrashHandler; it only delegates to
     * isGmsResultsError.
     */
    public static boolean isIgnorableCrash(MyApplication mainApp, Thread t, Throwable e) {
        return mainApp.isGmsResultsError(t, e);
    }

    public static Context getContext() {
        return appContext;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Matches this process's pid against the running processes. Returns null when context is null
     * or no entry has that pid.
     */
    public String getProcessName(Context context) {
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    public final void setupCrashHandler() {
        // The previous default handler is captured first, so the new one can forward crashes to
        // it.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                // An ignorable crash is swallowed: the previous handler is not called, so it does
                // not end the process.
                if (!isIgnorableCrash(MyApplication.this, t, e)) {
                    defaultHandler.uncaughtException(t, e);
                }
            }

        });
    }

    public final void initMiscSdk() {
        AdSdkHelper.initialize(this);
    }

    public final void setupWebViewDataDir() {
        //安卓9及以上，非主进程使用单独的 WebView 数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (!getPackageName().equals(processName)) {//判断不等于默认进程名称
                // Appending the current time gives each start of a non-main process a new suffix.
                // For example, process p:remote at millis 1000 gets "p:remote1000".
                WebView.setDataDirectorySuffix(processName + System.currentTimeMillis());
                Logger.wtf("abc你好啊");
            }
        }
    }

    public final boolean isGmsResultsError(Thread t, Throwable e) {
        // A null throwable, or a thread whose id is 1, is never ignorable.
        if (e == null || t.getId() == 1) {
            return false;
        }
        // All four conditions must hold: a non-empty stack, a top frame inside the
        // com.google.android.gms package, a non-null message, and that message containing the
        // fixed text.
        return e.getStackTrace() != null && e.getStackTrace().length > 0
                && e.getStackTrace()[0].toString().contains("com.google.android.gms")
                && e.getMessage() != null
                && e.getMessage().contains("Results have already been set");
    }

    /**
     * 判断是否是主进程
     */
    public boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                // True only when the process with our pid is named exactly the package name. If no
                // process has our pid, the method returns false.
                return getApplicationInfo().packageName.equals(appProcess.processName);
            }
        }
        return false;
    }

    /**
     * Holds the channel from the latest createNotificationChannel call; each call replaces it.
     */
    public static NotificationChannel notificationChannel;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel createNotificationChannel() {

        // The channel is only built here and returned. It takes effect only once a caller
        // registers it with NotificationManager.
        notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(true);//是否允许震动
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationChannel.setShowBadge(true);
        notificationChannel.setBypassDnd(true);
        // Pattern values alternate off and on in milliseconds: wait 100, vibrate 200, wait 300,
        // vibrate 400.
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400});//设置震动频率
        return notificationChannel;

    }


    public final void initRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors RxJava cannot deliver to a subscriber go to this handler. They are logged
                // here instead of being rethrown to the thread's uncaught-exception handler.
                LogUtil.e("RxJava catch global exception", throwable);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the static getters and every init step below can use them.
        appContext = this;
        instance = this;
        AppStartupHelper.init(this);

        setupWebViewDataDir();

        initRxErrorHandler();

        setupCrashHandler();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (!getPackageName().equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
        Emp.init(this);

        // 标准风格
        ToastUtils.init(this);
        ToastUtils.initStyle(new ToastAliPayStyle(appContext));
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);

        //极光推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        ChannelInitHelper.init(this);
        //Bugly 异常上报
        CrashReport.initCrashReport(getApplicationContext(), getResources().getString(R.string.bugly_id), false);
        CrashReport.setCrashRegularFilter("org.json.JSONObject.optJSONObject(java.lang.String);getNeighboringCellInfo() is unavailable to callers targeting Q+ SDK levels.");

        //重置 VmPolicy
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A builder with no detections enabled replaces any VM policy set earlier, so no
            // VM-level StrictMode checks stay active.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        //初始化一些组件
        if (isMainProcess()) {
            // ProcessInitHelper runs only in the process named after the package.
            ProcessInitHelper.init(this);
        }

        // 以下3行 um 初始化
        UMConfigure.setLogEnabled(false);    // 调试未完成时请关闭
        UMConfigure.init(this, getResources().getString(R.string.um_id), "Umeng", UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        //初始化日志框架
        //logger
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)  // (Optional) Whether to show thread info or not. Default true
                .methodCount(3)         // (Optional) How many method line to show. Default 2
                .methodOffset(7)        // (Optional) Hides internal method calls up to offset. Default 5
                .tag("beikezhuanTag")  // (Optional) Global tag for every log. Default PRETTY_LOGGER
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
        // Logger sends each call to every adapter. This plain adapter logs all priorities, so each
        // message is printed in both formats.
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return true;
            }
        });

        //检查版本
        VersionCheckListener versionCheckListener = new VersionCheckListener(this);
        UpdateChecker checker = UpdateChecker.getInstance();
        checker.setUrl(ApiConfig.getBaseUrl() + "api/version_control?platform=2");
        checker.setStartListener(versionCheckListener);
        checker.setFinishListener(versionCheckListener);
        checker.setRequestInterceptor(new TokenInterceptor());
        checker.setDialogHandler(new ApkDownloadDialog());
        checker.setErrorInterceptor(new ErrorInterceptor());
        checker.setFileHandler(new ApkFileProvider());
        checker.setHeaderInterceptor(new DefaultHeaderInterceptor());
        checker.setParser(new ResponseParser() {
            @Override
            public DownloadTask parse(String response) throws Exception {
                // parse throws if the body is not JSON, has no "data" object, or lacks
                // is_forced_update, because getInt has no default. The opt* reads fall back to
                // empty or 0.
                JSONObject data = new JSONObject(response).optJSONObject("data");
                DownloadTask task = new DownloadTask();
                task.setDownloadUrl(data.optString("download_url"));
                task.setVersionCode(data.optInt("version_code"));
                task.setVersionName(data.optString("version_name"));
                task.setVersionDesc(data.optString("version_desc"));
                // Forced only when the value is exactly 1; 0 or 2 both give false.
                task.setForced(data.getInt("is_forced_update") == 1);
                task.setInstallAfterDownload(false);

                int openScreenAd = data.optInt("is_open_screen_ad");
                // A missing is_open_screen_ad is stored as 0.
                SpUtils.putInt(getContext(), "is_open_screen_ad", openScreenAd);
                // So are the ad slots (global_ad: position → resource and ad_id), each as JSON under
                // "global_ad_<position>", where GlobalAds reads them.
                JSONObject globalAd = data.optJSONObject("global_ad");
                if (globalAd != null) {
                    for (Iterator<String> positions = globalAd.keys(); positions.hasNext(); ) {
                        String position = positions.next();
                        // getString returns a nested object as its JSON text. For example,
                        // position "csj" is saved under "global_ad_csj", the key read by the
                        // TTAdSdk init below.
                        SpUtils.putString(getContext(), "global_ad_" + position, globalAd.getString(position));
                    }
                }

                return task;
            }
        });

        try {
            String globalAdCSJ = SpUtils.getString(appContext, "global_ad_csj");
            // An absent or empty stored value falls back to the default_csj resource.
            TTAdSdk.init(appContext, new TTAdConfig.Builder()
                    .appId(TextUtils.isEmpty(globalAdCSJ) ? getResources().getString(R.string.default_csj) : globalAdCSJ)
                    .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                    .appName(getResources().getString(com.qq.e.R.string.app_name))
                    .titleBarTheme(1)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                    .debug(true) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                    .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                    .supportMultiProcess(false)//是否支持多进程
                    .build());
        } catch (Exception e) {
            // Any init exception only shows a toast of its message, and startup continues.
            ToastUtils2.show(e.getMessage());
        }

        //初始化定位，使用 baidu 定位
        initLocation();

        initMiscSdk();

        //广点通初始化
        String globalAdYLH = SpUtils.getString(this, "global_ad_ylh");
        // Same fallback as above: the stored "global_ad_ylh" value, or the default_ylh resource
        // when it is empty.
        String appId = TextUtils.isEmpty(globalAdYLH) ? getResources().getString(R.string.default_ylh) : globalAdYLH;
        GDTADManager gdtadManager = GDTADManager.getInstance();
        gdtadManager.initWith(appContext, appId);

        Logger.wtf("初始化了");
    }


}
