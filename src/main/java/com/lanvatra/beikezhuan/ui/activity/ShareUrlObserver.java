package com.lanvatra.beikezhuan.ui.activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.LinkedHashMap;

import unnamed.WeChatShareUtils;

/**
 * NewsDetailActivity 取到文章分享链接后的处理（见 ArticleShareUrlConsumer），sharePos 1 为微信群、2 为朋友圈
 */
public class ShareUrlObserver extends ArticleShareUrlConsumer {
    private final NewsDetailActivity activity;
    private final int sharePos;

    public ShareUrlObserver(NewsDetailActivity activity, boolean isShareGroup, LinkedHashMap<String, String> shareMap,
                            String id, String platform, int sharePos, String androidShare) {
        super(activity, isShareGroup, shareMap, id, androidShare);
        this.activity = activity;
        this.sharePos = sharePos;
    }

    @Override
    protected void clearRequest() {
        NewsDetailActivity.setShareRequest(activity, null);
    }

    @Override
    protected void keepShareLink(String shareLink) {
        NewsDetailActivity.setShareLink(activity, shareLink);
    }

    @Override
    protected IWXAPI keepWxApi(IWXAPI wxApi) {
        // 链接可用时才记下这次的分享方式
        NewsDetailActivity.setShareMode(activity, sharePos);
        return NewsDetailActivity.setWxApi(activity, wxApi);
    }

    @Override
    protected void shareWebpage(IWXAPI wxApi, boolean timeline, String shareLink) {
        WeChatShareUtils.shareWebpage(wxApi, timeline, NewsDetailActivity.getArticleTitle(activity),
                NewsDetailActivity.getShareDesc(activity), NewsDetailActivity.getCoverPath(activity), shareLink);
    }

    @Override
    protected void keepRedPacket(String amount) {
        NewsDetailActivity.setRedPacketAmount(activity, amount);
        NewsDetailActivity.setRedPacketTitle(activity, "分享成功");
    }
}
