/*
 * Shows one security-detection result for a car: the event time and place in text rows, and on a
 * Baidu map a car marker, a popup diagram of doors, trunk and light, and the car's recent track.
 * onCreate reads the car id and detection data from the intent, fills the text rows and places the
 * markers. It then asks the web service for the journey ending at the event time, and the success
 * callback draws those points as a line ending at the car. Every position arrives as WGS84 and is
 * converted to Baidu coordinates before use. The nested CarSecurityViewUtils owns the inflated
 * diagram view and refreshes the popup marker with it.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarJourneyByEndtimeTask;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;

public class CarConditionDealSecurityActivity extends BaseDetectActivity {

    @BindView(R.id.summary_descript)
    TextView mSummaryDescript;
    @BindView(R.id.divide_line)
    View mDivideLine;
    @BindView(R.id.parameter_title_01)
    TextView mParameterTitle01;
    @BindView(R.id.parameter_value_01)
    TextView mParameterValue01;
    @BindView(R.id.parameter_title_02)
    TextView mParameterTitle02;
    @BindView(R.id.parameter_value_02)
    TextView mParameterValue02;

    private String mCarId;
    /**
     * Detection payload from the intent; when it is null the screen shows only the summary text,
     * with no markers, parameter rows or track request.
     */
    private GetCarConditionTask.DealSecurityData mData;
    /**
     * Popup marker that carries the security diagram; created once in showSecurityView and reused
     * after that.
     */
    private PeldenoMapMarker popMarker;
    private PeldenoMapManager mMapManager;
    private CarSecurityViewUtils mCarSecurityViewUtils;
    private String mState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_condition_car_safe_state);

        bindHeaderView();
        // Binding must follow setContentView so the ids exist, and precede initView, which writes
        // to the bound parameter rows.
        ButterKnife.bind(this);
        setHeaderTitle(IntentExtra.getDetectionTitle(getIntent()));
        setLeftTitle();
        setPageInfoStatic();
        setDetectTitle(IntentExtra.getDetectionDes(getIntent()));

        // Created before updateCarState, which adds overlays to it and hands it to
        // CarSecurityViewUtils.
        mMapManager =
                PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.baidu_map_fragment);
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // onDestroy nulls mMapManager, so this callback checks it before touching the map.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The scale bar shows during any movement and is hidden one second after the map
                // settles; the delayed runnable can run after onDestroy, hence its own null check.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);
            }
        });
        mCarId = IntentExtra.getCarId(getIntent());
        mData = IntentExtra.getDealSecurityData(getIntent());
        mState = IntentExtra.getDetectionType(getIntent());
        initView();
        updateCarState();
        // The track query needs the event time, so it is skipped when there is no data.
        if (mData != null) {
            getCarTrack(mData.time, mCarId);
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1240013"};
    }

    private void initView() {
        setSummaryDescript(getString(R.string.security_summary_des));
        if (mData != null) {
            mParameterTitle01.setText(getString(R.string.depend_time));
            // time is treated as seconds and scaled to milliseconds; the 1000L literal keeps the
            // product in long arithmetic, so a large int value cannot overflow.
            mParameterValue01.setText(TimeUtils.getYYYYMMDDCNHM(mData.time * 1000L));
            mParameterTitle02.setText(getString(R.string.depend_place));
            PeldenoMapLatLng peldenoMapLatLng = new PeldenoMapLatLng(mData.lat, mData.lng);
            PeldenoMapLatLng gcjMapLatLng = PeldenoMapUtils.coordinateFromWgs84ToBaidu(peldenoMapLatLng);
            // The address loader gets the Baidu-converted point tagged BD09_LL and fills
            // mParameterValue02 itself, rather than returning text here.
            AddressLoader.getInstance().displayAddress(gcjMapLatLng.lat, gcjMapLatLng.lng
                    , CoordinateType.BD09_LL, mParameterValue02);
        }
    }

    private void setSummaryDescript(String summaryDescript) {
        // Returns without change if the views are not bound; a null text hides both the
        // description and its divider.
        if (mSummaryDescript == null || mDivideLine == null) {
            return;
        }
        if (summaryDescript != null) {
            mSummaryDescript.setText(summaryDescript);
            mSummaryDescript.setVisibility(View.VISIBLE);
            mDivideLine.setVisibility(View.VISIBLE);
        } else {
            mSummaryDescript.setVisibility(View.GONE);
            mDivideLine.setVisibility(View.GONE);
        }
    }

    private void updateCarState() {
        if (mData == null) {
            return;
        }

        if (mCarSecurityViewUtils == null) {
            mCarSecurityViewUtils = new CarSecurityViewUtils(CarConditionDealSecurityActivity.this, mMapManager);
        }

        // acc 1 picks car_cursor_ico for the base marker; any other value picks
        // car_cursor_ico_off_line.
        Drawable carShape = mData.acc == 1 ? mActivity.getResources().getDrawable(R.drawable.car_cursor_ico) : mActivity.getResources().getDrawable(R.drawable.car_cursor_ico_off_line);
        PeldenoMapLatLng curPoint = new PeldenoMapLatLng(mData.lat, mData.lng);
        PeldenoMapLatLng destPoint = PeldenoMapUtils.coordinateFromWgs84ToBaidu(curPoint);

        // Three overlays share destPoint and stack by z-index: this back marker at 0, the security
        // popup at 1 and the heading-rotated car at 2 on top.
        PeldenoMapMarker backMarker = new PeldenoMapMarker();
        backMarker.setAnchorY(0.5f);
        backMarker.setLatLng(destPoint);
        backMarker.setMarkerDrawable(carShape);
        backMarker.setZIndex(0);
        mMapManager.addOverlayItem(backMarker);

        // Must run after mCarSecurityViewUtils is created above, since showSecurityView calls into
        // it.
        showSecurityView(destPoint, mData);

        PeldenoMapMarker curMarker = new PeldenoMapMarker();
        curMarker.setLatLng(destPoint);
        curMarker.setAnchorY(0.5f);
        curMarker.setMarkerDrawable(getCarShape(mCarId, (float) mData.head));
        curMarker.setZIndex(2);
        mMapManager.addOverlayItem(curMarker);
        mMapManager.setCenter(destPoint);
    }

    /**
     * Called from the journey callback with points already in Baidu coordinates; it reads mData
     * without a check, which holds because the request is only sent when mData is non-null.
     */
    private void updateTrack(ArrayList<PeldenoMapLatLng> latlngs) {
        if (latlngs == null) {
            return;
        }

        PeldenoMapLatLng curPoint = new PeldenoMapLatLng(mData.lat, mData.lng);
        PeldenoMapLatLng destPoint = PeldenoMapUtils.coordinateFromWgs84ToBaidu(curPoint);
        // The car's own position is appended so the line ends at the car, and the a_icon marker
        // goes on the first point; with an empty list, index 0 is that appended point, so the
        // marker sits on the car.
        latlngs.add(destPoint);
        PeldenoMapMarker marker = new PeldenoMapMarker();
        marker.setLatLng(latlngs.get(0));
        marker.setMarkerSrcId(R.drawable.a_icon);
        mMapManager.addOverlayItem(marker);

        // Clearing first keeps a single track line on the map if this runs more than once.
        mMapManager.clearLine();
        mMapManager.drawLine(new PeldenoMapLineOptions().points(latlngs));
    }

    private void showSecurityView(PeldenoMapLatLng peldenoMapLatLng, GetCarConditionTask.DealSecurityData data) {
        // The position is set only when the marker is first created; later calls keep that point
        // and only refresh the diagram view.
        if (popMarker == null) {
            popMarker = new PeldenoMapMarker();
            popMarker.setAnchorY(0.5f);
            popMarker.setLatLng(peldenoMapLatLng);
            popMarker.setZIndex(1);
        }
        mCarSecurityViewUtils.setCarSecurity(data, popMarker);
    }

    /**
     * Uses the car's appearance bitmap when the loader returns one for carId, otherwise the
     * bundled default_car_icon; either is rotated by head so the icon follows the car's heading.
     */
    private Drawable getCarShape(String carId, float head) {
        CarAppearanceImageLoader.LoadContext loadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
        Bitmap carBitmap = CarAppearanceImageLoader.getInstance().loadImage(loadContext, carId);
        Drawable carShape;
        if (carBitmap == null) {
            carShape = ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, head);
        } else {
            carShape = ImageUtils.rotateImage(mActivity, carBitmap, head);
        }
        return carShape;
    }

    private void getCarTrack(long time, String mCarid) {
        CarWebService.getInstance().getCarJourneyByEndtime(true, mCarid, time, 0, new MyAppServerGetTaskCallback<GetCarJourneyByEndtimeTask.QueryParams, GetCarJourneyByEndtimeTask.ResJO>() {
            @Override
            public void onSuccess(GetCarJourneyByEndtimeTask.QueryParams queryParams, Void rawResult, GetCarJourneyByEndtimeTask.ResJO jo) {
                // Each level of the response is null-checked; points are converted from WGS84 to
                // Baidu in order and passed on as one list.
                if (jo != null && jo.result != null && jo.result.points != null) {
                    ArrayList<PeldenoMapLatLng> list = new ArrayList<>();
                    for (GetCarJourneyByEndtimeTask.ResJO.Result.Point pt : jo.result.points) {
                        list.add(PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(pt.lat, pt.lng)));
                    }
                    updateTrack(list);
                }
            }

            // Failure and error are both ignored, leaving the map without a track line.
            @Override
            public void onFailure(
                    GetCarJourneyByEndtimeTask.QueryParams params
                    , Void rawResponse
                    , GetCarJourneyByEndtimeTask.ResJO responseJO) {

            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public boolean acceptResp() {
                // Reports that a response is wanted only while the activity is not destroyed.
                return !isDestroyedCompat();
            }
        });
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the manager here is what the map listener and the delayed runnable rely on in
        // their null checks.
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }

    /**
     * Builds one security diagram view per instance and reuses it: setCarSecurity redraws its
     * parts from the data, then attaches the view to the given marker and pushes the change to the
     * map.
     */
    public static class CarSecurityViewUtils {
        private PeldenoMapManager mCarSecurityViewUtilsPeldenoMap;
        private View mCarSecurityView;
        private Context mContext;
        private TextView carLight;
        private TextView carLeftFrontDoor;
        private TextView carLeftBackDoor;
        private TextView carRightFrontDoor;
        private TextView carRightBackDoor;
        private TextView carTrunk;
        private ImageView mSecurityFrameImg;
        private RelativeLayout mSecurityRedLayout;
        private ImageView mGrayCarBody;
        private ImageView mGreenCarBody;

        public CarSecurityViewUtils(Context context, PeldenoMapManager peldenoMapCompat) {
            mCarSecurityViewUtilsPeldenoMap = peldenoMapCompat;
            mContext = context;
            // Inflated with a null parent because the view is handed to a map marker, not added to
            // a layout.
            mCarSecurityView = LayoutInflater.from(context).inflate(R.layout.car_security_in_map_layout, null);
            mSecurityFrameImg = (ImageView) mCarSecurityView.findViewById(R.id.car_security_frame);
            mSecurityRedLayout = (RelativeLayout) mCarSecurityView.findViewById(R.id.car_security_red_body_view);
            carLight = (TextView) mCarSecurityView.findViewById(R.id.condition_car_light);
            carLeftFrontDoor = (TextView) mCarSecurityView.findViewById(R.id.condition_car_left_front_door);
            carRightFrontDoor = (TextView) mCarSecurityView.findViewById(R.id.condition_car_right_front_door);
            carLeftBackDoor = (TextView) mCarSecurityView.findViewById(R.id.condition_car_left_back_door);
            carRightBackDoor = (TextView) mCarSecurityView.findViewById(R.id.condition_car_right_back_door);
            carTrunk = (TextView) mCarSecurityView.findViewById(R.id.condition_car_back_door);
            mGrayCarBody = (ImageView) mCarSecurityView.findViewById(R.id.car_security_gray_body_view);
            mGreenCarBody = (ImageView) mCarSecurityView.findViewById(R.id.car_security_green_body_view);
        }

        /**
         * Green state, used when no door or trunk reports open; the red sub-layout is shown here
         * only to carry the light indicator, in its green variant, when light is 1.
         */
        private void setsetSecurityGreenLayout(GetCarConditionTask.DealSecurityData data) {
            mSecurityFrameImg.setImageResource(R.drawable.car_security_frame_bg_green);
            ViewUtils.visible(mGreenCarBody);
            ViewUtils.gone(mGrayCarBody);

            if (data.light == 1) {
                carLight.setBackgroundResource(R.drawable.car_light_green);
                ViewUtils.visible(mSecurityRedLayout, carLight);
            } else {
                ViewUtils.gone(mSecurityRedLayout, carLight);
            }
        }

        public void setCarSecurity(GetCarConditionTask.DealSecurityData data, PeldenoMapMarker marker) {
            setCarBodyView(data);
            updateOverlayMaker(marker);
        }

        private void updateOverlayMaker(PeldenoMapMarker marker) {
            marker.setMarkerView(mCarSecurityView);
            mCarSecurityViewUtilsPeldenoMap.updateOverlayItem(marker);
        }

        private void setCarBodyView(GetCarConditionTask.DealSecurityData data) {
            // Example: lfd, lbd, rfd and rbd all 0 with bd 1 makes isRedBody true, so the red
            // layout is used.
            if (isRedBody(data)) {
                setSecurityRedLayout(data);
            } else {
                setsetSecurityGreenLayout(data);
            }
        }

        private void setSecurityRedLayout(GetCarConditionTask.DealSecurityData data) {
            if (data == null) {
                return;
            }

            mSecurityFrameImg.setImageResource(R.drawable.car_security_frame_bg_red);
            ViewUtils.visible(mSecurityRedLayout);
            ViewUtils.gone(mGrayCarBody, mGreenCarBody);

            int lfdCode = data.lfd;
            int lbdCode = data.lbd;
            int rfdCode = data.rfd;
            int rbdCode = data.rbd;
            int bdCode = data.bd;

            int lstCode = data.lst;

            // When acc and lst are both 0, the four side doors are drawn open whatever their own
            // codes; the trunk keeps bd. Example: every code 0 except bd 1, with acc 0 and lst 0,
            // shows all five parts open.
            if (data.acc == 0 && lstCode == 0) {
                rfdCode = lfdCode = rbdCode = lbdCode = 1;
            }

            int lightCode = data.light;
            if (lightCode == 1) {
                carLight.setBackgroundResource(R.drawable.car_light_red);
                ViewUtils.visible(carLight);
            } else {
                ViewUtils.gone(carLight);
            }

            // For each part a code of 1 draws it open; any other value draws it closed.
            carLeftFrontDoor.setBackgroundResource(
                    lfdCode == 1 ? R.drawable.car_left_front_door_open : R.drawable.car_left_front_door_close);
            carLeftBackDoor.setBackgroundResource(
                    lbdCode == 1 ? R.drawable.car_left_back_door_open : R.drawable.car_left_back_door_close);
            carRightFrontDoor.setBackgroundResource(
                    rfdCode == 1 ? R.drawable.car_right_front_door_open : R.drawable.car_right_front_door_close);
            carRightBackDoor.setBackgroundResource(
                    rbdCode == 1 ? R.drawable.car_right_back_door_open : R.drawable.car_right_back_door_close);
            carTrunk.setBackgroundResource(
                    bdCode == 1 ? R.drawable.car_back_door_open : R.drawable.car_back_door_close);
        }

        /**
         * Red whenever any of the four doors or the trunk reports 1; the light plays no part in
         * this choice.
         */
        private boolean isRedBody(GetCarConditionTask.DealSecurityData data) {
            return data.lfd == 1 || data.lbd == 1 || data.rfd == 1 || data.rbd == 1 || data.bd == 1;
        }
    }
}
