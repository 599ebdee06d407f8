/*
 * Looks up the current city once through the AMap location SDK, using a lazily created singleton.
 * initLocation tears down any client that is running, builds a new one with a shared listener and
 * starts it. The first fix with error code 0 stops and destroys that client. The city name is then
 * normalised and stored under "locationCityName", the key MyApplication blanks at startup.
 */
package zhx.application.manager;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import zhx.application.global.MyApplication;
import zhx.application.util.SharedPrefUtils;

public class LocationManager {
    private static LocationManager mInstance;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private AMapLocationListener mLocationListener;

    public static LocationManager getInstance() {
        if (mInstance == null) {
            synchronized (LocationManager.class) {
                mInstance = new LocationManager();
            }
        }
        return mInstance;
    }

    /**
     * 发起一次定位
     */
    public void initLocation() {

        // stopLocation nulls mLocationClient, so a new client is built on every call; only the
        // listener and option objects are reused.
        stopLocation();

        if (mLocationListener == null) {
            mLocationListener = new GaoDeLocationListener();
        }

        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(MyApplication.getInstance());
        }

        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        if (mLocationOption == null) {
            // The interval only matters while fixes fail, because the listener stops the client on
            // the first successful fix.
            mLocationOption = new AMapLocationClientOption();
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000);
            mLocationClient.setLocationOption(mLocationOption);
        }

        // 启动定位
        mLocationClient.startLocation();
    }

    private class GaoDeLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Null results and non-zero error codes are ignored, and the client keeps running and
            // retrying.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    // 停止定位，回收相关资源
                    stopLocation();
                    // Only the city is used from the fix; the client is released first, so no
                    // further callbacks arrive.
                    handLocationName(amapLocation.getCity());
                }
            }
        }
    }

    /**
     * Example: "成都市" becomes "成都", and "上海市" becomes "上海" and then "上海浦东". The listed names return
     * early, leaving whatever value was stored before.
     */
    private void handLocationName(String city) {
        // 无法识别的城市或需要单独处理的城市
        if ("河市".equals(city) ||
                "荆州、沙市".equals(city) ||
                "芒市".equals(city) ||
                "海防市".equals(city) ||
                "胡志明市".equals(city)){
            return;
        }
        // 去掉“市”字
        if (!TextUtils.isEmpty(city) && city.contains("市")) {
            // Drops the final character whenever 市 appears anywhere in the name, not just at the
            // end.
            city = city.substring(0, city.length() - 1);
        }
        // 多机场城市
        if ("上海".equals(city)){
            city = "上海浦东";
        }else if ("重庆".equals(city)){
            city = "重庆江北";
        }else if ("遵义".equals(city)){
            city = "遵义新舟";
        }
        // A null or empty city is stored as is.
        SharedPrefUtils.putString("locationCityName", city);
    }

    /**
     * Does nothing when no client exists; after onDestroy the client can't be reused, so it is
     * nulled to force a new one.
     */
    private void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

}
