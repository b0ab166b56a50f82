package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Parsed with Gson from the JSON that a web page or a push message hands over.
 */
public class TextImgBean {

    private String type;
    private List<String> url;
    private String content;
    private String share_type;

    public String getType() {
        return type;
    }

    public List<String> getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getShare_type() {
        return share_type;
    }
}
