/*
 * Shows a car's live track on the map. init requests track points for mCid between mStartTime and
 * mEndTime, and a successful reply fills the header and draws the route. drawTrack converts each
 * usable point from WGS-84 to Baidu coordinates into linePoints, draws the polyline, puts the
 * start marker on the first point and the car marker on the last, then posts message 1 so the
 * handler frames the map around linePoints. The header shows only a start address and time, and
 * the end label reads as driving. onDestroy clears any pending handler message.
 */
package cn.obnotra.iov.app.car.track;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.task.GetTrackPointsTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

public class TrackRealTimeActivity extends BaseTrackActionActivity {

    /**
     * Start-point marker, created in initMap and moved to the first converted point by drawStart.
     */
    private PeldenoMapMarker                    mAOverLay;
    /**
     * Car marker placed at the last converted point, with a car image rotated by the heading of
     * the last result.
     */
    private PeldenoMapMarker                    mCarOverLay;
    /**
     * Baidu-coordinate points of the current track, rebuilt on each drawTrack call and read by the
     * handler when it frames the map.
     */
    private List<PeldenoMapLatLng>              linePoints = new ArrayList<>();
    private CarAppearanceImageLoader.LoadContext mLoadContext;
    /**
     * Message 1 frames the map to fit linePoints. It is sent only after drawing, so the range
     * covers the complete track. Any other message code is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                TrackRealTimeActivity.this.mMapManager.frameMap(PeldenoMapUtils.getMapRange(TrackRealTimeActivity.this.linePoints));
            }
        }
    } ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        super.init();
        // The request is made once, after super.init, and its reply drives all header and map
        // drawing.
        requestData(mStartTime, mEndTime);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initMap() {
        super.initMap();

        // Both markers use anchorY 0.5 and z-index 1, and each one's title is set from its own
        // toString().
        mAOverLay = new PeldenoMapMarker();
        mAOverLay.setAnchorY(0.5f);
        mAOverLay.setZIndex(1);
        mAOverLay.setTitle(mAOverLay.toString());

        mCarOverLay = new PeldenoMapMarker();
        mCarOverLay.setAnchorY(0.5f);
        mCarOverLay.setZIndex(1);
        mCarOverLay.setTitle(mCarOverLay.toString());
    }

    private void successData(List<TrackPoint> result) {
        // A null or empty result shows the no-track toast and stops before the header or map is
        // touched.
        if (result == null || result.size() < 1) {
            ToastUtils.showFailure(mActivity, getString(R.string.no_find_track));
            return;
        }
        TrackPoint begin = result.get(0);
        // Only the first point fills the header, and passing null as end makes the end label read
        // as driving.
        setHeadView(begin, null);

        drawTrack(result);
    }

    private void drawTrack(List<TrackPoint> result) {
        linePoints.clear();
        int size = result.size();
        for (TrackPoint trackPoint : result) {
            // A point whose lat or lng is exactly 0.0 counts as having no fix and is skipped. For
            // example, (0.0, 116.4) is dropped while (39.9, 116.4) is kept.
            if (trackPoint.lat == 0.0 || trackPoint.lng == 0.0) {
                continue;
            }

            PeldenoMapLatLng latLng = new PeldenoMapLatLng(trackPoint.lat, trackPoint.lng);

            // Converts in place, so the line and markers use Baidu coordinates while the header
            // addresses use the raw WGS-84 values.
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(latLng);
            linePoints.add(latLng);
        }

        // Filtering can remove every point, so this second empty check must come before the first
        // and last line points are indexed.
        if (linePoints.isEmpty()) {
            ToastUtils.showFailure(mActivity, getString(R.string.no_find_track));
            return;
        }
        // Clears the previous polyline first, so repeated calls do not stack lines.
        mMapManager.clearLine();
        PeldenoMapLineOptions lineOptions = new PeldenoMapLineOptions().points(linePoints);
        mMapManager.drawLine(lineOptions);

        drawStart(linePoints);
        // Position comes from the last kept point, but heading comes from the last raw result.
        // When trailing points were skipped, the two come from different samples.
        drawCarIcon(linePoints.get(linePoints.size() - 1), result.get(size - 1).head);

        // 绘制完成后再缩放地图以显示整条轨迹
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Places the start marker with the begin icon on the first line point. A null list or a null
     * first element leaves the marker untouched, and drawTrack only calls this with a non-empty
     * list.
     */
    private void drawStart(List<PeldenoMapLatLng> linePoints) {
        if (linePoints == null) {
            return;
        }
        PeldenoMapLatLng startLatLng = linePoints.get(0);
        if (startLatLng == null) {
            return;
        }
        mAOverLay.setLatLng(startLatLng);
        mAOverLay.setMarkerDrawable(myBeginIcon);
        mMapManager.updateOverlayItem(mAOverLay);
    }

    /**
     * Sets the image right away, using the loader's returned bitmap or else the default car icon,
     * rotated by direction degrees. If the loader later delivers a bitmap through onComplete, that
     * rotated bitmap replaces it. A new load context is created on every call and kept in
     * mLoadContext.
     */
    private void SetCarMarker(final PeldenoMapMarker carOverlay, final double direction) {
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
        Bitmap carSmallImage = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext,
                mCid, new CarAppearanceImageLoader.ServerLoadListener() {
                    @Override
                    public void onComplete(String loadKey, Bitmap srcBitmap) {
                        if (srcBitmap != null) {
                            carOverlay.setMarkerDrawable(ImageUtils.rotateImage(mActivity, srcBitmap,
                                    (float) direction));
                        }
                    }
                });

        if (carSmallImage == null) {
            carOverlay.setMarkerDrawable(ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon,
                    (float) direction));
        } else {
            carOverlay.setMarkerDrawable(ImageUtils.rotateImage(mActivity, carSmallImage, (float) direction));
        }
    }

    /**
     * Moves the marker and sets its rotated image before pushing the overlay to the map, so the
     * update carries both the position and the icon.
     */
    private void drawCarIcon(PeldenoMapLatLng latLng, double head) {

        mCarOverLay.setLatLng(latLng);
        SetCarMarker(mCarOverLay, head);
        mMapManager.updateOverlayItem(mCarOverLay);
    }

    private void setHeadView(TrackPoint begin, TrackPoint end) {
        if (begin != null) {
            setBeginAddressAndTime(begin);
        }
        if (end != null) {
            setEndAddressAndTime(begin);
        } else {// 如果为实时轨迹，显示是行驶中
            mEndPlaceTv.setText(getString(R.string.driving));
        }

    }

    private void setBeginAddressAndTime(TrackPoint begin) {
        // The address loader fills mBeginPlaceTv from the raw WGS-84 coordinates of the point.
        AddressLoader.getInstance().displayAddress(begin.lat, begin.lng,
                CoordinateType.WGS84_LL_STREET, mBeginPlaceTv);
        // time is multiplied by 1000L to turn seconds into milliseconds in long arithmetic. For
        // example, 90 becomes 90000.
        mBeginTimeTv.setText("(" + TimeUtils.getHM(begin.time * 1000L) + ")");
    }

    private void setEndAddressAndTime(TrackPoint end) {
        AddressLoader.getInstance().displayAddress(end.lat, end.lng,
                CoordinateType.WGS84_LL_STREET, mEndPlaceTv);
        mEndTimeTv.setText("(" + TimeUtils.getHM(end.time * 1000L) + ")");
    }

    private void requestData(long starttime, long endtime) {
        // Without a car id, no request is sent and the screen stays empty.
        if (MyTextUtils.isBlank(mCid)) return;
        CarWebService.getInstance().getCarTrackPoints(true, mCid, starttime, endtime, new MyAppServerGetTaskCallback<GetTrackPointsTask.QueryParams, GetTrackPointsTask.ResJO>() {

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, which marks the response as not
                // accepted.
                return !TrackRealTimeActivity.this.isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetTrackPointsTask.QueryParams queryParams, Void result, GetTrackPointsTask.ResJO resJO) {
                // A null response body is handled like an empty track.
                if (resJO != null) {
                    TrackRealTimeActivity.this.successData(resJO.result);
                }else{
                    ToastUtils.showFailure(TrackRealTimeActivity.this.mActivity, getString(R.string.no_find_track));
                }
            }

            @Override
            public void onFailure(GetTrackPointsTask.QueryParams queryParams, Void result, GetTrackPointsTask.ResJO errorResJO) {
                // Shows the server's error response, while onError shows a generic error toast for
                // a thrown exception.
                ToastUtils.showFailure(TrackRealTimeActivity.this.mActivity, errorResJO);
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showError(TrackRealTimeActivity.this.mActivity);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending frame message so it cannot run after destruction. Nulling the handler
        // makes this guard skip any later call.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
