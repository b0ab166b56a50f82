package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of POST api/bind_wechat and GET api/wechat_info.
 */
public class WechatInfo {

    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
