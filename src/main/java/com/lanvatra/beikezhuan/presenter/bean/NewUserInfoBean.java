package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of POST api/wx/create_user: the same token and user as a login.
 */
public class NewUserInfoBean extends MzLoginWithPasswordUserInfoBean {
}
