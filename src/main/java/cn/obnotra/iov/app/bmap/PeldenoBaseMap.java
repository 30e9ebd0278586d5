/*
 * Wraps a Baidu BaiduMap together with whichever of MapView or TextureMapView is non-null, and
 * gives callers camera moves, polylines, markers, info windows, screen and coordinate conversion,
 * and a rough accuracy figure. Markers are tracked in a map from each SDK Marker to the caller's
 * PeldenoMapMarker, so clicks, icon updates and removals go back to the caller's objects.
 * Polylines are kept in two lists so clearLine can remove them. Delayed work, such as showing an
 * info window and the second stage and callback of frameMap, is posted to mHandler. onDestroy
 * empties that handler and drops it, after which those delayed paths do nothing.
 */
package cn.obnotra.iov.app.bmap;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import cn.obnotra.iov.app.bmap.listener.OnMapViewTouchListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 地图的底层
 */
public class PeldenoBaseMap {
    private Context mContext = null;
    /**
     * Either view may be null, and view-level calls go to each view that is non-null.
     */
    private MapView mMapView = null;
    private TextureMapView mTextureMapView = null;
    /**
     * The constructor's init uses this without a null check, so it must be supplied; later methods
     * that check it simply skip their work when it is null.
     */
    private BaiduMap mBaiduMap = null;
    /**
     * Created by showPopUpInfoWindow and shown later by the handler; once set it is never cleared,
     * and being non-null is what lets hindPopUpInfoWindow call the SDK.
     */
    private InfoWindow mInfoWindow;

    /**
     * Fill overlays from drawLine, one per call, paired by position with the wider stroke overlays
     * in the next list.
     */
    private List<Overlay> mLineOverlay = new ArrayList<>();
    private List<Overlay> mStrokeLineOverlay = new ArrayList<>();
    /**
     * Keys are the Marker objects returned by addOverlay, and values are the caller's markers,
     * which are compared by identity (==) wherever this map is searched by value.
     */
    private Map<Marker, PeldenoMapMarker> mMapMarkerMap = new HashMap<>();
    private OnMapViewTouchListener mOnMapViewTouchListener = null;

    /**
     * Zoom levels from 21 down to 3; setMaxAccuracy uses the index, not the zoom, as the power of
     * two in getAccuracy, so index 0 is zoom 21 and index 18 is zoom 3.
     */
    public static final int[] SCALE_LEVEL = {21, 20, 19, 18, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3};
    /**
     * Last value computed by setMaxAccuracy, and 0 until it first succeeds.
     */
    private float mMaxAccuracy = 0;

    private final int MESSAGE_TYPE_INFO_WINDOW = 1;
    private final int MESSAGE_TYPE_ANIM_MAP_STATUS = 2;
    /**
     * First stage of a frameMap that has a callback: it animates to the bounds, then schedules the
     * AFTER_AGAIN message.
     */
    private final int MESSAGE_TYPE_ANIM_MAP_BEFORE_AGAIN = 3;
    /**
     * Fires mFrameCallBack once the bounds animation has had its delay.
     */
    private final int MESSAGE_TYPE_ANIM_MAP_AFTER_AGAIN = 4;

    /**
     * Overwritten by every frameMap call, even one that returns early; a pending AFTER_AGAIN
     * message runs whichever callback is stored when it is delivered.
     */
    private FrameCallBack mFrameCallBack;

    /**
     * mHandler is a field initializer, so it already exists when init runs here.
     */
    public PeldenoBaseMap(Context context, MapView mapView, TextureMapView textureMapView, BaiduMap baiduMap) {
        this.mContext = context;
        this.mMapView = mapView;
        this.mTextureMapView = textureMapView;
        this.mBaiduMap = baiduMap;
        init();
    }


    /**
     * 初始化
     */
    private void init() {
        // Reads the last saved location so the map can open where it was before.
        PeldenoMapLatLng mPeldenoMapLatLng = SharedPreferencesUtils.getLastLoc(mContext);
        // A stored point with both values at most 1, such as a default of (0,0), counts as no
        // saved location and leaves the SDK's default view; (30.0, 120.0) would be centred at zoom
        // 17.
        if (mPeldenoMapLatLng.lat > 1 || mPeldenoMapLatLng.lng > 1) {
            LatLng latLng = new LatLng(mPeldenoMapLatLng.lat, mPeldenoMapLatLng.lng);
            // setMapStatus jumps at once, with no animation, which suits the first view.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(17).build());
            mBaiduMap.setMapStatus(mapStatusUpdate);
        }
        setRotateGesturesEnabled(false);
        setOverlookingGesturesEnabled(false);
        showZoomControls(false);
        showScaleControl(false);
        // The listener field is read on every touch, so setOnMapViewTouchListener can be called or
        // replaced at any time after construction.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (mOnMapViewTouchListener != null) {
                    mOnMapViewTouchListener.onTouch(motionEvent);
                }
            }
        });
        setMyLocationConfiguration();
    }

    public void setMyLocationConfiguration() {
        // Uses NORMAL mode, enables the direction arrow, and draws the location marker from the
        // asset image.
        MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, PeldenoMapUtils.getBitmapFromAsset(mContext, "navi_map_gps_locked.png"));
        mBaiduMap.setMyLocationConfigeration(myLocationConfiguration);
    }

    /**
     * 地图的触摸事件
     */
    public void setOnMapViewTouchListener(OnMapViewTouchListener listener) {
        mOnMapViewTouchListener = listener;
    }

    /**
     * 地图 marker 点击事件
     */
    public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        if (mBaiduMap != null) {
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (listener != null && marker != null) {
                        // The map lookup returns null for a Marker this class did not record, and
                        // the listener then gets null; the click handler returns false for every
                        // click.
                        listener.onMarkerClick(mMapMarkerMap.get(marker));
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 路况显示/隐藏
     *
     * @param isEnabled
     */
    public void setTrafficEnabled(boolean isEnabled) {
        if (mBaiduMap != null) {
            mBaiduMap.setTrafficEnabled(isEnabled);
        }
    }

    /**
     * 调整当前 zoom 到指定的值, 值见SCALE_LEVEL, 范围3-21
     *
     * @param zoom
     */
    public void zoomTo(float zoom) {
        // zoom is passed through as given; nothing here clamps it to the 3 to 21 range.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(zoom);
        if (mBaiduMap != null) {
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    /**
     * 调整当前 zoom 到指定的值, 并到指定的经纬度
     *
     * @param zoom
     */
    public void zoomAndCenterTo(float zoom, PeldenoMapLatLng center) {
        if (center == null) return;
        LatLng latLng = new LatLng(center.lat, center.lng);
        // Centre and zoom change in one animation, not two.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(zoom).build());
        if (mBaiduMap != null) {
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    /**
     * 地图旋转手势
     *
     * @param isEnabled
     */
    public void setRotateGesturesEnabled(boolean isEnabled) {
        if (mBaiduMap != null) {
            mBaiduMap.getUiSettings().setRotateGesturesEnabled(isEnabled);
        }
    }

    /**
     * 地图俯视手势
     *
     * @param isEnabled
     */
    public void setOverlookingGesturesEnabled(boolean isEnabled) {
        if (mBaiduMap != null) {
            mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(isEnabled);
        }
    }

    /**
     * 隐藏或者显示百度地图缩放控件
     *
     * @param isShow
     */
    public void showZoomControls(boolean isShow) {
        if (mMapView != null) mMapView.showZoomControls(isShow);
        if (mTextureMapView != null) mTextureMapView.showZoomControls(isShow);
    }

    /**
     * 隐藏或者显示百度地图比例尺
     *
     * @param isShow
     */
    public void showScaleControl(boolean isShow) {
        if (mMapView != null) mMapView.showScaleControl(isShow);
        if (mTextureMapView != null) mTextureMapView.showScaleControl(isShow);
    }

    /**
     * 开启允许定位
     *
     * @param isOpen
     */
    public void setMyLocationEnabled(boolean isOpen) {
        // Gated on a view existing rather than on mBaiduMap.
        if (mMapView != null || mTextureMapView != null) mBaiduMap.setMyLocationEnabled(isOpen);
    }

    /**
     * 设置地图中心点
     */
    public void setCenter(@NonNull PeldenoMapLatLng center) {
        if (mBaiduMap != null) {
            // Only the target changes, so zoom and other status fields stay as they are.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(center.lat, center.lng));
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    /**
     * 获取地图中心点的 PeldenoMapLatLng
     *
     * @return
     */
    public PeldenoMapLatLng getTarget() {
        if (mBaiduMap != null && mBaiduMap.getMapStatus() != null) {
            LatLng latLng = mBaiduMap.getMapStatus().target;
            // Returns null when the map or its status is missing; setMaxAccuracy relies on this
            // value.
            return new PeldenoMapLatLng(latLng.latitude, latLng.longitude);
        }
        return null;
    }

    /**
     * 获取地图中心点的 Point
     *
     * @return
     */
    public Point getTargetScreen() {
        if (mBaiduMap != null && mBaiduMap.getMapStatus() != null) {
            // The screen point at which the map's target is drawn, or null under the same
            // conditions as getTarget.
            return mBaiduMap.getMapStatus().targetScreen;
        }
        return null;
    }

    /**
     * 设置地图中心点的 Point
     */
    public void setTargetScreen(@NonNull Point targetScreen) {
        // Applied at once rather than animated; mBaiduMap is used without a null check here.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().targetScreen(targetScreen).build());
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * 获取缩放等级
     */
    public float getZoom() {
        if (mBaiduMap != null && mBaiduMap.getMapStatus() != null) {
            return mBaiduMap.getMapStatus().zoom;
        }
        // Falls back to 3, the smallest level in SCALE_LEVEL.
        return 3;
    }

    /**
     * 画虚线和线段
     *
     * @param lineOptions
     */
    public void drawLine(PeldenoMapLineOptions lineOptions) {
        // Null options, null points or an empty list draw nothing.
        if (lineOptions == null || lineOptions.points == null || lineOptions.points.isEmpty()) {
            return;
        }
        // A single point is doubled in the caller's own list, so [A] becomes [A, A] and the
        // polyline has two vertices.
        if (lineOptions.points.size() == 1) {
            PeldenoMapLatLng mapLatLng = lineOptions.points.get(0);
            lineOptions.points.add(mapLatLng);
        }

        List<LatLng> latLngList = new ArrayList<>();
        for (PeldenoMapLatLng mapLatLng : lineOptions.points) {
            latLngList.add(new LatLng(mapLatLng.lat, mapLatLng.lng));
        }

        // The field named with is the line width.
        PolylineOptions polylineOptions = new PolylineOptions()
                .width(lineOptions.with)
                .color(lineOptions.color)
                .points(latLngList)
                .dottedLine(lineOptions.isDottedLine);

        // The same points drawn 2 width units wider in strokeColor give an outline around the
        // fill.
        PolylineOptions strokeLineOptions = new PolylineOptions()
                .width(lineOptions.with + 2)
                .color(lineOptions.strokeColor)
                .points(latLngList)
                .dottedLine(lineOptions.isDottedLine);

        // The stroke is added before the fill; with no map, neither is drawn or recorded.
        if (mBaiduMap != null) {
            mStrokeLineOverlay.add(mBaiduMap.addOverlay(strokeLineOptions));
            mLineOverlay.add(mBaiduMap.addOverlay(polylineOptions));
        }
    }

    /**
     * 清除虚细线和线段
     */
    public void clearLine() {
        if (mLineOverlay != null) {
            for (Overlay overlay : mLineOverlay) {
                // Removes each overlay from the map before the list is emptied, so no overlay is
                // left both on the map and untracked.
                overlay.remove();
            }
            mLineOverlay.clear();
        }

        if (mStrokeLineOverlay != null) {
            for (Overlay overlay : mStrokeLineOverlay) {
                overlay.remove();
            }
            mStrokeLineOverlay.clear();
        }
    }

    /**
     * 增加标记
     *
     * @param mapMarkers
     */
    public void addOverlayItem(@NonNull PeldenoMapMarker... mapMarkers) {
        // Null entries are skipped, and a marker whose options come back null is neither drawn nor
        // tracked.
        for (PeldenoMapMarker m : mapMarkers) {
            if (m == null) continue;
            MarkerOptions options = PeldenoMapUtils.buildMarkerOptions(m);
            if (mBaiduMap != null && options != null) {
                Marker marker = (Marker) mBaiduMap.addOverlay(options);
                // Adding the same PeldenoMapMarker twice creates two SDK markers, both mapped to
                // it.
                mMapMarkerMap.put(marker, m);
            }
        }
    }

    /**
     * 更新标记的 icon
     *
     * @param peldenoMapMarker
     */
    public void updateIconForOverlay(PeldenoMapMarker peldenoMapMarker) {
        // A linear scan by identity; only the first Marker found for this object gets the new
        // icon, because of the break.
        for (Marker key : mMapMarkerMap.keySet()) {
            if (mMapMarkerMap.get(key) == peldenoMapMarker) {
                BitmapDescriptor descriptor = null;
                // The icon source is chosen in order: bitmap first, then view, then resource id.
                if (peldenoMapMarker.getMarkerBitmap() != null) {
                    descriptor = BitmapDescriptorFactory.fromBitmap(peldenoMapMarker.getMarkerBitmap());

                } else if (peldenoMapMarker.getMarkerView() != null) {
                    descriptor = BitmapDescriptorFactory.fromView(peldenoMapMarker.getMarkerView());

                } else {
                    descriptor = BitmapDescriptorFactory.fromResource(peldenoMapMarker.getMarkerSrcId());
                }
                if (descriptor != null) {
                    key.setIcon(descriptor);
                }
                break;
            }
        }
    }

    /**
     * 更新标记
     *
     * @param mapMarkers
     */
    public void updateOverlayItem(@NonNull PeldenoMapMarker... mapMarkers) {
        // Every SDK marker for these objects is removed, then each object is rebuilt through
        // buildMarkerOptions, so changes to any of its fields show up, not only the icon.
        reSetMarkers(mapMarkers);
        addOverlayItem(mapMarkers);
    }

    /**
     * 删除需要更新的旧标记
     *
     * @param mapMarkers
     */
    private void reSetMarkers(PeldenoMapMarker... mapMarkers) {
        // Matches are collected first and removed afterwards, because removing from the HashMap
        // while iterating its keySet would throw ConcurrentModificationException.
        List<Marker> mReSetMarkers = new ArrayList<>();
        for (Marker key : mMapMarkerMap.keySet()) {
            for (PeldenoMapMarker temp_mapMarker : mapMarkers) {
                if (mMapMarkerMap.get(key) == temp_mapMarker) {
                    mReSetMarkers.add(key);
                }
            }
        }

        // No match means nothing is removed; addOverlayItem still adds the markers afterwards.
        if (mReSetMarkers.isEmpty()) return;
        for (Marker key : mReSetMarkers) {
            mMapMarkerMap.remove(key);
            if (key != null) {
                key.remove();
            }
        }
    }

    /**
     * 清空所有的标记物
     */
    public void clearPeldenoMapMarkers() {
        // Each SDK marker is taken off the map before the whole map is emptied.
        if (mMapMarkerMap != null && mMapMarkerMap.keySet().size() > 0) {
            for (Object key : mMapMarkerMap.keySet()) {
                if (key instanceof Marker) {
                    ((Marker) key).remove();
                }
            }
            mMapMarkerMap.clear();
        }
    }

    /**
     * 清除相同type的标记
     */
    public void clearPeldenoMapMarkers(@NonNull String type) {
        // Matches are collected before removal for the same iteration reason as in reSetMarkers.
        List<Marker> removeMarker = new ArrayList<>();
        if (mMapMarkerMap != null && mMapMarkerMap.keySet().size() > 0) {
            for (Object key : mMapMarkerMap.keySet()) {
                if (key instanceof Marker) {
                    Marker marker = (Marker) key;
                    PeldenoMapMarker peldenoMapMarker = mMapMarkerMap.get(marker);
                    // Values are never null because addOverlayItem skips null markers; a marker
                    // with a null type never matches.
                    if (type.equals(peldenoMapMarker.getType())) {
                        removeMarker.add(marker);
                    }
                }
            }
        }

        for (Marker marker : removeMarker) {
            mMapMarkerMap.remove(marker);
            marker.remove();
        }
    }

    /**
     * 清除指定的一个标记
     */
    public void clearPeldenoMapMarker(@NonNull PeldenoMapMarker mapMarker) {
        if (mMapMarkerMap != null && mMapMarkerMap.keySet().size() > 0) {
            // The removal happens inside the entry loop and is followed at once by break, so the
            // iterator is never advanced after the change; only the first match is removed.
            for (Map.Entry<Marker, PeldenoMapMarker> entry : mMapMarkerMap.entrySet()) {
                Marker marker = entry.getKey();
                if (entry.getValue() == mapMarker) {
                    mMapMarkerMap.remove(marker);
                    marker.remove();
                    break;
                }
            }
        }
    }

    /**
     * 缩放地图到限定范围,默认的 left、top、right、bottom padding 大小为0
     *
     * @param mapRange
     */
    public void frameMap(MapRange mapRange) {
        // No padding, no callback and no extra delay.
        frameMap(mapRange, 0, 0, null,0);
    }

    /**
     * 缩放地图到限定范围,默认的 left、right padding 大小为 leftORrightPadding，top、bottom padding 大小为 topORbottomPadding
     *
     * @param mapRange
     * @param leftORrightPadding
     * @param topORbottomPadding
     */
    public void frameMap(MapRange mapRange, int leftORrightPadding, int topORbottomPadding) {
        frameMap(mapRange, leftORrightPadding, topORbottomPadding, null,0);
    }

    /**
     * 缩放地图到限定范围,默认的 left、right padding 大小为 leftORrightPadding，top、bottom padding 大小为 topORbottomPadding   回调函数
     *
     * @param mapRange
     * @param leftORrightPadding
     * @param topORbottomPadding
     */
    public void frameMapByCallBack(MapRange mapRange, int leftORrightPadding, int topORbottomPadding, FrameCallBack callBack,int messageDelay) {
        // Same as the five-argument frameMap, under a name that states a callback is used.
        frameMap(mapRange, leftORrightPadding, topORbottomPadding, callBack,messageDelay);
    }

    /**
     * 缩放地图到限定范围, 默认的 left、right padding 大小为 leftORrightPadding，top、bottom padding 大小为 topORbottomPadding
     *
     * @param mapRange
     * @param leftORrightPadding
     * @param topORbottomPadding
     */
    public void frameMap(MapRange mapRange, int leftORrightPadding, int topORbottomPadding, FrameCallBack callBack,int messageDelay) {
        // Three cases: both corners give a centre move and then the bounds; a missing corner with
        // a centre gives a centre move only; a missing corner and no centre gives the callback
        // alone.
        if (mapRange == null) return;
        mFrameCallBack = callBack;
        if (mapRange.northeastLatLng != null && mapRange.southwestLatLng != null) {
            LatLng ne = new LatLng(mapRange.northeastLatLng.lat, mapRange.northeastLatLng.lng);
            LatLng sw = new LatLng(mapRange.southwestLatLng.lat, mapRange.southwestLatLng.lng);
            LatLngBounds latLngBounds = new LatLngBounds.Builder().include(ne).include(sw).build();

            MapStatusUpdate mapStatusUpdate;
            // With both values 0 the bounds alone are used; otherwise the two values go to the
            // three-argument newLatLngBounds.
            if (leftORrightPadding == 0 && topORbottomPadding == 0) {
                mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBounds);
            } else {
                mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBounds, leftORrightPadding, topORbottomPadding);
            }

            // centerLatLng is read without a check, so it must be set whenever both corners are
            // set.
            MapStatusUpdate mapStatusUpdateLng = MapStatusUpdateFactory.newLatLng(new LatLng(mapRange.centerLatLng.lat, mapRange.centerLatLng.lng));

            // After onDestroy the handler is null, so nothing moves and the callback never fires.
            if (mBaiduMap != null && mHandler != null) {
                // First the map animates to the centre; the bounds update follows 200 ms later
                // through the handler.
                mBaiduMap.animateMapStatus(mapStatusUpdateLng);

                Message message = new Message();
                if (mFrameCallBack != null) {
                    message.obj = mapStatusUpdate;
                    message.what = MESSAGE_TYPE_ANIM_MAP_BEFORE_AGAIN;
                    // arg1 carries the extra delay. With messageDelay 300, the bounds animate at
                    // 200 ms and the callback runs 200 + 300 ms later, about 700 ms after this
                    // call.
                    message.arg1 = messageDelay;
                    mHandler.sendMessageDelayed(message, 200);

                } else {
                    message.obj = mapStatusUpdate;
                    message.what = MESSAGE_TYPE_ANIM_MAP_STATUS;
                    mHandler.sendMessageDelayed(message, 200);
                }
            }

        } else if ((mapRange.northeastLatLng != null && mapRange.southwestLatLng != null) || mapRange.centerLatLng == null) {
            if (mFrameCallBack != null) {
                mFrameCallBack.callBack();
            }

        } else {
            // With only a centre, the map animates to it, and the callback runs at once on this
            // thread without waiting for the animation.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(mapRange.centerLatLng.lat, mapRange.centerLatLng.lng));
            if (mBaiduMap != null) {
                mBaiduMap.animateMapStatus(mapStatusUpdate);
            }
            if (mFrameCallBack != null) {
                mFrameCallBack.callBack();
            }
        }
    }

    /**
     * 缩放地图到限定范围
     */
    public void frameMapBySize(MapRange mapRange, int leftORrightPadding, int topORbottomPadding) {
        // Unlike frameMap, this jumps to the bounds at once, with no centre step, handler or
        // callback, and does nothing if either corner is missing.
        if (mapRange == null) return;
        if (mapRange.northeastLatLng != null && mapRange.southwestLatLng != null) {
            LatLng ne = new LatLng(mapRange.northeastLatLng.lat, mapRange.northeastLatLng.lng);
            LatLng sw = new LatLng(mapRange.southwestLatLng.lat, mapRange.southwestLatLng.lng);
            LatLngBounds latLngBounds = new LatLngBounds.Builder().include(ne).include(sw).build();
            MapStatusUpdate mapStatusUpdate;
            if (leftORrightPadding == 0 && topORbottomPadding == 0) {
                mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBounds);
            } else {
                mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBounds, leftORrightPadding, topORbottomPadding);
            }
            if (mBaiduMap != null) {
                mBaiduMap.setMapStatus(mapStatusUpdate);
            }
        }
    }

    /**
     * 显示弹出框
     *
     * @param view
     * @param peldenoMapLatLng
     * @param yOffset
     */
    public void showPopUpInfoWindow(View view, PeldenoMapLatLng peldenoMapLatLng, int yOffset) {
        // A null view or point, or a destroyed handler, shows nothing.
        if (view == null || peldenoMapLatLng == null) return;
        if (mHandler == null) return;
        LatLng latLng = new LatLng(peldenoMapLatLng.lat, peldenoMapLatLng.lng);
        // Any open window is hidden first, and the new one appears 300 ms later. Two calls within
        // 300 ms both end up showing the newer window, since the handler reads mInfoWindow when it
        // runs.
        hindPopUpInfoWindow();
        mInfoWindow = new InfoWindow(view, latLng, yOffset);
        mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_INFO_WINDOW, 300);
    }

    /**
     * 隐藏弹出框
     */
    public void hindPopUpInfoWindow() {
        if (mBaiduMap != null && mInfoWindow != null) {
            try {
                // Any Throwable from the SDK is printed and swallowed, so hiding never throws to
                // the caller.
                mBaiduMap.hideInfoWindow();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将屏幕坐标转化为经纬度
     *
     * @param screenPoint screenCoordinate
     * @return peldenoMapLatLng
     */
    public PeldenoMapLatLng screenCoorToLatlng(@NonNull Point screenPoint) {
        Projection projection = mBaiduMap.getProjection();
        LatLng variableLatLng = null;
        // The projection can be null, for example before the map is ready; the method then returns
        // (0,0) instead of null.
        if (projection != null) variableLatLng = projection.fromScreenLocation(screenPoint);

        if (variableLatLng != null) {
            return new PeldenoMapLatLng(variableLatLng.latitude, variableLatLng.longitude);
        }
        return new PeldenoMapLatLng(0, 0);
    }

    /**
     * 将经纬度转化为屏幕坐标
     *
     * @param peldenoMapLatLng peldenoMapLatLng
     * @return screenCoordinate
     */
    public Point latlngToScreenCoor(@NonNull PeldenoMapLatLng peldenoMapLatLng) {
        Projection projection = mBaiduMap.getProjection();
        Point varaiblePoint = null;
        // Same fallback as above: (0,0) when there is no projection or no result.
        if (projection != null)
            varaiblePoint = projection.toScreenLocation(new LatLng(peldenoMapLatLng.lat, peldenoMapLatLng.lng));

        if (varaiblePoint != null) {
            return varaiblePoint;
        }
        return new Point(0, 0);
    }

    void snapshotScope(Rect rect, BaiduMap.SnapshotReadyCallback snapshotReadyCallback) {
        // Captures the given screen rectangle of the map and delivers it to the callback.
        mBaiduMap.snapshotScope(rect, snapshotReadyCallback);
    }

    /**
     * 设置最大测距误差距离
     */
    void setMaxAccuracy() {
        // Measures from the left screen edge, on the row where the centre is drawn, to the centre,
        // which is half the visible width in getDistance's units. getTargetScreen must not be null
        // here.
        PeldenoMapLatLng center = getTarget();
        PeldenoMapLatLng leftScreen = screenCoorToLatlng(new Point(0, getTargetScreen().y));
        double distance = PeldenoMapUtils.getDistance(leftScreen, center);
        // A negative distance counts as a failed measurement and keeps the previous value.
        if (distance < 0) return;

        float zoom = getZoom();
        // Zoom exactly 3 matches no interval in the loop below, so it is handled here with index
        // 18.
        if (zoom == SCALE_LEVEL[SCALE_LEVEL.length - 1]) {
            mMaxAccuracy = getAccuracy(distance, SCALE_LEVEL.length - 1);
            return;
        }

        // Finds i where zoom lies in (SCALE_LEVEL[i], SCALE_LEVEL[i-1]] and uses index i-1. Zoom
        // 17.5 gives i=4, so index 3 and distance/8. A zoom above 21 or below 3 matches nothing
        // and keeps the old value.
        for (int i = 1; i < SCALE_LEVEL.length; i++) {
            if (zoom <= SCALE_LEVEL[i - 1] && zoom > SCALE_LEVEL[i]) {
                mMaxAccuracy = getAccuracy(distance, i - 1);
                break;
            }
        }
    }

    private float getAccuracy(double distance, int level) {
        float accuracy;
        // US symbols make the decimal separator always '.', which Float.parseFloat needs; a locale
        // using ',' would make parsing fail.
        DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        // Divides by 2^level and rounds to one decimal; distance 80 at level 3 gives 10.0.
        accuracy = Float.parseFloat(decimalFormat.format(distance / Math.pow(2, level)));
        // Values above 5 lose 5, so 10.0 becomes 5.0, while 3.0 stays 3.0.
        if (accuracy > 5) {
            accuracy = accuracy - 5;
        }
        return accuracy;
    }

    float getMaxAccuracy() {
        return mMaxAccuracy;
    }

    /**
     * 在指定的位置，创建指定半径的圆
     *
     * @param peldenoMapLatLng initBMapLatLng
     * @param radius          radius
     * @return Circle
     */
    Circle addCarLocOverlay(PeldenoMapLatLng peldenoMapLatLng, int radius) {
        // Returns null when the point, the map or the options are missing; the circle is not
        // tracked here, so the caller must remove it.
        Circle circle = null;
        if (peldenoMapLatLng != null) {
            CircleOptions circleOptions = PeldenoMapUtils.buildCircleOptions(peldenoMapLatLng, radius);
            if (mBaiduMap != null && circleOptions != null) {
                circle = (Circle) mBaiduMap.addOverlay(circleOptions);
            }
        }
        return circle;
    }

    /**
     * 添加View到地图
     *
     * @param view
     * @param latitude
     * @param longitude
     * @param yOffset
     */
    public void addView(View view, double latitude, double longitude, int yOffset) {
        // mapMode ties the view to the given coordinate so it moves with the map, shifted by
        // yOffset.
        MapViewLayoutParams params = new MapViewLayoutParams.Builder()
                .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
                .position(new LatLng(latitude, longitude))
                .yOffset(yOffset)
                .build();
        // The same params go to each view that is non-null.
        if (mMapView != null) mMapView.addView(view, params);
        if (mTextureMapView != null) mTextureMapView.addView(view, params);
    }

    /**
     * 移除地图上的view
     *
     * @param view
     */
    public void removeView(View view) {
        if (mMapView != null) mMapView.removeView(view);
        if (mTextureMapView != null) mTextureMapView.removeView(view);
    }

    /**
     * 设置左下角
     */
    void setLogoPostionleftBottom() {
        // Logo placement is applied to each view that is non-null.
        if (mMapView != null) mMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        if (mTextureMapView != null) mTextureMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
    }

    /**
     * 设置右下角
     */
    void setLogoPostionRightBottom() {
        if (mMapView != null) mMapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
        if (mTextureMapView != null) mTextureMapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
    }

    public void onDestroy() {
        // The markers are forgotten here but not removed from the map.
        if (mMapMarkerMap != null) {
            mMapMarkerMap.clear();
        }
        if (mHandler != null) {
            // Cancels pending info-window, frame and callback messages. Setting mHandler to null
            // afterwards turns frameMap's handler path and showPopUpInfoWindow into no-ops.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Handler() binds to the looper of the thread that builds this object, so PeldenoBaseMap must
     * be created on a looper thread such as the main thread. All delayed work funnels through
     * here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_TYPE_INFO_WINDOW:
                    if (mBaiduMap != null) {
                        // Shows mInfoWindow as it is when the message arrives, which is the latest
                        // one set.
                        mBaiduMap.showInfoWindow(mInfoWindow);
                    }
                    break;
                case MESSAGE_TYPE_ANIM_MAP_STATUS:
                    MapStatusUpdate animMapStatus = (MapStatusUpdate) msg.obj;
                    if (mBaiduMap != null && animMapStatus != null) {
                        mBaiduMap.animateMapStatus(animMapStatus);
                    }
                    break;
                case MESSAGE_TYPE_ANIM_MAP_BEFORE_AGAIN:
                    MapStatusUpdate animMapStatusBA = (MapStatusUpdate) msg.obj;
                    if (mBaiduMap != null && animMapStatusBA != null) {
                        mBaiduMap.animateMapStatus(animMapStatusBA);
                    }

                    // Uses mHandler directly; it is non-null here, because onDestroy clears all
                    // messages before setting it to null.
                    Message message = mHandler.obtainMessage(MESSAGE_TYPE_ANIM_MAP_AFTER_AGAIN);
                    mHandler.sendMessageDelayed(message, 200 + msg.arg1);
                    break;
                case MESSAGE_TYPE_ANIM_MAP_AFTER_AGAIN:
                    // Reads the callback at delivery time, so a frameMap call made in between
                    // replaces the one that runs.
                    if (mFrameCallBack != null) {
                        mFrameCallBack.callBack();
                    }
                    break;
            }
        }
    };

    /**
     * Called once per frameMap request that reaches a callback path, either on the handler's
     * thread after the delay or directly on the caller's thread when there is no bounds step.
     */
    public interface FrameCallBack {
        void callBack();
    }
}
