package com.lanvatra.beikezhuan.presenter.bean;

/**
 * EventBus event, posted by WeChatShare and received by NewsDetailActivity, NewsDetailNewActivity, VideoWebActivity.
 */
public class DownLoadEvent {
}
