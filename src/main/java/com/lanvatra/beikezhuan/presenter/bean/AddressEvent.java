package com.lanvatra.beikezhuan.presenter.bean;

/**
 * EventBus event, posted by AddAddressActivity and received by AddressActivity.
 */
public class AddressEvent {
}
