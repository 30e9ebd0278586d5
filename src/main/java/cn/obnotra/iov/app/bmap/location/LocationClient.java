/*
 * Wraps the Baidu location SDK client to take device fixes in bd09ll coordinates. startLocation
 * builds the client lazily and registers an inner listener. Each accepted fix is saved to shared
 * preferences, passed to the optional OnDeviceLocationLoadedListener, uploaded through
 * UserWebService when requested, and reverse-geocoded through PeldenoSearch so the address is
 * stored in preferences too. Unless built for real-time use, the client cancels itself after the
 * first accepted fix. cancelLocation drops the SDK client, so a later start builds a new one.
 */
package cn.obnotra.iov.app.bmap.location;

import android.content.Context;

import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.UserWebService;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

/*******
 * 设备定位：保存最近位置并反查地址
 */
public class LocationClient {

    private OnDeviceLocationLoadedListener mDeviceLocationListener;
    /**
     * Fully qualified because this class has the same simple name as the SDK class.
     */
    private com.baidu.location.LocationClient mLocationClient;
    private DeviceLocationListener mLocationListener;
    private final Context mContext;
    private final boolean needUpload;
    private boolean isRealTimeLoc;//true for realtime location

    public void setOnDeviceLocationListener(OnDeviceLocationLoadedListener deviceLocationListener) {
        this.mDeviceLocationListener = deviceLocationListener;
    }

    public LocationClient(Context context, boolean needUploadLoc, boolean realtime) {
        // Only the application context is kept, so no activity is held by this object.
        mContext = context.getApplicationContext();
        this.needUpload = needUploadLoc;
        this.isRealTimeLoc = realtime;
    }

    /*******
     * 开始定位
     ******/
    public void startLocation() {
        try {
            // The client and its options are built only when the field is null; later calls reuse
            // them until cancelLocation clears it.
            if (mLocationClient == null) {
                mLocationClient = new com.baidu.location.LocationClient(mContext.getApplicationContext());// 声明LocationClient类
                LocationClientOption option = new LocationClientOption();
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
                option.setOpenGps(true);// 打开gps
                option.setCoorType("bd09ll");// 设置坐标类型
                option.setOpenAutoNotifyMode();
                mLocationClient.setLocOption(option);
            }

            if (mLocationListener == null) {
                mLocationListener = new DeviceLocationListener();
            }
            // Registration runs on every call, even when the client already existed.
            mLocationClient.registerLocationListener(mLocationListener);// 注册监听函数
            mLocationClient.start();
        } catch (Exception e) {
        }
    }

    /***********
     * 取消定位
     */
    public void cancelLocation() {
        // Does nothing before startLocation has set both fields. Afterwards both are nulled, so
        // the next start builds a fresh client and listener.
        if (mLocationClient == null || mLocationListener == null) return;
        try {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
            mLocationListener = null;
            mLocationClient = null;
        } catch (Exception ignore) {
        }
    }

    /**
     * 保存数据
     * 通过便宜经纬度获得详细地址
     */
    private void saveLocationData(final BDLocation bdLocation) {
        double latitude = bdLocation.getLatitude(); // 纬度
        double longitude = bdLocation.getLongitude(); // 经度
        float direction = bdLocation.getDirection(); //方向
        SharedPreferencesUtils.saveLastLoc(mContext, latitude, longitude, direction);
        Log.e("BDLocation", "" + latitude + "," + longitude);
        final PeldenoMapLatLng currLocation = new PeldenoMapLatLng(latitude, longitude);

        if (mDeviceLocationListener != null)
            mDeviceLocationListener.onDeviceLocationLoaded(currLocation);

        if (needUpload) {
            // The upload reads the record back from preferences, which also supplies the time
            // value it sends.
            final PeldenoMapLatLng lastLoc = SharedPreferencesUtils.getLastLoc(mContext);
            UserWebService.getInstance().updateUserLocation(true, lastLoc.time, lastLoc.lat, lastLoc.lng, lastLoc.direction, null);
        }

        // A new search object is made for each fix. It is destroyed in its own callback, or at
        // once below if the request is not issued.
        final PeldenoSearch mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
            @Override
            public void onReverseGeoCodeResult(final ReverseGeoCodeResult reverseGeoCodeResult) {
                // A null result only logs; any address data stored earlier stays in preferences.
                if (reverseGeoCodeResult != null) {
                    //从Baidu获取到地址数据
                    SharedPreferencesUtils.saveLocationData(mContext, GeoCodingAddressDO.createGeocodingAddressDO(latitude, longitude, reverseGeoCodeResult));
                    Log.d("BDLocation",  ":从baidu获取到地址数据  " + " 位置:（" + latitude + ", " + longitude + "） 信息:" + MyJsonUtils.beanToJson(SharedPreferencesUtils.getLocationData(mContext)));
                } else {
                    Log.d("BDLocation", " 从baidu获取到地址数据  " + " 位置:（" + latitude + ", " + longitude + "） 失败！");
                }
                mPeldenoSearch.destroy();
            }
        });

        final ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.setLatLng(currLocation);
        if (!mPeldenoSearch.requestReverseGeocode(reverseGeoCodeOption)) {
            mPeldenoSearch.destroy();
        }
    }


    private class DeviceLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation bdLocation) {
            // Written as !(x > 1) so that NaN is rejected along with values up to 1, for example a
            // 0.0, 0.0 fix. The listener then gets null, and location keeps running because
            // cancelLocation is skipped.
            if (bdLocation == null
                    || !(bdLocation.getLatitude() > 1)
                    || !(bdLocation.getLongitude() > 1)) {
                if (mDeviceLocationListener != null)
                    mDeviceLocationListener.onDeviceLocationLoaded(null);
                return;
            }
            saveLocationData(bdLocation);
            // One-shot mode: the first accepted fix stops and releases the client.
            if (!isRealTimeLoc)
                cancelLocation();
        }

    }
}
