package unnamed;

import android.text.TextUtils;

/**
 * 类描述 : 字符串判断
 */
public class StringUtils {

    /**
     * 非空且只含数字 0-9, 可以直接交给 Integer.parseInt
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }
}
