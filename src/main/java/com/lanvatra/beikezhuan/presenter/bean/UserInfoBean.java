package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of GET api/auth/user_infos.
 */
public class UserInfoBean {

    public boolean has_master;
    public User user;
    public String read_amount;
    public GameIconSetting game_icon_setting;
    public ListenBookIconSetting listen_book_icon_setting;
    public String redbag_number;
    public String finance_interest_rate;
    private String balance;
    private String forward_balance;
    private String mobile;
    private int user_level_id;
    private String name;
    private String avatar;
    private String uid;
    private String user_invite_code;
    private String app_money;
    private int suspected;
    private String tips;
    private int level;
    private String today_amount;
    private String all_money;
    private String allowance_amount;

    public String getBalance() {
        return balance;
    }

    public String getForward_balance() {
        return forward_balance;
    }

    public String getMobile() {
        return mobile;
    }

    public int getUser_level_id() {
        return user_level_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_invite_code() {
        return user_invite_code;
    }

    public String getApp_money() {
        return app_money;
    }

    public int getSuspected() {
        return suspected;
    }

    public String getTips() {
        return tips;
    }

    public int getLevel() {
        return level;
    }

    public String getToday_amount() {
        return today_amount;
    }

    public String getAll_money() {
        return all_money;
    }

    public String getAllowance_amount() {
        return allowance_amount;
    }

    public static class GameIconSetting {
    }

    public static class ListenBookIconSetting {

        public boolean is_show;
        public String url;
        public String name;
    }

    public static class User {

        public String avatar;
        public String mobile;
        public String name;
        public String uid;
    }
}
