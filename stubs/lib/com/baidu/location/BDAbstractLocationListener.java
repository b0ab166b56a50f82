// Plain stand-in for Baidu location, a service not rebuilt: receives the location results.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
