/* Stand-in for the Baidu map SDK (not served on Maven Central): the state of one map - camera,
 * overlays, info window, own-location data, traffic flag and listeners. Camera changes apply at once
 * and are reported to the status listener on the main looper; a tap on the view hits the top marker
 * under it, else reports a map click. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapStatusChangeListener {
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private static final float MIN_ZOOM = 3, MAX_ZOOM = 21;

    private final MapView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Overlay> mOverlays = new ArrayList<>();
    private MapStatus mStatus = new MapStatus(new LatLng(39.915, 116.404), 12, null);
    private InfoWindow mInfoWindow;
    private boolean mTrafficEnabled;
    private boolean mMyLocationEnabled;
    private MyLocationConfiguration mMyLocationConfiguration;
    private MyLocationData mMyLocationData;
    private boolean mLoaded;
    private float mDownX, mDownY;

    private OnMapTouchListener mTouchListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapClickListener mClickListener;
    private OnMapStatusChangeListener mStatusListener;
    private OnMapLoadedCallback mLoadedCallback;

    BaiduMap(MapView view) {
        mView = view;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /** The camera, with targetScreen defaulting to the view centre. */
    public MapStatus getMapStatus() {
        Point screen = mStatus.targetScreen != null ? mStatus.targetScreen : new Point(width() / 2, height() / 2);
        return new MapStatus(mStatus.target, mStatus.zoom, screen);
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public Projection getProjection() {
        return new Projection(getMapStatus());
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        mOverlays.add(overlay);
        invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
        invalidate();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        if (infoWindow.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) infoWindow.view.getParent()).removeView(infoWindow.view);
        }
        mInfoWindow = infoWindow;
        mView.addView(infoWindow.view, new MapViewLayoutParams(infoWindow.position, infoWindow.yOffset));
    }

    public void hideInfoWindow() {
        if (mInfoWindow != null) {
            mView.removeView(mInfoWindow.view);
            mInfoWindow = null;
        }
    }

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
        invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        invalidate();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mMyLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
        invalidate();
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mTouchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mLoadedCallback = callback;
        if (mLoaded) notifyLoaded();
    }

    /** Draws the map view into a bitmap of the rectangle (the whole view when null). */
    public void snapshotScope(Rect rect, final SnapshotReadyCallback callback) {
        Rect r = rect != null ? rect : new Rect(0, 0, width(), height());
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, r.width()), Math.max(1, r.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-r.left, -r.top);
        mView.draw(canvas);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSnapshotReady(bitmap);
            }
        });
    }

    private void apply(MapStatusUpdate update) {
        if (update.bounds != null) {
            int w = update.width > 0 ? update.width : width();
            int h = update.height > 0 ? update.height : height();
            mStatus = new MapStatus(update.bounds.getCenter(), fitZoom(update.bounds, w, h), mStatus.targetScreen);
        } else {
            MapStatus s = update.status;
            mStatus = new MapStatus(s.target != null ? s.target : mStatus.target,
                    Float.isNaN(s.zoom) ? mStatus.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, s.zoom)),
                    s.targetScreen != null ? s.targetScreen : mStatus.targetScreen);
        }
        mView.requestLayout();
        invalidate();
        final OnMapStatusChangeListener listener = mStatusListener;
        if (listener != null) {
            final MapStatus status = getMapStatus();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMapStatusChangeStart(status, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
                    listener.onMapStatusChange(status);
                    listener.onMapStatusChangeFinish(status);
                }
            });
        }
    }

    /** The largest zoom at which the box fits into w x h pixels. */
    private static float fitZoom(LatLngBounds b, int w, int h) {
        double fx = Math.abs(Projection.x(b.northeast.longitude) - Projection.x(b.southwest.longitude));
        double fy = Math.abs(Projection.y(b.northeast.latitude) - Projection.y(b.southwest.latitude));
        double zx = fx == 0 ? MAX_ZOOM : Math.log(w / (256 * fx)) / Math.log(2);
        double zy = fy == 0 ? MAX_ZOOM : Math.log(h / (256 * fy)) / Math.log(2);
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zx, zy)));
    }

    private int width() {
        return mView.getWidth() > 0 ? mView.getWidth() : mView.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return mView.getHeight() > 0 ? mView.getHeight() : mView.getResources().getDisplayMetrics().heightPixels;
    }

    void invalidate() {
        mView.invalidate();
    }

    void onLaidOut() {
        if (!mLoaded) {
            mLoaded = true;
            notifyLoaded();
        }
    }

    private void notifyLoaded() {
        final OnMapLoadedCallback callback = mLoadedCallback;
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    void onTouch(MotionEvent event) {
        if (mTouchListener != null) mTouchListener.onTouch(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) < ViewConfiguration.get(mView.getContext()).getScaledTouchSlop()) {
            onTap((int) event.getX(), (int) event.getY());
        }
    }

    private void onTap(int x, int y) {
        Projection projection = getProjection();
        List<Overlay> overlays = sorted();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay o = overlays.get(i);
            if (o instanceof Marker && ((Marker) o).bounds(projection, mView.getResources()).contains(x, y)) {
                if (mMarkerClickListener != null) mMarkerClickListener.onMarkerClick((Marker) o);
                return;
            }
        }
        // Only onMapClick is ever called, because no map POIs are drawn; onMapPoiClick, which the
        // Baidu SDK calls for taps on map POIs, never fires here.
        if (mClickListener != null) mClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
    }

    /** Overlays by z-index, lowest first; equal ones in the order added. */
    private List<Overlay> sorted() {
        List<Overlay> list = new ArrayList<>(mOverlays);
        Collections.sort(list, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
            }
        });
        return list;
    }

    void draw(Canvas canvas) {
        // Only a plain background is painted, with the traffic flag changing its tint; the Baidu
        // SDK draws map tiles and a live traffic layer instead.
        canvas.drawColor(mTrafficEnabled ? 0xFFEFF3E6 : 0xFFF2EFE9);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Projection projection = getProjection();
        for (Overlay o : sorted()) {
            o.draw(canvas, projection, paint, mView.getResources());
        }
        if (mMyLocationEnabled && mMyLocationData != null) {
            LatLng me = new LatLng(mMyLocationData.latitude, mMyLocationData.longitude);
            Point p = projection.toScreenLocation(me);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x332E8BFF);
            canvas.drawCircle(p.x, p.y, projection.metersToPixels(mMyLocationData.accuracy, me.latitude), paint);
            Bitmap icon = mMyLocationConfiguration == null || mMyLocationConfiguration.customMarker == null
                    ? null : mMyLocationConfiguration.customMarker.getBitmap(mView.getResources());
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, paint);
            } else {
                paint.setColor(0xFF2E8BFF);
                canvas.drawCircle(p.x, p.y, 10, paint);
            }
        }
    }
}
