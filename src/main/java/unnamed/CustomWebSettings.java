package unnamed;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.IAgentWebSettings;

/**
 * 网页容器的 WebView 设置：在 AgentWeb 默认设置上允许读本地文件、页面自动播放视频，
 * 调试包可以用 Chrome 调试页面
 */
public class CustomWebSettings extends AbsAgentWebSettings {

    public Activity activity;

    public CustomWebSettings(Activity activity) {
        this.activity = activity;
    }

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        super.toSetting(webView);
        WebSettings settings = getWebSettings();
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setMediaPlaybackRequiresUserGesture(false);
        WebView.setWebContentsDebuggingEnabled((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        return this;
    }
}
