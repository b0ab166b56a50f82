package unnamed;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanvatra.beikezhuan.MyApplication;

/**
 * 百度定位：requestLocation 发起一次定位，结果（含省市地址）回调一次后停止定位
 */
public class LocationHelper {
    public static final LocationHelper INSTANCE = new LocationHelper();
    public LocationClient locationClient;

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    public void requestLocation(final Callback callback) {
        if (locationClient == null) {
            locationClient = new LocationClient(MyApplication.getContext());
            LocationClientOption option = new LocationClientOption();
            option.setIsNeedAddress(true);
            option.setOpenGps(false);
            option.setCoorType("bd09ll");
            // 0：只定位一次
            option.setScanSpan(0);
            locationClient.setLocOption(option);
        }
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                locationClient.unRegisterLocationListener(this);
                locationClient.stop();
                callback.onLocation(location);
            }
        });
        locationClient.start();
    }

    public interface Callback {
        void onLocation(BDLocation location);
    }
}
