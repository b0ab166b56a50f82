package com.lanvatra.beikezhuan.presenter.bean;

/**
 * EventBus event, posted by DialogActivity, NewUserRedPaperActivity, SimpleWebActivity, WebActivity, TaskAdapter, SimpleWebFragment, SimpleWebFragment2, HomeDialogFragment, MineTipsDialogFragment, IncomAndExpenditureFragment, MineFragment, MineFragmentNew and received by MainActivity.
 */
public class BottomNavigationEvent {

    public String currentPosition;

    public BottomNavigationEvent(String bottomNavigationCurrentPosition) {
        currentPosition = bottomNavigationCurrentPosition;
    }
}
