package unnamed;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.dazhongzixun.R;

public class ApiConfig {

    public static boolean enabled = true;

    /**
     * Copied from ApiService.baseUrl when the class loads, and every request reads it through
     * getBaseUrl.
     */
    public static String baseUrl = ApiService.baseUrl;

    static {
        String feedbackUrl = "https://support.qq.com/product/" +
                MyApplication.getContext().getResources().getString(R.string.tugecao);
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
