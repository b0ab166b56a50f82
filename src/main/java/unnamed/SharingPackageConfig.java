package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微信群分享的路由配置，与 PushRouteConfig（朋友圈一侧）成对，由 MainActivity 和推送消息填充
 */
public class SharingPackageConfig {
    /** 微信群分享用的 key → 包名 */
    public static final Map<String, String> groupPackages = new HashMap<>();
    /** 自有的微信群分享 key */
    public static final List<String> myGroupKeys = new ArrayList<>();
    /** 其它微信群分享 key → 包名 */
    public static final Map<String, String> otherGroupPackages = new HashMap<>();
    /** 浏览器名 → appId */
    public static final Map<String, String> browserAppIds = new HashMap<>();
    /** 包名 → appId */
    public static final Map<String, String> appIds = new HashMap<>();
    /** 自有应用的 appId */
    public static final List<String> ownerAppIds = new ArrayList<>();
}
