package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * 类描述 : 状态栏占位 View 的尺寸
 * Screens draw under a transparent status bar and keep a placeholder view (view_statusbar) at
 * the top, sized to the status bar height.
 */
public class StatusBarUtil {

    /**
     * 设置占位 View 的宽高 (px), -1 为 MATCH_PARENT
     */
    public static void setStatusBarView(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    //只改高度, 宽度保持不变
    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    //布局里是否已有这个 id 的直接子 View
    public static boolean containsChild(ViewGroup parent, int viewId) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getId() == viewId) {
                return true;
            }
        }
        return false;
    }
}
