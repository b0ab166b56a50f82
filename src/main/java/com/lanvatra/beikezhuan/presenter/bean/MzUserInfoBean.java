package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of POST api/wx/bind: the same token and user as a login.
 */
public class MzUserInfoBean extends MzLoginWithPasswordUserInfoBean {
}
