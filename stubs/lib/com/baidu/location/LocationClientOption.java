// Plain stand-in for Baidu location, a service not rebuilt: what a location request asks for. The
// stand-in has no fix to give, so the options change nothing.
package com.baidu.location;

public class LocationClientOption {

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }
}
