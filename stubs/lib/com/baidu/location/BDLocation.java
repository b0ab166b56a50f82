// Plain stand-in for Baidu location, a service not rebuilt: a location result. The stand-in never
// has a fix, so it names no place.
package com.baidu.location;

public class BDLocation {

    public String getCountry() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }
}
