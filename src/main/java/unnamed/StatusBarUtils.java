package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 类描述 : 标题栏适配透明状态栏
 */
public class StatusBarUtils {

    /**
     * 状态栏透明, 标题栏 (或返回按钮) 顶部加上状态栏高度, 内容不被状态栏挡住
     */
    public static void fitToolbar(Activity activity, View toolbar) {
        ScreenUtil.setTranslucent(activity);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            toolbar.setLayoutParams(params);
        }
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusBarHeight,
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
    }
}
