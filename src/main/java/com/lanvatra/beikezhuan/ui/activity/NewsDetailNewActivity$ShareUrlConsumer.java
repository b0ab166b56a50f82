package com.lanvatra.beikezhuan.ui.activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.LinkedHashMap;

import unnamed.WeChatShareUtils;

/**
 * NewsDetailNewActivity 取到文章分享链接后的处理（见 ArticleShareUrlConsumer），shareMode 1 为微信群、2 为朋友圈
 */
public class NewsDetailNewActivity$ShareUrlConsumer extends ArticleShareUrlConsumer {
    private final NewsDetailNewActivity activity;

    public NewsDetailNewActivity$ShareUrlConsumer(NewsDetailNewActivity activity, boolean shareIsToBagApp,
                                                  LinkedHashMap<String, String> shareMap, String url, String from,
                                                  int shareMode, String androidShare) {
        super(activity, shareIsToBagApp, shareMap, url, androidShare);
        this.activity = activity;
    }

    @Override
    protected void clearRequest() {
        activity.shareDisposable = null;
    }

    @Override
    protected void keepShareLink(String shareLink) {
        activity.pendingShareUrl = shareLink;
    }

    @Override
    protected IWXAPI keepWxApi(IWXAPI wxApi) {
        return activity.wxApi = wxApi;
    }

    @Override
    protected void shareWebpage(IWXAPI wxApi, boolean timeline, String shareLink) {
        WeChatShareUtils.shareWebpage(wxApi, timeline, activity.title, activity.shareDesc, activity.coverPath, shareLink);
    }

    @Override
    protected void keepRedPacket(String amount) {
        activity.redPacketAmount = amount;
        activity.redPacketTitle = "分享成功";
    }
}
