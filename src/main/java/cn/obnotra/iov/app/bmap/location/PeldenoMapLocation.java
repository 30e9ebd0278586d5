/*
 * Shows the device position on a BaiduMap as its my-location layer. A Baidu location client feeds
 * fixes into mCurLat, mCurLng and the accuracy radius. Separately, PeldenoSensorManager feeds the
 * compass heading into mXDirection. Both paths end in setLocationData, which pushes the combined
 * MyLocationData to the map. The first fix can recentre the map once; every accepted fix is saved
 * to shared preferences and passed to the optional callback. startLocate and stopLocate run the
 * location client and the sensor together.
 */
package cn.obnotra.iov.app.bmap.location;

import android.content.Context;

import cn.obnotra.iov.app.bmap.PeldenoBaseMap;
import cn.obnotra.iov.app.bmap.PeldenoSensorManager;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationData;

public class PeldenoMapLocation {

    private BaiduMap mBaiduMap;
    private PeldenoBaseMap mBaseMap;
    private com.baidu.location.LocationClient mLocClient;
    private LocationClientOption mLocOption = null;// 定位参数
    /**
     * Created with the instance and registered once in the constructor, so start and stop never
     * register it again.
     */
    private MyLocationListener myListener = new MyLocationListener();

    private double mCurLat;
    private double mCurLng;
    private float mXDirection;//用户当前方向
    private float mLocationAccuracy;
    /**
     * Cleared by showAccuracy below zoom 16; while false, the radius is sent as 0.
     */
    private boolean mIsShowAccuracy = true;

    private PeldenoMapLatLng mCurrLocation = null;// 当前位置
    private boolean mShouldDisplayInMapCenterFirst = true;

    private PeldenoSensorManager mSensorManager;
    private Context mContext;
    private OnDeviceLocationLoadedListener mDeviceLocationCallback = null;


    public PeldenoMapLocation(Context context, BaiduMap baiduMap, PeldenoBaseMap baseMap, boolean needDisplay) {

        this.mContext = context;
        this.mBaiduMap = baiduMap;
        this.mBaseMap = baseMap;

        mSensorManager = new PeldenoSensorManager(mContext);
        // Each heading change redraws the marker at the last known position, so the arrow turns
        // without waiting for a new fix.
        mSensorManager.setOnOrientationListener(new PeldenoSensorManager.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mXDirection = x;
                setLocationData();
            }
        });

        mLocClient = new com.baidu.location.LocationClient(mContext.getApplicationContext());// 声明LocationClient类
        mLocClient.registerLocationListener(myListener);// 注册监听函数

        // When needDisplay is false, this class never recentres the map.
        mShouldDisplayInMapCenterFirst = needDisplay;

        this.mBaseMap.setMyLocationEnabled(true);
        setLocOption();
    }


    private void setLocOption() {
        // The option is built once and reapplied on each call.
        if (mLocOption == null) {
            mLocOption = new LocationClientOption();
            mLocOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
            mLocOption.setOpenGps(true);// 打开gps
            mLocOption.setCoorType("bd09ll");// 设置坐标类型
            mLocOption.setOpenAutoNotifyMode();
        }
        mLocClient.setLocOption(mLocOption);
    }

    public void startLocate() {
        if (mLocClient != null) {
            mLocClient.start();
        }
        if (mSensorManager != null) {
            mSensorManager.start();
        }
    }

    public void stopLocate() {
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (mSensorManager != null) {
            mSensorManager.stop();
        }
    }

    public PeldenoMapLatLng getCurrDeviceLocation() {
        return mCurrLocation;
    }

    public float getXDirection() {
        return mXDirection;
    }

    public void addDeviceLocationCallback(OnDeviceLocationLoadedListener args) {
        mDeviceLocationCallback = args;
    }

    private void setLocationData() {
        if (mBaseMap == null) {
            return;
        }
        // Skips only when both coordinates are within 1e-6 of zero, their value before the first
        // fix, so heading changes before that draw nothing.
        if (!(Math.abs(mCurLat) > 0.000001) && !(Math.abs(mCurLng) > 0.000001)) {
            return;
        }
        // For example, zoom 15 sends accuracy 0, while zoom 16 sends the fix radius in metres.
        float accuracy = mIsShowAccuracy ? mLocationAccuracy : 0;

        final MyLocationData locData = new MyLocationData.Builder()
                .accuracy(accuracy) // 设置定位数据的精度信息，单位：米
                .direction(mXDirection)
                .latitude(mCurLat)// 定位数据的纬度
                .longitude(mCurLng)// 定位数据的经度
                .build();
        try {
            mBaiduMap.setMyLocationData(locData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAccuracy(float zoomLevel) {
        // zoomLevel  >= 16
        mIsShowAccuracy = zoomLevel >= 16;
        setLocationData();
    }

    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes with a coordinate below 1 are dropped with no callback, whereas LocationClient
            // reports null; a value of exactly 1 passes here.
            if (location == null
                    || location.getLatitude() < 1
                    || location.getLongitude() < 1) {
                return;
            }
            if (null == mBaiduMap || null == mBaseMap) {
                return;
            }

            mCurLat = location.getLatitude();// 纬度
            mCurLng = location.getLongitude();// 经度
            mLocationAccuracy = location.getRadius();
            mCurrLocation = new PeldenoMapLatLng(mCurLat, mCurLng);

            float direction = location.getDirection();

            // The saved direction is the SDK's, while the map arrow uses the sensor heading in
            // mXDirection.
            SharedPreferencesUtils.saveLastLoc(mContext, mCurLat, mCurLng, direction);

            // Recentring happens on the first accepted fix only. If setCenter throws, the flag
            // stays set and the next fix tries again.
            if (mShouldDisplayInMapCenterFirst) {
                try {
                    // 将地图移到到当前的位置
                    mBaseMap.setCenter(mCurrLocation);
                    mShouldDisplayInMapCenterFirst = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            setLocationData();

            // Called after the map has been updated, so the callback can already read the new
            // value from getCurrDeviceLocation.
            if (mDeviceLocationCallback != null)
                mDeviceLocationCallback.onDeviceLocationLoaded(mCurrLocation);
        }

    }

}
