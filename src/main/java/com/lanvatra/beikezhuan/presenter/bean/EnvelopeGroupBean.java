package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/redbag/groups.
 */
public class EnvelopeGroupBean {

    public String todayRedbagNum;
    public String todayRedbagIncome;
    public String totalRedbagIncome;
    public List<GroupsBean> groups;
    public BannerBean banner;

    public static class BannerBean {

        public String url;
        public String category;
        public int jumpType;
        public String jumpUrl;
    }

    public static class GroupsBean {

        public int id;
        public String name;
        public String redbagUser;
        public String lastMessageAt;
        public String img;
        public int type;
    }
}
