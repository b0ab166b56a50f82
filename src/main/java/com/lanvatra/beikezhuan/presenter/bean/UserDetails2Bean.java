package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/pond/fish_detail and GET api/pond/fission_detail.
 */
public class UserDetails2Bean {

    private InfoBean info;
    private List<ListBean> list;

    public InfoBean getInfo() {
        return info;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class InfoBean {

        private String today_tribute;
        private String total_tribute;
        private String seven_tribute;
        private String avatar;
        private String name;
        private String uid;
        private String last_login_show;
        private String mobile;

        public String getToday_tribute() {
            return today_tribute;
        }

        public String getTotal_tribute() {
            return total_tribute;
        }

        public String getSeven_tribute() {
            return seven_tribute;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getUid() {
            return uid;
        }

        public String getLast_login_show() {
            return last_login_show;
        }

        public String getMobile() {
            return mobile;
        }
    }

    public static class ListBean {

        private String date;
        private String tribute;

        public String getDate() {
            return date;
        }

        public String getTribute() {
            return tribute;
        }
    }
}
