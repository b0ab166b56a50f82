package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.GlobalAdBean;

/**
 * 各广告位的配置（广告 id 和来源 resource：1 为穿山甲，其它为广点通）。
 * 配置以 JSON 保存在 SharedPreferences 的 "global_ad_位置" 下（版本检查的回答 global_ad 里带来，
 * MyApplication 的解析写入）；没有配置的广告位返回 null，
 * 调用方此时不展示广告。
 */
public class GlobalAds {

    private static GlobalAdBean.LsitBean getAdPosition(String position) {
        String json = SpUtils.getString(MyApplication.getContext(), "global_ad_" + position);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, GlobalAdBean.LsitBean.class);
    }

    /**
     * 文章列表、文章详情等页面共用的广告位
     */
    public static GlobalAdBean.LsitBean getGlobalAd() {
        return getAdPosition("global");
    }

    public static GlobalAdBean.LsitBean getAdPosition4() {
        return getAdPosition("4");
    }

    public static GlobalAdBean.LsitBean getAdPosition5() {
        return getAdPosition("5");
    }

    public static GlobalAdBean.LsitBean getAdPosition6() {
        return getAdPosition("6");
    }

    public static GlobalAdBean.LsitBean getAdPosition7() {
        return getAdPosition("7");
    }

    public static GlobalAdBean.LsitBean getAdPosition8() {
        return getAdPosition("8");
    }

    public static GlobalAdBean.LsitBean getAdPosition9() {
        return getAdPosition("9");
    }

    public static GlobalAdBean.LsitBean getAdPosition10() {
        return getAdPosition("10");
    }
}
