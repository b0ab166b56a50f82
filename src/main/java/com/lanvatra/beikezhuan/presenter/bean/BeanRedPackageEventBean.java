package com.lanvatra.beikezhuan.presenter.bean;

/**
 * EventBus event, received by SimpleWebActivity.
 */
public class BeanRedPackageEventBean {
}
