package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of GET api/auth/user_shield_download.
 */
public class ShieldDownloadBean {
}
