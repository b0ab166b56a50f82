package com.lanvatra.beikezhuan.presenter.bean;

/**
 * EventBus event, posted by SMSverificationDialogFragment and received by DialogActivity, SimpleWebActivity, SimpleWebFragment, SimpleWebFragment2.
 */
public class BindSuccessBeanEventBean {
}
