package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Parsed with Gson from the JSON that a web page or a push message hands over.
 */
public class GoodsDetailBean {

    public DetailBean detail;
    public String num;
    public String goodId;

    public static class DetailBean {

        public List<String> cover;
        public String title;
        public String price;
        public String distribution;
    }
}
