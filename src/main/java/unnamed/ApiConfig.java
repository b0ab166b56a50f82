package unnamed;

import android.net.Uri;
import android.text.TextUtils;

public class ApiConfig {

    public static boolean enabled = true;

    /**
     * Copied from ApiService.baseUrl when the class loads, and every request reads it through
     * getBaseUrl.
     */
    public static String baseUrl = ApiService.baseUrl;

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Whether the page is on the backend's host, the only pages that are given the token.
     */
    public static boolean isAppHost(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(getBaseUrl()).getHost();
        return host != null && baseHost != null && host.equalsIgnoreCase(baseHost);
    }
}
