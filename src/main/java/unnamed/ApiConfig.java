package unnamed;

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
}
