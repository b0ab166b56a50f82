package com.lanvatra.beikezhuan.presenter.bean;

/**
 * EventBus event, posted by AgentPromoteDialogFragment and received by CompanyFragment.
 */
public class RefreshTeamEvent {
}
