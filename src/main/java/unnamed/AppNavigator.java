package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.BottomNavigationEvent;
import com.lanvatra.beikezhuan.presenter.bean.NavigationEvent;
import com.lanvatra.beikezhuan.ui.activity.NewsDetailActivity;
import com.lanvatra.beikezhuan.ui.activity.SimpleWebActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

/**
 * 页面跳转、H5 打开、错误提示等全局操作
 */
public class AppNavigator {
    /** 跳转类型：1 文章/视频详情，2 H5 页面，3 切换底部 Tab，4 切换 Tab 并选中频道 */
    public static final int JUMP_ARTICLE = 1;
    public static final int JUMP_WEB = 2;
    public static final int JUMP_TAB = 3;
    public static final int JUMP_INTERNAL = 4;

    public static Context getContext() {
        return MyApplication.getContext();
    }

    /**
     * 打开 H5 页面，显示标题栏
     */
    public static void openWebPage(String title, String url, Context context) {
        openWebPage(title, url, context, true);
    }

    /**
     * 打开 H5 页面。相对地址（如 "webview/xxx.html?"）拼上接口地址；本站页面带上加密后的登录 token
     */
    public static void openWebPage(String title, String url, Context context, boolean showToolbar) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http")) {
            url = ApiConfig.getBaseUrl() + url;
        }
        if (url.startsWith(ApiConfig.getBaseUrl()) && !url.contains("token=")) {
            String token = AesUtil.encrypt("YOUR_TOKEN_KEY", SpUtils.getString(MyApplication.getContext(), "xpqod"));
            url += (url.endsWith("?") ? "" : url.contains("?") ? "&" : "?") + "token=" + token;
        }
        Intent intent = new Intent(context, SimpleWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isShowToolBar", showToolbar);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 按后台配置跳转（悬浮图标、红包群、横幅、H5 内部跳转）
     *
     * @param jumpType     见 JUMP_*
     * @param url          1：文章 id；2：H5 地址；3：Tab 序号 0~3；4：频道 id
     * @param category     1：内容类型，"2" 为视频；4：Tab 序号
     * @param isUserUpload 1：用户上传的文章
     */
    public static void jumpTo(int jumpType, String url, String category, Activity activity, int isUserUpload) {
        switch (jumpType) {
            case JUMP_ARTICLE:
                if (!StringUtils.isNumeric(url)) {
                    return;
                }
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                int articleId = Integer.parseInt(url);
                intent.putExtra("newsId", articleId);
                intent.putExtra("mId", articleId);
                if ("2".equals(category)) {
                    intent.putExtra("isVideo", true);
                } else {
                    intent.putExtra("userUp", isUserUpload == 1 ? "userUp" : "");
                }
                activity.startActivity(intent);
                break;
            case JUMP_WEB:
                openWebPage("", url, activity);
                break;
            case JUMP_TAB:
                String position = "bottomnavigationcurrentposition_home";
                if ("1".equals(url)) {
                    position = "bottomnavigationcurrentposition_team";
                } else if ("2".equals(url)) {
                    position = "bottomnavigationcurrentposition_school";
                } else if ("3".equals(url)) {
                    position = "bottomnavigationcurrentposition_mine";
                }
                EventBus.getDefault().post(new BottomNavigationEvent(position));
                break;
            case JUMP_INTERNAL:
                if (!StringUtils.isNumeric(category)) {
                    return;
                }
                NavigationEvent event = new NavigationEvent(Integer.parseInt(category));
                if (StringUtils.isNumeric(url)) {
                    event.tagId = Integer.parseInt(url);
                }
                EventBus.getDefault().post(event);
                break;
            default:
                break;
        }
    }

    /**
     * 记录一次分享（友盟自定义事件）
     */
    public static void record(String content) {
        MobclickAgent.onEvent(getContext(), "article_share", content);
    }

    /**
     * 请求失败的提示：后台返回的错误显示后台的信息，网络错误提示检查网络
     */
    public static void handleError(Throwable throwable) {
        if (throwable instanceof ApiErrors.ApiException) {
            ToastUtils2.show(((ApiErrors.ApiException) throwable).message);
        } else if (throwable instanceof IOException) {
            ToastUtils2.show("网络连接失败，请检查网络");
        } else {
            ToastUtils2.show("请求失败，请稍后重试");
        }
    }

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
