package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/pond/unlimited_list and GET api/pond/fission_list and POST api/master_relation_user/friend_list.
 */
public class FriendListBean {

    private List<UserListsBean> user_lists;
    private String total_number;
    private String total_amount;
    /**
     * 这一级还没解锁（FissionPresenter 显示锁定页）
     */
    private boolean is_lock;

    public List<UserListsBean> getUser_lists() {
        return user_lists;
    }

    public String getTotal_number() {
        return total_number;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public boolean getIs_lock() {
        return is_lock;
    }

    public static class UserListsBean {

        private String level;
        private int id;
        private String avatar;
        private String name;
        private String amount;
        private String level_name;
        private int user_level_id;
        private String last_login_show;
        private int uid;
        private String today_tribute;
        private String mobile;

        public String getLevel() {
            return level;
        }

        public int getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getLevel_name() {
            return level_name;
        }

        public int getUser_level_id() {
            return user_level_id;
        }

        public String getLast_login_show() {
            return last_login_show;
        }

        public int getUid() {
            return uid;
        }

        public String getToday_tribute() {
            return today_tribute;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
