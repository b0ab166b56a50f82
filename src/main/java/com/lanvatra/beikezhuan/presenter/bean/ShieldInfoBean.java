package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of GET api/auth/user_switch.
 */
public class ShieldInfoBean {

    public Boolean globalShieldSwitch;
    public Boolean userShieldSwitch;
}
