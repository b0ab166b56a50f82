package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/invite_record.
 */
public class InviteUserBean {

    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean {

        private int current_page;
        private int last_page;
        private List<DataBean> data;

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String name;
            private String mobile;
            private String created_at;
            private String avatar;

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
