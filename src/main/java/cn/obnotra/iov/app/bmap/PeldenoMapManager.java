/*
 * Wraps a Baidu map held in a map fragment so callers can drive the camera, overlays, info
 * windows, gestures and device location through one object. A constructor takes the map view out
 * of the fragment, gets its BaiduMap, and builds a PeldenoBaseMap for drawing and camera work plus
 * a PeldenoMapLocation for positioning. The static create overloads only look up the fragment and
 * pick the locate flag. Most public methods forward to one of those two helpers behind a null
 * check, while the listener setters near the end talk to BaiduMap directly. Hosts call onResume,
 * onStop and onDestroy from their own lifecycle; after onDestroy the base-map calls become silent
 * no-ops.
 */
package cn.obnotra.iov.app.bmap;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;

import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.listener.OnMapViewTouchListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.location.PeldenoMapLocation;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.TextureMapFragment;
import com.baidu.mapapi.map.TextureMapView;

import java.util.ArrayList;
import java.util.List;

public class PeldenoMapManager {

	/**
	 * Set to null by onDestroy; each method that reads it checks for null first, so calls made
	 * after destruction do nothing or return a fallback value.
	 */
	private PeldenoBaseMap mBaseMap = null;
	private PeldenoMapLocation mMapLocation = null;
	/**
	 * Only one of mMapView and mTextureMapView is assigned, depending on which constructor ran;
	 * the other stays null and is passed to PeldenoBaseMap as null.
	 */
	private MapView mMapView = null;
	private TextureMapView mTextureMapView = null;
	private BaiduMap mBaiduMap = null;
	/**
	 * Bound to the main looper, so the retry runnable posted by onResume runs on the UI thread
	 * whatever thread calls onResume.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * The fragment must already hold its map view, because getMap is called on it at once; the
	 * locate flag is handed straight to PeldenoMapLocation.
	 */
	public PeldenoMapManager(@NonNull Context context, @NonNull MapFragment fragment, boolean enableLocate){
		mMapView = fragment.getMapView();
		mBaiduMap = mMapView.getMap();
		mBaseMap = new PeldenoBaseMap(context, mMapView, null, mBaiduMap);
		mMapLocation = new PeldenoMapLocation(context, mBaiduMap, mBaseMap, enableLocate);
	}

	public PeldenoMapManager(@NonNull Context context, @NonNull TextureMapFragment fragment, boolean enableLocate){
		mTextureMapView = fragment.getMapView();
		mBaiduMap = mTextureMapView.getMap();
		mBaseMap = new PeldenoBaseMap(context, null, mTextureMapView, mBaiduMap);
		mMapLocation = new PeldenoMapLocation(context, mBaiduMap, mBaseMap, enableLocate);
	}

	/**
	 * Looks the fragment up by id and casts it to PeldenoMapFragment; the cast throws
	 * ClassCastException if that id holds another fragment type, and a fragment that is not found
	 * is passed on as null.
	 */
	public static PeldenoMapManager create(@NonNull Context context, @NonNull FragmentManager fragmentMgr, @NonNull int fragmentId
			, boolean enableLocate){
		PeldenoMapFragment fragment = (PeldenoMapFragment)fragmentMgr.findFragmentById(fragmentId);
		return new PeldenoMapManager(context, fragment, enableLocate);
	}
	
	/**
	 * Same lookup as the overload above, with location enabled.
	 */
	public static PeldenoMapManager create(@NonNull Context context, @NonNull FragmentManager fragmentMgr, @NonNull int fragmentId){
		PeldenoMapFragment fragment = (PeldenoMapFragment)fragmentMgr.findFragmentById(fragmentId);
		return new PeldenoMapManager(context, fragment, true);
	}
	
	public static PeldenoMapManager create(@NonNull Context context, @NonNull FragmentManager fragmentMgr, boolean enableLocate){
		// Uses the fixed layout id R.id.mapFragment instead of a caller-supplied id.
		PeldenoMapFragment fragment = (PeldenoMapFragment) fragmentMgr.findFragmentById(R.id.mapFragment);
		return new PeldenoMapManager(context, fragment, enableLocate);
	}

	public static PeldenoMapManager create(@NonNull Context context, @NonNull FragmentManager fragmentMgr){
		PeldenoMapFragment fragment = (PeldenoMapFragment) fragmentMgr.findFragmentById(R.id.mapFragment);
		return new PeldenoMapManager(context, fragment, true);
	}

	public static PeldenoMapManager create(@NonNull Context context, @NonNull MapFragment fragment){
		return new PeldenoMapManager(context, fragment, true);
	}

	/**
	 * Searches the parent fragment's children through MyFragmentUtils and builds through the
	 * MapView-based constructor.
	 */
	public static PeldenoMapManager create(Context context, Fragment parentFragment, int fragmentId, boolean enableLocate) {
		MapFragment fragment = (MapFragment) MyFragmentUtils.findChildFragmentById(parentFragment, fragmentId);
		return new PeldenoMapManager(context, fragment, enableLocate);
	}

	/**
	 * Same child lookup, but expects a TextureMapFragment and passes false for location, unlike
	 * the other overloads without a flag, which pass true.
	 */
	public static PeldenoMapManager create(Context context, android.app.Fragment parentFragment, int fragmentId) {
		TextureMapFragment fragment = (TextureMapFragment) MyFragmentUtils.findChildFragmentById(parentFragment, fragmentId);
		return new PeldenoMapManager(context, fragment, false);
	}

	public MapView getMapView() {
		return mMapView;
	}

	public TextureMapView getTextureMapView(){
		return mTextureMapView;
	}

	public BaiduMap getBaiduMap() {
		return mBaiduMap;
	}
	public void setTrafficEnabled(boolean enable){
		if(mBaseMap != null) mBaseMap.setTrafficEnabled(enable);
	}
	public void zoomTo(float zoom){
		if(mBaseMap != null) mBaseMap.zoomTo(zoom);
	}
	public void zoomAndCenterTo(float zoom, PeldenoMapLatLng latlng){
		if(mBaseMap != null) mBaseMap.zoomAndCenterTo(zoom, latlng);
	}
	public void setRotateGesturesEnabled(boolean isEnable){
		if(mBaseMap != null) mBaseMap.setRotateGesturesEnabled(isEnable);
	}
	public void setOverlookingGesturesEnabled(boolean isEnable){
		if(mBaseMap != null) mBaseMap.setOverlookingGesturesEnabled(isEnable);
	}
	public void showZoomControls(boolean isShow){
		if(mBaseMap != null) mBaseMap.showZoomControls(isShow);
	}
	public void showScaleControl(boolean isShow){
		if(mBaseMap != null) mBaseMap.showScaleControl(isShow);
	}
	//设置我的位置显示关闭
	public void setMyLocationEnabled(boolean enable){
	    // Skips the call when neither kind of map view was obtained from the fragment.
	    if (mMapView == null && mTextureMapView == null) {
			return;
		}
		if(mBaseMap != null) mBaseMap.setMyLocationEnabled(enable);
	}
	//设置地图中心
	public void setCenter(PeldenoMapLatLng center){
		if(mBaseMap == null || center == null) return;
		mBaseMap.setCenter(center);
	}
	//获取地图中心
	public PeldenoMapLatLng getTarget(){
		if(mBaseMap != null) return mBaseMap.getTarget();
		return null;
	}
	//设置或者获取屏幕中心点
	public Point getTargetScreen(){
		if(mBaseMap != null) return mBaseMap.getTargetScreen();
		return null;
	}
	public void setTargetScreen(@NonNull Point mCenterPoint){
		if(mBaseMap != null) mBaseMap.setTargetScreen(mCenterPoint);
	}
	//获取地图缩放级别
	public float getZoom(){
		if(mBaseMap != null) return mBaseMap.getZoom();
		// Fallback zoom level returned once the base map has been released by onDestroy.
		return 3;
	}
	//画线相关
	public void drawLine(@NonNull PeldenoMapLineOptions lineOptions){
		if(mBaseMap != null) mBaseMap.drawLine(lineOptions);
	}
	public void clearLine(){
		if(mBaseMap != null) mBaseMap.clearLine();
	}
	//标志物相关
	public void addOverlayItem(@NonNull PeldenoMapMarker... mapOverlays){
		if(mBaseMap != null) mBaseMap.addOverlayItem(mapOverlays);
	}
	/**
	 * Adds the markers one at a time through the varargs overload; a null list is ignored.
	 */
	public void addOverlayItem(List<PeldenoMapMarker> mapsLacarun) {
		if (mapsLacarun == null) {
			return;
		}
		// Looping over a copy keeps the iteration unaffected if the caller's list changes while
		// markers are being added, so no ConcurrentModificationException comes from that list.
		List<PeldenoMapMarker> mutableMaps = new ArrayList<>();
		mutableMaps.addAll(mapsLacarun);
		for (PeldenoMapMarker mapLacarun : mutableMaps) {
			addOverlayItem(mapLacarun);
		}
	}
    public void updateOverlayItem(@NonNull PeldenoMapMarker... mapOverlays){
        if(mBaseMap != null) mBaseMap.updateOverlayItem(mapOverlays);
    }
    public void updateIconForOverlay(@NonNull PeldenoMapMarker mapOverlays){
        if(mBaseMap != null) mBaseMap.updateIconForOverlay(mapOverlays);
    }
	public void clearMapMarkers() {
		if(mBaseMap != null) mBaseMap.clearPeldenoMapMarkers();
	}

	public void clearMapMarkers(@NonNull String tag){
		if(mBaseMap != null) mBaseMap.clearPeldenoMapMarkers(tag);
	}

	public void clearMapMarker(@NonNull PeldenoMapMarker mapOverlay){
		if(mBaseMap != null) mBaseMap.clearPeldenoMapMarker(mapOverlay);
	}
	//适应可见范围
	public void frameMap(@NonNull MapRange mMapRange){
		if(mBaseMap != null) mBaseMap.frameMap(mMapRange);
	}

	public void frameMapBySize(Context context, @NonNull MapRange mMapRange) {
	    if (mBaseMap != null) {
	        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	        // The usable area is the screen minus 60 dp across and 200 dp down; for example, if
	        // dip2px yields 180 and 600 on a 1080 x 1920 display, the range is framed into 900 x
	        // 1320 pixels. This calls the base map's frameMap with a size, not its frameMapBySize.
	        int width = displayMetrics.widthPixels - ViewUtils.dip2px(context, 60);
	        int height = displayMetrics.heightPixels - ViewUtils.dip2px(context, 200);
	        mBaseMap.frameMap(mMapRange, width, height);
	    }
	}

	public void frameMapBySize(@NonNull MapRange mMapRange, int mScreenWight, int mScreenHeight){
		if(mBaseMap != null) mBaseMap.frameMapBySize(mMapRange, mScreenWight, mScreenHeight);
	}

	/**
	 * Applies the same 60 dp and 200 dp screen inset as frameMapBySize(Context, MapRange) and
	 * passes the caller's bottomMargin and callBack on; the base map takes the callback before the
	 * margin.
	 */
	public void frameMapByCallBack(Context context, @NonNull MapRange rect, int bottomMargin, PeldenoBaseMap.FrameCallBack callBack) {
		if (mBaseMap != null){
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			int width = displayMetrics.widthPixels - ViewUtils.dip2px(context, 60);
			int height = displayMetrics.heightPixels - ViewUtils.dip2px(context, 200);
	        mBaseMap.frameMapByCallBack(rect, width, height, callBack, bottomMargin);
		}
	}

	//设置imfowindow
	public void showInfoWindow(@NonNull View view, @NonNull PeldenoMapLatLng latlng, int yOffSet){
		if(mBaseMap != null) mBaseMap.showPopUpInfoWindow(view, latlng, yOffSet);
	}
	public void hideInfoWindow(){
		if(mBaseMap != null) mBaseMap.hindPopUpInfoWindow();
	}

	public void setOnMapViewTouchListener(@NonNull OnMapViewTouchListener onMapViewTouchListener){
		if(mBaseMap != null) mBaseMap.setOnMapViewTouchListener(onMapViewTouchListener);
	}

	public void setOnMarkerClickListener(@NonNull OnMarkerClickListener mOnMarkerClickListener){
		if(mBaseMap != null) mBaseMap.setOnMarkerClickListener(mOnMarkerClickListener);
	}

	/**
	 * Falls back to a zero coordinate rather than null when the base map is gone.
	 */
	public PeldenoMapLatLng screenCoorToLatlng(@NonNull Point point) {
		if(mBaseMap != null) return mBaseMap.screenCoorToLatlng(point);
		return new PeldenoMapLatLng(0, 0);
	}

	/**
	 * Despite sharing the name of the method above, this overload converts the other way, from a
	 * map coordinate to a screen point, with (0, 0) as the fallback.
	 */
	public Point screenCoorToLatlng(@NonNull PeldenoMapLatLng latLng) {
		if(mBaseMap != null) return mBaseMap.latlngToScreenCoor(latLng);
		return new Point(0, 0);
	}

	public void setMaxAccuracy() {
		if(mBaseMap != null) mBaseMap.setMaxAccuracy();
	}

	public float getMaxAccuracy() {
		if(mBaseMap != null) return mBaseMap.getMaxAccuracy();
		return 0;
	}

	/**
	 * Routed to the location helper rather than the base map, so it still forwards after
	 * onDestroy.
	 */
	public void showAccuracy(float accuracy) {
		if(mMapLocation != null) mMapLocation.showAccuracy(accuracy);
	}

	/**
	 * Returns null when the base map is gone, so callers must check the Circle before using it.
	 */
	public Circle addCarLocOverlay(PeldenoMapLatLng latLng,int alpha) {
		if(mBaseMap != null) return mBaseMap.addCarLocOverlay(latLng,alpha);
		return null;
	}

	public void addView(View view, double lat, double lng, int offset) {
		if(mBaseMap != null) mBaseMap.addView(view, lat, lng, offset);
	}

	public void removeView(View view) {
		if(mBaseMap != null) mBaseMap.removeView(view);
	}

	public void setLogoPostionleftBottom(){
		if(mBaseMap != null) mBaseMap.setLogoPostionleftBottom();
	}

	public void setLogoPostionRightBottom(){
		if(mBaseMap != null) mBaseMap.setLogoPostionRightBottom();
	}

		/* 定位相关 */

	public void startLocate() {
		// Location calls check mMapLocation, which onDestroy leaves in place, so they keep
		// forwarding after the base map is released.
		if(mMapLocation != null) mMapLocation.startLocate();
	}

	public void stopLocate() {
		if(mMapLocation != null) mMapLocation.stopLocate();
	}

	public void addDeviceLocationListener(@NonNull OnDeviceLocationLoadedListener mOnDeviceLocationLoaded) {
		if(mMapLocation != null) mMapLocation.addDeviceLocationCallback(mOnDeviceLocationLoaded);
	}

	public PeldenoMapLatLng getCurrLocation() {
		if(mMapLocation != null) return mMapLocation.getCurrDeviceLocation();
		return null;
	}

	public float getCurrLocationDirection() {
		if(mMapLocation != null) return mMapLocation.getXDirection();
		return 0;
	}

	public void captureMap(Rect rect, BaiduMap.SnapshotReadyCallback callback) {
	    if (mBaseMap != null) mBaseMap.snapshotScope(rect, callback);
	}

	/**
	 * These listener setters go straight to BaiduMap, bypassing PeldenoBaseMap, and onDestroy does
	 * not disable them.
	 */
	public void setOnMapStatusChangeListener(BaiduMap.OnMapStatusChangeListener listener) {
		if (mBaiduMap != null) mBaiduMap.setOnMapStatusChangeListener(listener);
	}
  
  	public void setOnMapLoadedCallback(BaiduMap.OnMapLoadedCallback callback) {
		if (mBaiduMap != null) mBaiduMap.setOnMapLoadedCallback(callback);
	}

	public void setOnMapTouchListener(BaiduMap.OnMapTouchListener listener) {
		if(mBaiduMap != null) mBaiduMap.setOnMapTouchListener(listener);
    }

	public void setOnMapClickListener(BaiduMap.OnMapClickListener listener) {
		if(mBaiduMap != null) mBaiduMap.setOnMapClickListener(listener);
	}

	/**
	 * Starts location from a main-thread post rather than inline, and retries if startLocate
	 * throws.
	 */
	public void onResume() {
		mHandler.post(new Runnable() {
			// Counts remaining retries; with the post-decrement check below, failures at counts 3,
			// 2 and 1 each reschedule, so startLocate runs at most four times, 500 ms apart.
			int tryCount = 3;
			@Override
			public void run() {
				try {
					startLocate();
				} catch (Throwable throwable) {
					if (tryCount-- > 0) {
						mHandler.postDelayed(this, 500);
					}
				}
			}
		});
	}

	/**
	 * Stops location updates only; overlays and listeners stay as they are.
	 */
	public void onStop() {
		stopLocate();
	}

	/**
	 * Releases the base map and drops its reference; the location helper and the BaiduMap field
	 * are kept.
	 */
	public void onDestroy() {
		Log.i("location", "PeldenoMapManager#onDestroy()");
		if(mBaseMap != null) {
			mBaseMap.onDestroy();
		    mBaseMap = null;
		}
	}

}
