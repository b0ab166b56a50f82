package com.lanvatra.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): what the splash screen and the main shell ask
 * at start — the login switch, the version check, the share routing apps, the device report, the
 * Taobao code, the team menu, the identity switch, the float icon — and the home page's alert,
 * pop-ups and their click reports, and the active records. All from HomeState and the users.
 */
final class HomeEndpoints implements BackendServer.Area {

    @Override
    public void register(BackendServer server) {
        // ApiService.getLoginSwitch(): which login screen the splash screen opens
        server.get("login_switch", call -> {
            HomeState home = HomeState.of(call.state);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("login_switch", home.loginSwitch);
            data.put("amount", home.newUserAmount);
            return data;
        });
        // the update check of MyApplication: {base}api/version_control?platform=2, with the ad slots
        server.get("api/version_control", call -> {
            if (call.intParam("platform", 0) != 2) {
                throw new BackendServer.Failure(422, "platform 错误");
            }
            HomeState home = HomeState.of(call.state);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("version_code", home.latestVersionCode);
            data.put("version_name", home.latestVersionName);
            data.put("version_desc", home.latestVersionCode == 0 ? "" : "新版本 " + home.latestVersionName);
            data.put("download_url", home.apkUrl);
            data.put("is_forced_update", home.forcedUpdate ? 1 : 0);
            data.put("is_open_screen_ad", 0);
            data.put("global_ad", home.adSlots);
            return data;
        });
        // ApiService.getAppShareInfo(share_methord) and getExternalOwner(): the share-helper apps
        server.get("api/external", HomeEndpoints::shareApps);
        server.get("api/external/external_owner", HomeEndpoints::shareApps);
        // ApiService.getShareBrowser(): the browsers that share for the app
        server.get("api/external/external_other", call -> {
            HomeState home = HomeState.of(call.state);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("circle", browsers(home.circleBrowsers));
            data.put("group", browsers(home.groupBrowsers));
            return data;
        });
        // ApiService.reportUserPlatform(platform, system, unique, mobile_type)
        server.get("api/user_platform", call -> {
            BackendState.User user = call.user();
            HomeState.of(call.state).platforms.put(user.id, new String[]{call.required("platform"),
                    call.param("system"), call.param("unique"), call.param("mobile_type")});
            return null;
        });
        // ApiService.getTbBush()
        server.get("api/tb_bush", call -> {
            HomeState home = HomeState.of(call.state);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_open", home.tbOpen ? 1 : 0);
            data.put("tb_code", home.tbOpen ? home.tbCode : "");
            return data;
        });
        // ApiService.getTeamMenu(is_wifi_proxy): user_level 2 ("团队") for an agent, else 1, 3 or 99 ("收徒"; TeamState.menuLevel);
        // upper_level 1 (the team tab) for a user with a master or a disciple, else 0
        server.get("api/pond/pond_menu", call -> {
            BackendState.User user = call.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user_level", TeamState.of(call.state).menuLevel(user.id));
            data.put("proxy_ip", call.intParam("is_wifi_proxy", 2) == 1 ? 1 : 0);
            data.put("default_price_type", HomeState.of(call.state).defaultPriceType);
            data.put("upper_level", user.pid != 0 || teamSize(call.state, user) > 0 ? 1 : 0);
            return data;
        });
        // ApiService.getVerifyIdentitySwitchBean()
        server.get("api/withdrawal/verify_identity", call -> {
            call.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_identity", HomeState.of(call.state).verifyIdentity);
            return data;
        });
        // ApiService.getFloatBean(): the float icon, or none
        server.get("api/picturelist/user_icon", call -> {
            HomeState home = HomeState.of(call.state);
            Map<String, Object> data = new LinkedHashMap<>();
            if (home.floatUrl == null) {
                data.put("data", null);
            } else {
                Map<String, Object> icon = new LinkedHashMap<>();
                icon.put("jumpType", home.floatJumpType);
                icon.put("jumpUrl", home.floatJumpUrl);
                icon.put("type", "1");
                icon.put("url", home.floatUrl);
                data.put("data", icon);
            }
            return data;
        });
        // ApiService.getHomeAlert(): whether the user has a master, and new team members once
        server.get("api/home/alert", call -> {
            BackendState.User user = call.user();
            HomeState home = HomeState.of(call.state);
            int members = teamSize(call.state, user);
            Integer told = home.alertedMembers.get(user.id);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("has_master", user.pid != 0);
            if (members > (told == null ? 0 : told)) {
                home.alertedMembers.put(user.id, members);
                data.put("alert", 1);
                data.put("type", 1);
                data.put("title", "团队有新成员");
                data.put("message", "你已邀请 " + members + " 位好友加入团队，他们阅读你也有收益");
                data.put("button", "查看我的团队");
            } else {
                data.put("alert", 0);
                data.put("type", 0);
            }
            return data;
        });
        // ApiService.getDialogBean(): the pop-ups to show on the home page
        server.get("api/universal_popup/popup_list", call -> {
            call.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", new ArrayList<>(HomeState.of(call.state).popups));
            return data;
        });
        // ApiService.upUniversalPopupData(popup_id, btn_id, callback_type): a pop-up button pressed
        server.post("api/universal_popup/callback", call -> {
            BackendState.User user = call.user();
            HomeState home = HomeState.of(call.state);
            String popupId = call.required("popup_id");
            boolean known = false;
            for (HomeState.Popup popup : home.popups) {
                known |= popup.id.equals(popupId);
            }
            if (!known) {
                throw new BackendServer.Failure(422, "弹窗不存在");
            }
            home.popupClicks.add(new String[]{String.valueOf(user.id), popupId, call.required("btn_id"), call.param("callback_type")});
            return null;
        });
        // ApiService.getActiveRecord(type): ErrorReporter's keys ("3004" reading started, "4006" no ad)
        server.get("api/set_active_record", call -> {
            BackendState.User user = call.user();
            HomeState.of(call.state).activeRecords.computeIfAbsent(user.id, k -> new ArrayList<>()).add(call.required("type"));
            return null;
        });
    }

    /** Users the user invited. */
    static int teamSize(BackendState state, BackendState.User user) {
        int count = 0;
        for (BackendState.User other : state.users()) {
            if (other.pid == user.id) {
                count++;
            }
        }
        return count;
    }

    /** ShareAppInfo: the circle and group share-helper apps and the helper's download page. */
    private static Map<String, Object> shareApps(Call call) {
        HomeState home = HomeState.of(call.state);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("circle", apps(home.circleApps));
        data.put("group", apps(home.groupApps));
        data.put("android_share", home.androidShare);
        data.put("download_is_open", home.downloadIsOpen);
        // the share helpers this user has downloaded (api/externalStat)
        List<Map<String, Object>> downloaded = new ArrayList<>();
        for (String bagName : InviteState.of(call.state).downloads.getOrDefault(call.user().id, new ArrayList<>())) {
            Map<String, Object> app = new LinkedHashMap<>();
            app.put("bag_name", bagName);
            downloaded.add(app);
        }
        data.put("user_download", downloaded);
        data.put("download_price", "0");
        return data;
    }

    private static List<Map<String, Object>> apps(List<HomeState.ShareApp> apps) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (HomeState.ShareApp app : apps) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("bag_name", app.bagName);
            item.put("app_id", app.appId);
            item.put("app_name", app.appName);
            item.put("pic", app.pic);
            item.put("download_url", app.downloadUrl);
            item.put("jump", app.jump);
            list.add(item);
        }
        return list;
    }

    private static List<Map<String, Object>> browsers(List<HomeState.ShareApp> apps) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (HomeState.ShareApp app : apps) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("app_name", app.appName);
            item.put("app_id", app.appId);
            list.add(item);
        }
        return list;
    }
}
