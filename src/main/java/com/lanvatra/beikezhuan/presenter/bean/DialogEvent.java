package com.lanvatra.beikezhuan.presenter.bean;

/**
 * EventBus event, posted by UniversalDialogFragment.
 */
public class DialogEvent {
}
