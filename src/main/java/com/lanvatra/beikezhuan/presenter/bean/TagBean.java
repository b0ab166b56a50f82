package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/tag.
 */
public class TagBean {

    public int isSignOpen;
    @SerializedName("top_right")
    public TopRight mTopRight;
    @SerializedName("list")
    public List<ListBean> mList;

    public static class ListBean {

        private Integer is_change;
        private int id;
        private String name;

        public Integer getIs_change() {
            return is_change;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class TopRight {

        @SerializedName("url")
        public String mUrl;
        @SerializedName("jump_url")
        public String mJumpUrl;
        @SerializedName("desc")
        public String mDesc;
    }
}
