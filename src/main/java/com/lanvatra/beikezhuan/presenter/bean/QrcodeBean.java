package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Data of GET api/auth/pond_qrcode.
 */
public class QrcodeBean {

    /**
     * 组队二维码图片的地址（CompanyPresenterImpl.startTask 交给 QrcodeDialogFragment）
     */
    @SerializedName("url")
    public String mUrl;
}
