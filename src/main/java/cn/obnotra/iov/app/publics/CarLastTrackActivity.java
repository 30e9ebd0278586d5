/*
 * Shows one vehicle's track on a Baidu map for a time range. The car id, start and end times and
 * title are read from the intent and the map is built. If a car id is present, the track points
 * are requested from the web service behind a blocking dialog. On success the points are converted
 * from WGS84 to Baidu coordinates and drawn as one line, with an A icon at the first point and, at
 * the last point, a car icon rotated by that point's heading, on which the map is centered. Map
 * lifecycle calls are forwarded from onResume, onStop and onDestroy.
 */
package cn.obnotra.iov.app.publics;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.task.GetTrackPointsTask;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

import java.util.ArrayList;
import java.util.List;

public class CarLastTrackActivity extends BaseActivity {

    private String mCarId;
    /**
     * Start-of-track marker, created in initMap and reused for every draw.
     */
    private PeldenoMapMarker mAOverLay;
    /**
     * Marker at the last track point, also created once and moved on each draw.
     */
    private PeldenoMapMarker mCarOverLay;
    private PeldenoMapManager mMapManager;
    /**
     * Converted points; created on the first draw and appended to on each successful response.
     */
    private List<PeldenoMapLatLng> listGeo;
    private Long startTime, endTime;
    private String title;
    /**
     * Image-loader context; SetCarMarker replaces it with a fresh one each time it sets a car
     * image.
     */
    private CarAppearanceImageLoader.LoadContext mLoadContext;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_track);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initView() {
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(title);
        initMap();
        // The dialog must exist before requestData, which shows it at once.
        mBlockDialog = new BlockDialog(this);
        // Without a car id no request is made and the map stays empty.
        if (MyTextUtils.isBlank(mCarId)) {
            return;
        }
        requestData(mCarId, startTime, endTime);
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
    }

    private void initData() {
        mCarId = IntentExtra.getCarId(getIntent());
        startTime = IntentExtra.getTraceStartTime(getIntent());
        endTime = IntentExtra.getTraceEndTime(getIntent());
        title = IntentExtra.getTitle(getIntent());
    }

    private void initMap() {
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.mapFragment, false);
        // While the map moves, the scale control is shown along with an accuracy display for the
        // current zoom; it is hidden one second after the change finishes.
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 地图状态变化开始时，调用此方法
             *
             * @param status 地图变化的状态
             */
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

            /**
             * 地图状态变化开始时，调用此方法
             *
             * @param status 地图变化的状态
             */
            @Override
            public void onMapStatusChangeStart(MapStatus status, int reson) {
            }

            /**
             * 地图状态变化结束后，调用此方法
             *
             * @param status 地图变化的状态
             */
            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // The null check covers the activity being destroyed within that second, since
                // onDestroy clears mMapManager.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(status.zoom);
                }
            }
        });
        mAOverLay = new PeldenoMapMarker();

        mCarOverLay = new PeldenoMapMarker();
        // Places the car icon's vertical middle on its point.
        mCarOverLay.setAnchorY(0.5f);

    }

    /**
     * Every outcome dismisses the dialog, and only a success with a non-null result list draws;
     * responses arriving after destruction are rejected through acceptResp.
     */
    private void requestData(String carId, long st, long et) {
        mBlockDialog.show();
        CarWebService.getInstance().getCarTrackPoints(true, carId, st, et,
                new MyAppServerGetTaskCallback<GetTrackPointsTask.QueryParams, GetTrackPointsTask.ResJO>() {
                    @Override
                    public void onSuccess(GetTrackPointsTask.QueryParams queryParams, Void nothing, GetTrackPointsTask.ResJO responseJO) {
                        mBlockDialog.dismiss();
                        if (responseJO != null && responseJO.result != null) {
                            drawTrack(responseJO.result);
                        }
                    }

                    @Override
                    public void onFailure(GetTrackPointsTask.QueryParams queryParams, Void nothing, GetTrackPointsTask.ResJO responseJO) {
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });

    }

    // 绘制轨迹
    private void drawTrack(final List<TrackPoint> dataList) {
        // An empty list leaves the map untouched, including any line already drawn.
        int size = dataList.size();
        if (size == 0) {
            return;
        }
        if (listGeo == null) {
            listGeo = new ArrayList<>();
        }
        PeldenoMapLatLng point;
        for (TrackPoint car : dataList) {
            point = new PeldenoMapLatLng(car.lat, car.lng);
            // Each point is converted in place from WGS84 to Baidu coordinates before it is
            // stored.
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(point);
            listGeo.add(point);
        }

        // 绘制在地图上
        // 清除上次地图上的轨迹
        mMapManager.clearLine();
        // The whole point list becomes one polyline, drawn after the previous line is cleared.
        PeldenoMapLineOptions peldenoMapLineOptions = new PeldenoMapLineOptions();
        peldenoMapLineOptions.points(listGeo);
        mMapManager.drawLine(peldenoMapLineOptions);
        // 绘制出发点A
        drawStartPoint(listGeo.get(0));
        // 绘制车辆最后位置点
        drawCar(listGeo.get(size - 1), dataList.get(size - 1).head);
    }

    /**
     * If the loader returns a bitmap right away, that bitmap is rotated by the heading and used.
     * Otherwise the rotated default car icon is set, and the listener sets the rotated loaded
     * image on the marker when it arrives.
     */
    private void SetCarMarker(final PeldenoMapMarker car, final double head) {
        if (car == null) {
            return;
        }
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
        Bitmap bitmap = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, mCarId, new CarAppearanceImageLoader.ServerLoadListener() {
            @Override
            public void onComplete(String imageUri, final Bitmap loadedImage) {
                if (loadedImage != null) {
                    car.setMarkerDrawable(ImageUtils.rotateImage(mActivity, loadedImage, (float)head));
                }
            }
        });
        if (bitmap == null) {
            car.setMarkerDrawable(ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, (float)head));
        } else {
            car.setMarkerDrawable(ImageUtils.rotateImage(mActivity, bitmap, (float)head));
        }
    }

    /**
     * Needs both a point and a car id. The marker is moved and given its image, then pushed to the
     * map, and the map is centered on it.
     */
    private void drawCar(final PeldenoMapLatLng point, final double head) {
        if (point == null) {
            return;
        }
        if (MyTextUtils.isBlank(mCarId)) {
            return;
        }
        mCarOverLay.setLatLng(point);
        SetCarMarker(mCarOverLay, head);
        mMapManager.updateOverlayItem(mCarOverLay);
        mMapManager.setCenter(point);
    }

    private void drawStartPoint(final PeldenoMapLatLng point) {
        if (point == null) {
            return;
        }
        Drawable ultimatePointDrawable = mResources.getDrawable(R.drawable.a_icon);
        mAOverLay.setLatLng(point);
        mAOverLay.setMarkerDrawable(ultimatePointDrawable);
        mMapManager.updateOverlayItem(mAOverLay);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    /**
     * Markers and the map manager are released; nulling the manager makes the delayed and listener
     * callbacks above skip their work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCarOverLay = null;
        mAOverLay = null;
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }

    }

}
