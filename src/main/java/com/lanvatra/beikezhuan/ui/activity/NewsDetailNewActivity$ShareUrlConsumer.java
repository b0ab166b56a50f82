package com.lanvatra.beikezhuan.ui.activity;

import android.text.TextUtils;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.ShareUrlBean;
import com.lanvatra.beikezhuan.ui.fragment.home.ShareDialogFragment;

import java.util.LinkedHashMap;

import io.reactivex.functions.Consumer;
import unnamed.SpUtils;
import unnamed.ToastUtils2;
import unnamed.WeChatShareUtils;

/**
 * NewsDetailNewActivity 取到文章分享链接后的处理，与 NewsDetailActivity 的 ShareUrlObserver 相同：
 * 朋友圈不能分享时展示提示图，否则以网页分享到微信群（shareMode 1）或朋友圈（2），回来时弹出分享红包
 */
public class NewsDetailNewActivity$ShareUrlConsumer implements Consumer<HttpResult<ShareUrlBean>> {
    private final NewsDetailNewActivity activity;
    private final boolean shareIsToBagApp;
    private final LinkedHashMap<String, String> shareMap;
    private final String url;
    private final String from;
    private final int shareMode;
    private final String androidShare;

    public NewsDetailNewActivity$ShareUrlConsumer(NewsDetailNewActivity activity, boolean shareIsToBagApp,
                                                  LinkedHashMap<String, String> shareMap, String url, String from,
                                                  int shareMode, String androidShare) {
        this.activity = activity;
        this.shareIsToBagApp = shareIsToBagApp;
        this.shareMap = shareMap;
        this.url = url;
        this.from = from;
        this.shareMode = shareMode;
        this.androidShare = androidShare;
    }

    @Override
    public void accept(HttpResult<ShareUrlBean> result) {
        activity.shareDisposable = null;
        activity.dismissLoading();
        ShareUrlBean bean = result.getData();
        if (bean == null) {
            ToastUtils2.show("分享链接为空...");
            return;
        }
        if (!shareIsToBagApp && WeChatShareUtils.isNotInstalled(shareMap)) {
            ShareUrlBean.ShareStatBean shareStat = bean.mShareStatBean;
            if (shareStat != null && !shareStat.canShare) {
                ShareDialogFragment dialog = ShareDialogFragment.createWithUrlAndId(shareStat.url, url);
                activity.getSupportFragmentManager().beginTransaction().add(dialog, "share").commitAllowingStateLoss();
                return;
            }
        }
        activity.pendingShareUrl = bean.mShareUrl;
        if (TextUtils.isEmpty(activity.pendingShareUrl)) {
            ToastUtils2.show("分享链接为空...");
            return;
        }
        activity.wxApi = WeChatShareUtils.createApi(shareMap, androidShare);
        if (activity.wxApi == null) {
            return;
        }
        WeChatShareUtils.shareWebpage(activity.wxApi, !shareIsToBagApp, activity.title, activity.shareDesc,
                activity.coverPath, activity.pendingShareUrl);
        // 分享的奖励金额，回到详情页（onResume）时弹出
        String amount = SpUtils.getString(MyApplication.getContext(), "amount");
        if (!TextUtils.isEmpty(amount)) {
            activity.shareArticleId = amount;
            activity.redPackageKey = "分享成功";
        }
    }
}
