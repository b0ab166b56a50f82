package com.lanvatra.beikezhuan.ui.activity;

import android.text.TextUtils;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.ShareUrlBean;
import com.lanvatra.beikezhuan.ui.fragment.home.ShareDialogFragment;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.LinkedHashMap;

import io.reactivex.functions.Consumer;
import unnamed.SpUtils;
import unnamed.ToastUtils2;
import unnamed.WeChatShareUtils;

/**
 * 详情页（NewsDetailActivity、NewsDetailNewActivity）取到文章分享链接后：朋友圈分享且后台判定当前不能分享时
 * 展示提示图；否则把链接以网页形式分享到微信群（1）或朋友圈（2），回到详情页时弹出分享红包。
 * 子类把链接、微信 api 和红包记到各自的详情页上
 */
public abstract class ArticleShareUrlConsumer implements Consumer<HttpResult<ShareUrlBean>> {
    private final BaseCompatActivity activity;
    private final boolean isShareGroup;
    private final LinkedHashMap<String, String> shareMap;
    private final String id;
    private final String androidShare;

    protected ArticleShareUrlConsumer(BaseCompatActivity activity, boolean isShareGroup,
                                      LinkedHashMap<String, String> shareMap, String id, String androidShare) {
        this.activity = activity;
        this.isShareGroup = isShareGroup;
        this.shareMap = shareMap;
        this.id = id;
        this.androidShare = androidShare;
    }

    /**
     * 请求结束：清掉详情页上进行中的请求
     */
    protected abstract void clearRequest();

    protected abstract void keepShareLink(String shareLink);

    /**
     * 记下微信 api（可能为 null）并返回它
     */
    protected abstract IWXAPI keepWxApi(IWXAPI wxApi);

    /**
     * 以网页形式分享，标题、描述和封面取自详情页
     */
    protected abstract void shareWebpage(IWXAPI wxApi, boolean timeline, String shareLink);

    /**
     * 记下分享的奖励金额，回到详情页（onResume）时弹出
     */
    protected abstract void keepRedPacket(String amount);

    @Override
    public void accept(HttpResult<ShareUrlBean> result) {
        clearRequest();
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
        String shareLink = bean.mShareUrl;
        keepShareLink(shareLink);
        if (TextUtils.isEmpty(shareLink)) {
            ToastUtils2.show("分享链接为空...");
            return;
        }
        IWXAPI wxApi = keepWxApi(WeChatShareUtils.createApi(shareMap, androidShare));
        if (wxApi == null) {
            return;
        }
        shareWebpage(wxApi, !isShareGroup, shareLink);
        String amount = SpUtils.getString(MyApplication.getContext(), "amount");
        if (!TextUtils.isEmpty(amount)) {
            keepRedPacket(amount);
        }
    }
}
