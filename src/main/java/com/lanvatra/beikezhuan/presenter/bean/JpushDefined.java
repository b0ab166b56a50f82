package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Parsed with Gson from the JSON that a web page or a push message hands over.
 */
public class JpushDefined {

    public String groupKey;
    public String groupPackageName;
    public String circleKey;
    public String circlePackageName;
    public String jump;
}
