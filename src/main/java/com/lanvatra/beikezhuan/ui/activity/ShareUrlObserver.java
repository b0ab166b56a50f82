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
 * 详情页取到文章分享链接后：朋友圈分享且后台判定当前不能分享时展示提示图；否则把链接以网页形式分享到
 * 微信群（sharePos 1）或朋友圈（2），回到详情页时弹出分享红包
 */
public class ShareUrlObserver implements Consumer<HttpResult<ShareUrlBean>> {
    private final NewsDetailActivity activity;
    private final boolean isShareGroup;
    private final LinkedHashMap<String, String> shareMap;
    private final String id;
    private final String android;
    private final int sharePos;
    private final String androidShare;

    public ShareUrlObserver(NewsDetailActivity activity, boolean isShareGroup, LinkedHashMap<String, String> shareMap,
                            String id, String android, int sharePos, String androidShare) {
        this.activity = activity;
        this.isShareGroup = isShareGroup;
        this.shareMap = shareMap;
        this.id = id;
        this.android = android;
        this.sharePos = sharePos;
        this.androidShare = androidShare;
    }

    @Override
    public void accept(HttpResult<ShareUrlBean> result) {
        NewsDetailActivity.setShareRequest(activity, null);
        activity.dismissLoading();
        ShareUrlBean bean = result.getData();
        if (bean == null) {
            ToastUtils2.show("分享链接为空...");
            return;
        }
        if (!isShareGroup && WeChatShareUtils.isNotInstalled(shareMap)) {
            ShareUrlBean.ShareStatBean shareStat = bean.mShareStatBean;
            if (shareStat != null && !shareStat.canShare) {
                ShareDialogFragment dialog = ShareDialogFragment.createWithUrlAndId(shareStat.url, id);
                activity.getSupportFragmentManager().beginTransaction().add(dialog, "share").commitAllowingStateLoss();
                return;
            }
        }
        NewsDetailActivity.setShareLink(activity, bean.mShareUrl);
        if (TextUtils.isEmpty(NewsDetailActivity.getShareLink(activity))) {
            ToastUtils2.show("分享链接为空...");
            return;
        }
        NewsDetailActivity.setShareMode(activity, sharePos);
        NewsDetailActivity.setWxApi(activity, WeChatShareUtils.createApi(shareMap, androidShare));
        if (NewsDetailActivity.getWxApi(activity) == null) {
            return;
        }
        WeChatShareUtils.shareWebpage(NewsDetailActivity.getWxApi(activity), !isShareGroup,
                NewsDetailActivity.getArticleTitle(activity), NewsDetailActivity.getShareDesc(activity),
                NewsDetailActivity.getCoverPath(activity), NewsDetailActivity.getShareLink(activity));
        // 分享的奖励金额，回到详情页（onResume）时弹出
        String amount = SpUtils.getString(MyApplication.getContext(), "amount");
        if (!TextUtils.isEmpty(amount)) {
            NewsDetailActivity.setRedPacketTitle(activity, amount);
            NewsDetailActivity.setRedPacketContent(activity, "分享成功");
        }
    }
}
