package com.lanvatra.beikezhuan.presenter.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Data of GET api/redbag/cards.
 */
public class GroupBean {

    public List<ItemsBean> items;

    public static class ItemsBean implements MultiItemEntity {

        public int id;
        public UserBean user;
        public int status;
        public int rewardType;
        public int jumpType;
        public String jumpTo;
        public String category;
        public String title;
        public boolean received;
        public String describe;
        public String img;
        public int type;

        /**
         * type picks the row layout: 1 red envelope, 2 and 4 message, 3 shared message.
         */
        @Override
        public int getItemType() {
            return type;
        }

        public static class UserBean {

            public String avatar;
            public String name;
        }
    }
}
