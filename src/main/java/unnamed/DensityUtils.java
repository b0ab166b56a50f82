package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * 类描述 : dp 与 px 换算
 */
public class DensityUtils {

    //dp 转 px, 按屏幕密度, 四舍五入
    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //px 转 dp, 按 context 的屏幕密度, 四舍五入
    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
