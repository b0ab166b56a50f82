package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/search_hot_word/list.
 */
public class HotWordBean {

    @SerializedName("list")
    public List<ListBean> mList;

    public static class ListBean {

        @SerializedName("name")
        public String mName;
    }
}
