package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.lanvatra.beikezhuan.presenter.bean.ActivityListBean;
import com.lanvatra.beikezhuan.presenter.bean.ClientJumpBean;
import com.lanvatra.beikezhuan.presenter.bean.JumpH5Bean;
import com.lanvatra.beikezhuan.presenter.bean.NewsInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 页面调用的原生方法，以 "android" 注入页面（页面里 window.android.xxx()）。
 * 网页容器（SimpleWebActivity、DialogActivity、SimpleWebFragment、SimpleWebFragment2）用匿名子类
 * 实现各自要处理的方法；文章详情页直接用 WebJsInterface(activity)：打开页面、切换 Tab、
 * 打开微信这类只需要 Activity 的方法在这里处理，分享、广告、签到等要容器配合的方法默认不处理。
 */
public class WebJsInterface {

    /**
     * 页面所在的 Activity；无参构造时为 null，由子类自己处理
     */
    public Activity activity;

    public WebJsInterface() {
    }

    public WebJsInterface(Activity activity) {
        this.activity = activity;
    }

    /**
     * 关闭页面，再切换到首页的底部 Tab：0 首页、1 团队、2 学堂、3 我的
     */
    public final void finishToTab(String tab) {
        if (activity == null) {
            return;
        }
        activity.finish();
        if ("0".equals(tab) || "1".equals(tab) || "2".equals(tab) || "3".equals(tab)) {
            AppNavigator.jumpTo(AppNavigator.JUMP_TAB, tab, null, activity, 0);
        }
    }

    public final void openPage(String title, String url) {
        if (activity != null) {
            AppNavigator.openWebPage(title, url, activity);
        }
    }

    /**
     * 复制内容（可为空）后打开微信
     */
    public final void openWechat(String content) {
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(content)) {
            AppNavigator.copyToClipboard(content);
        }
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils2.show("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    @JavascriptInterface
    public void accountAmount() {
    }

    @JavascriptInterface
    public void activityList(String json) {
        ActivityListBean bean = new Gson().fromJson(json, ActivityListBean.class);
        if (activity != null && bean != null) {
            AppNavigator.openWebPage("", bean.getUrl(), activity, bean.isShowNavigationBar());
        }
    }

    @JavascriptInterface
    public void artivesShares(String json) {
    }

    @JavascriptInterface
    public void chat_service() {
    }

    @JavascriptInterface
    public void checkedIn(String json) {
    }

    /**
     * 跳转客户端页面：0~3 切换 Tab，5 文章详情，6 视频详情
     */
    @JavascriptInterface
    public void clientJump(String json) {
        ClientJumpBean bean = new Gson().fromJson(json, ClientJumpBean.class);
        if (activity == null || bean == null || bean.getType() == null) {
            return;
        }
        switch (bean.getType()) {
            case "0":
            case "1":
            case "2":
            case "3":
                AppNavigator.jumpTo(AppNavigator.JUMP_TAB, bean.getType(), null, activity, 0);
                break;
            case "5":
            case "6":
                if (StringUtils.isNumeric(bean.getParam())) {
                    AppNavigator.jumpTo(AppNavigator.JUMP_ARTICLE, bean.getParam(), "5".equals(bean.getType()) ? "1" : "2", activity, 0);
                } else {
                    ToastUtils2.show("参数格式化错误");
                }
                break;
            default:
                break;
        }
    }

    @JavascriptInterface
    public void copyNameAndOpenWechat(String content) {
        openWechat(content);
    }

    @JavascriptInterface
    public void copyToWechat(String content) {
        openWechat(content);
    }

    @JavascriptInterface
    public void dailyShare(String type) {
    }

    @JavascriptInterface
    public void downImage(String json) {
    }

    /**
     * 打开文章（type 1）或视频（type 2）详情
     */
    @JavascriptInterface
    public void getNewsInfo(String content) {
        NewsInfoBean bean = new Gson().fromJson(content, NewsInfoBean.class);
        if (activity != null && bean != null && ("1".equals(bean.getType()) || "2".equals(bean.getType()))) {
            AppNavigator.jumpTo(AppNavigator.JUMP_ARTICLE, bean.getId(), bean.getType(), activity, 0);
        }
    }

    @JavascriptInterface
    public void getRedPage() {
    }

    @JavascriptInterface
    public void getToken() {
    }

    @JavascriptInterface
    public void goMyArticleListPage() {
    }

    @JavascriptInterface
    public void goOrderSure(String json) {
    }

    @JavascriptInterface
    public void goSearchArticlePage() {
    }

    @JavascriptInterface
    public void goback() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.onBackPressed();
                }
            });
        }
    }

    @JavascriptInterface
    public void jump2DownLoadApp(String url) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils2.show("下载地址为空");
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtils2.show("没有可以打开下载地址的应用");
        }
    }

    /**
     * {"level1": Tab 序号, "level2": 频道 id}
     */
    @JavascriptInterface
    public void jumpInternal(String json) {
        if (activity == null || TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String level1 = jsonObject.optString("level1");
            if (!TextUtils.isEmpty(level1)) {
                AppNavigator.jumpTo(AppNavigator.JUMP_INTERNAL, jsonObject.optString("level2"), level1, activity, 0);
            }
        } catch (JSONException e) {
            ToastUtils2.show("json解析错误");
        }
    }

    @JavascriptInterface
    public void jumpWebPage(String json) {
        JumpH5Bean bean = new Gson().fromJson(json, JumpH5Bean.class);
        if (activity != null && bean != null) {
            AppNavigator.openWebPage("", bean.getUrl(), activity, bean.isShowTitleBar());
        }
    }

    @JavascriptInterface
    public void mineGoods() {
    }

    @JavascriptInterface
    public void onCallback() {
        openWechat(null);
    }

    @JavascriptInterface
    public void openLifeDialog(String data) {
    }

    @JavascriptInterface
    public void pagekips(String type) {
        finishToTab(type);
    }

    @JavascriptInterface
    public void pintuan() {
    }

    @JavascriptInterface
    public void postVideoStatus(String status) {
    }

    @JavascriptInterface
    public void poster() {
    }

    @JavascriptInterface
    public void redPacket() {
    }

    @JavascriptInterface
    public void revenueRecord() {
    }

    @JavascriptInterface
    public void saveImg(String content) {
    }

    @JavascriptInterface
    public void seeAdVideo() {
    }

    @JavascriptInterface
    public void setNavigationBar(String json) {
    }

    @JavascriptInterface
    public void share2pyq() {
    }

    @JavascriptInterface
    public void share2wx() {
    }

    @JavascriptInterface
    public void shareImg(String content) {
    }

    @JavascriptInterface
    public void shareLink() {
    }

    @JavascriptInterface
    public void shareShowOff() {
    }

    @JavascriptInterface
    public void showRedPack(String json) {
    }

    @JavascriptInterface
    public void taskAdVideo(String type) {
    }

    @JavascriptInterface
    public void taskArticle() {
        finishToTab("0");
    }

    @JavascriptInterface
    public void taskCallback() {
    }

    @JavascriptInterface
    public void taskCash() {
    }

    @JavascriptInterface
    public void taskClose() {
        if (activity != null) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public void taskDaDouCoin() {
    }

    @JavascriptInterface
    public void taskDown() {
        openPage("朋友圈防屏蔽下载", "webview/browser_list.html?");
    }

    @JavascriptInterface
    public void taskFriend() {
    }

    @JavascriptInterface
    public void taskFuli() {
        finishToTab("0");
    }

    @JavascriptInterface
    public void taskIncomeDetail() {
    }

    @JavascriptInterface
    public void taskInvite() {
        finishToTab("1");
    }

    @JavascriptInterface
    public void taskMore() {
        finishToTab("0");
    }

    @JavascriptInterface
    public void taskPhone() {
    }

    @JavascriptInterface
    public void taskPic() {
    }

    @JavascriptInterface
    public void taskRedPacket() {
        openPage("红包任务", "webview/read_packet.html?");
    }

    @JavascriptInterface
    public void taskShare(String json) {
    }

    @JavascriptInterface
    public void taskShareEarn() {
        openPage("赚钱日报", "webview/dadou-system/index_closehardware.html");
    }

    @JavascriptInterface
    public void taskSign() {
    }

    @JavascriptInterface
    public void taskTime() {
        openPage("签到", "webview/signIn_ad.html?");
    }

    @JavascriptInterface
    public void taskUpload() {
        openPage("上传文章", "webview/upload_article.html?");
    }

    @JavascriptInterface
    public void taskVideo() {
        openPage("新手教程", "webview/newbie_tutorial.html?");
    }
}
