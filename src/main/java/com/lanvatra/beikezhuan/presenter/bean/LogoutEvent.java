package com.lanvatra.beikezhuan.presenter.bean;

/**
 * EventBus event, received by MainActivity.
 */
public class LogoutEvent {
}
