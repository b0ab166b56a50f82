package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/redbag/groups/users.
 */
public class GroupDetailBean {

    public List<UsersBean> users;

    public static class UsersBean {

        public String name;
        public String avatar;
    }
}
