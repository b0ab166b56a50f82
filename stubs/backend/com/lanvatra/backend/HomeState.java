package com.lanvatra.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): the main shell's own state — the backend's
 * settings the app reads at start (which login screen, the newest version, the share routing
 * apps, the Taobao code, the float icon, the identity check, the pop-ups), and what the app
 * reports back (device platform, pop-up button clicks, active records). Kept in BackendState, so
 * reset() restores the settings; tests change them through {@link #of(BackendState)}.
 */
public final class HomeState {

    /** A share-helper app: the package the app shares through and its WeChat app id. */
    public static final class ShareApp {
        public final String bagName;
        public final String appId;
        public final String appName;
        public String pic = "";
        public String downloadUrl = "";
        /** 1: the QQ browser opens the share page itself */
        public int jump;

        public ShareApp(String bagName, String appId, String appName) {
            this.bagName = bagName;
            this.appId = appId;
            this.appName = appName;
        }
    }

    /** A pop-up of api/universal_popup/popup_list, in the bean's shape (DialogBean.ListBean). */
    public static final class Popup {
        public final String id;
        public int dialog_type = 1;
        public String display_times = "1";
        public Map<String, String> title_info = new LinkedHashMap<>();
        public List<Map<String, Object>> content_list = new ArrayList<>();
        public List<Map<String, Object>> button_list = new ArrayList<>();
        public String url;

        public Popup(String id, String title, String text) {
            this.id = id;
            title_info.put("title", title);
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("content_type", 1);
            content.put("content", text);
            content_list.add(content);
        }

        /** A button; jumpType 1 switches the tab, 2 opens an H5 page, 3 a native screen, 4 copies. */
        public Popup button(String btnId, String text, int jumpType, String jumpContent, String callbackType) {
            Map<String, Object> button = new LinkedHashMap<>();
            button.put("btn_id", btnId);
            button.put("btn_text", text);
            button.put("jump_type", jumpType);
            button.put("jump_content", jumpContent);
            button.put("callback_type", callbackType);
            button_list.add(button);
            return this;
        }
    }

    /** login_switch: 1 opens the WeChat login, 2 the phone and SMS login. */
    public int loginSwitch = 2;
    /** the new user's red packet, shown on the login screen */
    public String newUserAmount = "1";
    /** the newest version; 0 means none newer than any installed app */
    public int latestVersionCode = 0;
    public String latestVersionName = "";
    public String apkUrl = "";
    public boolean forcedUpdate = false;
    /** share-helper apps for the moments (circle) and for WeChat groups */
    public final List<ShareApp> circleApps = new ArrayList<>();
    public final List<ShareApp> groupApps = new ArrayList<>();
    /** the share helper's download page, and whether the app offers it */
    public String androidShare = "";
    public int downloadIsOpen = 0;
    /** browsers that share for the app (external_other) */
    public final List<ShareApp> circleBrowsers = new ArrayList<>();
    public final List<ShareApp> groupBrowsers = new ArrayList<>();
    /** the Taobao code put on the clipboard at start, when open */
    public boolean tbOpen = false;
    public String tbCode = "";
    /** price type of the share links the app asks for by default */
    public int defaultPriceType = 1;
    /** whether a withdrawal asks for the identity first */
    public int verifyIdentity = 0;
    /** the float icon on every screen (picturelist/user_icon); null url means none */
    public String floatUrl;
    public int floatJumpType = 2;
    public String floatJumpUrl = "";
    public final List<Popup> popups = new ArrayList<>();
    /**
     * the ad slots the version check hands out (global_ad): position → resource (1 Pangle, other
     * GDT) and ad_id, the slot's code id; the rewarded-video positions by default: 7 (sign-in
     * double, unblock and page tasks), 8 (page task type 1), 10 (share and envelope video)
     */
    public final Map<String, Map<String, Object>> adSlots = new LinkedHashMap<>();

    {
        for (String position : new String[]{"7", "8", "10"}) {
            Map<String, Object> slot = new LinkedHashMap<>();
            slot.put("resource", 1);
            slot.put("ad_id", "9450000" + position);
            adSlots.put(position, slot);
        }
    }

    /** device reports (api/user_platform): user id → platform, system, unique, mobile type */
    public final Map<Integer, String[]> platforms = new HashMap<>();
    /** pop-up button clicks (popup id, button id, callback type) of each user */
    public final List<String[]> popupClicks = new ArrayList<>();
    /** active records (api/set_active_record): the keys each user reported */
    public final Map<Integer, List<String>> activeRecords = new HashMap<>();
    /** number of team members each user has already been told about (home alert) */
    public final Map<Integer, Integer> alertedMembers = new HashMap<>();

    public static HomeState of(BackendState state) {
        return state.area(HomeState.class, HomeState::new);
    }
}
