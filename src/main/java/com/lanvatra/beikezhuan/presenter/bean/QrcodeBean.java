package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of GET api/auth/pond_qrcode.
 */
public class QrcodeBean {
}
