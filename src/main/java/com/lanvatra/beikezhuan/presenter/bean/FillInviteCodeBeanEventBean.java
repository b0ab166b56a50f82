package com.lanvatra.beikezhuan.presenter.bean;

/**
 * EventBus event, posted by FillInviteCodeActivity.
 */
public class FillInviteCodeBeanEventBean {
}
