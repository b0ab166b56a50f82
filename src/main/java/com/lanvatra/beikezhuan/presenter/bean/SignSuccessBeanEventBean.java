package com.lanvatra.beikezhuan.presenter.bean;

/**
 * EventBus event, posted by SignSuccessDialogFragment and received by SimpleWebActivity.
 */
public class SignSuccessBeanEventBean {
}
