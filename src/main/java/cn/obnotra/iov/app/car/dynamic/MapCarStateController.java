/*
 * Shows a vehicle on a map as a car marker, a direction cursor marker and a no-signal info window,
 * all driven by status and position updates. Callers pass a StateBean to updateCarStateInfo, which
 * turns acc, gprs and gpsvalid into a CarState and records whether it changed. They then call
 * updateCarState with a point and heading, which redraws both markers, moves the pop view and, on
 * a state change, sets the window text or hides it. While the state is NO_GPRS or NO_GPS, a
 * runnable on durationHandler adds one to a seconds counter in the pop view each second; pause and
 * hiding the window stop it. A state set by updateCarStateInfo appears only on the next
 * updateCarState call.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.home.team.data.CarState;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.cstonline.peldeno3.R;

public class MapCarStateController {
    public static final String CAR_MARKER = "CAR_MARKER";

    private Activity mActivity;
    private CarAppearanceImageLoader.LoadContext mLoadContext;
    private String mCid;
    private float mCarScale;

    private PeldenoMapManager mMapManager;
    private boolean mIsClickable;

    private CarState mCurrentStateType = CarState.NORMAL;
    /**
     * True only when the latest setCurrentStateType call switched to a different state;
     * updateCarState and setCarStatePopView read it to decide whether to reset the text and the
     * counter.
     */
    private boolean hasStateChanged;

    private PeldenoMapMarker mCarCursorOverlayItem;
    private PeldenoMapMarker mCarOverlayItem;
    private View mCarStatePopView;
    private Drawable carCursorMarker;
    private Drawable carCursorMarkerOffLine;
    private TextView mCarStateDurationTime;
    private TextView mCarStateTv;

    /**
     * Set by the runnable's first run and cleared wherever it is removed; it keeps the runnable
     * from being posted twice, which would make the counter step twice per second.
     */
    private boolean isHasSetDurationTime;
    private MyRunnable mDurationTimeRunnable;
    /**
     * Kept from the last NO_GPRS or NO_GPS update and not cleared by other states.
     */
    private long mNoSignalTime;
    private CarSecurityView mCarSecurityView;

    /**
     * Created with no looper argument, so it runs the counter on the thread that built this
     * controller.
     */
    private Handler durationHandler = new Handler();
    /**
     * Last point and heading, kept so setNoSignalCarView can redraw without new data.
     */
    private PeldenoMapLatLng mCarGeoPoint;
    private float mLastPointHead;

    public MapCarStateController(Activity activity,
                                 CarAppearanceImageLoader.LoadContext loadContext,
                                 String cid,
                                 PeldenoMapManager mapManager,
                                 boolean isClickable,
                                 CarSecurityView carSecurityView,
                                 float scale) {
        mCarStatePopView = null;
        mActivity = activity;
        mLoadContext = loadContext;
        mCid = cid;
        mMapManager = mapManager;
        mIsClickable = isClickable;
        mCarSecurityView = carSecurityView;
        mCarScale = scale;
        // Runs last because it reads mActivity and mIsClickable.
        initController();
    }

    /**
     * 设置车辆状态，并记录状态是否发生变化
     */
    public void setCurrentStateType(CarState currentStateType) {
        // Repeating the same state clears the flag, so NO_GPS followed by NO_GPS leaves the
        // running counter alone.
        if (mCurrentStateType != currentStateType) {
            hasStateChanged = true;
        } else {
            hasStateChanged = false;
        }
        mCurrentStateType = currentStateType;
    }

    public CarState getStateType() {
        return mCurrentStateType;
    }

    private void initController() {
        carCursorMarker = mActivity.getResources().getDrawable(R.drawable.car_cursor_ico);
        carCursorMarkerOffLine = mActivity.getResources().getDrawable(R.drawable.car_cursor_ico_off_line);

        mCarCursorOverlayItem = new PeldenoMapMarker();
        mCarCursorOverlayItem.setAnchorY(0.5f);

        mCarOverlayItem = new PeldenoMapMarker();
        mCarOverlayItem.setType("location_Point");
        mCarOverlayItem.setZIndex(2);
        mCarOverlayItem.setAnchorY(0.5f);

        // Inflated once and reused; only its two text views change afterwards.
        mCarStatePopView = mActivity.getLayoutInflater().inflate(R.layout.car_state_no_signal_view, null);
        RelativeLayout loadinglayout = (RelativeLayout) mCarStatePopView.findViewById(R.id.loading_layout);
        mCarStateDurationTime = (TextView) mCarStatePopView.findViewById(R.id.duration_time);
        mCarStateTv = (TextView) mCarStatePopView.findViewById(R.id.state_tv);

        loadinglayout.setClickable(mIsClickable);
        loadinglayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCarSecurityView != null) {
                    mCarSecurityView.displaySecurityView();
                }
            }
        });
    }

    /**
     * 更新状态数据
     */
    public void updateCarStateInfo(StateBean stateBean) {
        // A null bean leaves both the state and hasStateChanged untouched.
        if (stateBean == null) {
            return;
        }

        // Checks run in priority order: ACC "0" wins, then gprs 0, then gpsvalid 0. For example,
        // acc "1", gprs 1 and gpsvalid 0 give NO_GPS with mNoSignalTime taken from
        // invalidduration. The default -1 and a null acc both count as present.
        if ("0".equals(stateBean.acc)) {
            setCurrentStateType(CarState.NO_FIRE);
        } else {
            if (stateBean.gprs == 0) {
                setCurrentStateType(CarState.NO_GPRS);
                mNoSignalTime = stateBean.nogprsduration;
            } else {
                if (stateBean.gpsvalid == 0) {
                    setCurrentStateType(CarState.NO_GPS);
                    mNoSignalTime = stateBean.invalidduration;
                } else {
                    setCurrentStateType(CarState.NORMAL);
                }
            }
        }

        Log.i("CarDynamicActivity", "type: " + mCurrentStateType + "\nhasStateChanged: " + hasStateChanged + " mNoSignalTime: " + mNoSignalTime);

    }

    /**
     * 更新车的位置
     */
    public void updateCarState(PeldenoMapLatLng geoPoint, float markerRotation) {
        // Saved before the null check, so a null point is remembered too, and a later
        // setNoSignalCarView then draws nothing.
        mCarGeoPoint = geoPoint;
        mLastPointHead = markerRotation;
        if (null == geoPoint || null == mCarOverlayItem) {
            return;
        }
        mCarOverlayItem.setLatLng(geoPoint);
        // The image loader may answer through its listener after this returns, replacing the
        // drawable set here.
        setCarMarker(markerRotation);

        mMapManager.updateOverlayItem(mCarOverlayItem);
        updateCarCursorOverlay(geoPoint);
        updatePopView(geoPoint);

        // Run only on a state change. A repeat of the same state leaves the state text as it is
        // and only restarts a timer stopped by pause, while the pop view is still moved above.
        if (hasStateChanged) {
            setCarState(geoPoint);
        } else if (!isHasSetDurationTime && mDurationTimeRunnable != null
                && (mCurrentStateType == CarState.NO_GPRS || mCurrentStateType == CarState.NO_GPS)) {
            // Removed first so that only one pending copy of the runnable exists.
            durationHandler.removeCallbacks(mDurationTimeRunnable);
            durationHandler.post(mDurationTimeRunnable);
        }
    }

    public void setNoSignalCarView() {
        // Assigned directly, so hasStateChanged keeps its value from the last setCurrentStateType
        // call. The redraw uses off-line images, and the window and counter are then hidden even
        // when the early return skipped the redraw.
        mCurrentStateType = CarState.NO_SIGNAL;
        updateCarState(mCarGeoPoint, mLastPointHead);
        hindCarStateView();
    }

    /**
     * 更新定位指针
     */
    private void updateCarCursorOverlay(PeldenoMapLatLng geoPoint) {
        mCarCursorOverlayItem.setLatLng(geoPoint);
        // Only NORMAL gets the ordinary cursor; NO_FIRE, NO_GPRS, NO_GPS and NO_SIGNAL all get the
        // off-line one.
        if (mCurrentStateType == CarState.NORMAL) {
            mCarCursorOverlayItem.setMarkerDrawable(carCursorMarker);
        } else {
            mCarCursorOverlayItem.setMarkerDrawable(carCursorMarkerOffLine);
        }
        mMapManager.updateOverlayItem(mCarCursorOverlayItem);
    }

    private void setCarState(PeldenoMapLatLng geoPoint) {
        // Only the two signal-loss states show the window; every other state hides it and stops
        // the counter.
        if (mCurrentStateType == CarState.NO_GPRS) {
            mCarStateTv.setText(PeldenoApplication.getInstance().getString(R.string.no_net));
            setCarStatePopView(geoPoint);
        } else if (mCurrentStateType == CarState.NO_GPS) {
            mCarStateTv.setText(PeldenoApplication.getInstance().getString(R.string.no_location));
            setCarStatePopView(geoPoint);
        } else {
            hindCarStateView();
        }
    }

    private void hindCarStateView() {
        // Clearing the flag lets the next setCarStatePopView post the runnable again.
        mMapManager.hideInfoWindow();
        if (mDurationTimeRunnable != null) {
            durationHandler.removeCallbacks(mDurationTimeRunnable);
        }
        isHasSetDurationTime = false;
    }

    private void setCarStatePopView(PeldenoMapLatLng geoPoint) {
        // Created once and reused, so its mTime carries over between shows.
        if (mDurationTimeRunnable == null) {
            mDurationTimeRunnable = new MyRunnable();
        }
        // The counter restarts from the reported duration only on a state change. For example,
        // switching to NO_GPS with invalidduration 40 makes the first tick show 41s.
        if (hasStateChanged) {
            mDurationTimeRunnable.setTime(mNoSignalTime);
        }
        if (!isHasSetDurationTime) {
            durationHandler.post(mDurationTimeRunnable);
        }
        // Hiding before showing moves the single window to the new point, 26 dp above it once
        // converted to pixels.
        mMapManager.hideInfoWindow();
        mMapManager.showInfoWindow(mCarStatePopView, geoPoint, ViewUtils.dip2px(mActivity, 26));
    }

    /*
    用于更新位置时，重画弹出框
     */
    private void updatePopView(PeldenoMapLatLng geoPoint) {
        if (geoPoint != null && (mCurrentStateType == CarState.NO_GPRS || mCurrentStateType == CarState.NO_GPS)) {
            mMapManager.hideInfoWindow();
            mMapManager.showInfoWindow(mCarStatePopView, geoPoint, ViewUtils.dip2px(mActivity, 26));
        }
    }

    private void setCarMarker(final float head) {
        Drawable drawable = null;
        // NORMAL uses the ordinary appearance image. Other states use the UNAVAILABLE status
        // image, and NO_FIRE also overlays the stop icon.
        if (mCurrentStateType == CarState.NORMAL) {
            // 有gps和网络
            Bitmap icon = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, mCid, new CarAppearanceImageLoader.ServerLoadListener() {
                @Override
                public void onComplete(String objectKey, final Bitmap bitmap) {
                    // head is captured at request time, and a null bitmap from the loader is
                    // ignored, keeping the current drawable.
                    if (bitmap != null) {
                        BitmapDrawable carMarker = ImageUtils.rotateImage(mActivity, bitmap, head, mCarScale);
                        mCarOverlayItem.setMarkerDrawable(carMarker);
                    }
                }
            });
            // When the loader returns nothing at once, the bundled default icon is drawn with the
            // same heading and scale, and the listener may replace it later.
            if (icon == null) {
                drawable = ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, head, mCarScale);
                mCarOverlayItem.setMarkerDrawable(drawable);
            }
        } else {
            final Bitmap bitmap = CarAppearanceImageLoader.getInstance().loadStatusImage(CarAppearanceImageLoader.ImageStatus.UNAVAILABLE, mLoadContext, mCid, new CarAppearanceImageLoader.ServerLoadListener() {
                @Override
                public void onComplete(String objectKey, final Bitmap bitmap) {
                    if (bitmap != null) {
                        BitmapDrawable carMarker = null;
                        // The state is read when the callback runs, not when the request was made.
                        if (mCurrentStateType == CarState.NO_FIRE) {
                            carMarker = ImageUtils.carOverLay(mActivity, bitmap, R.drawable.car_stop_ico, head, mCarScale);
                        } else {
                            carMarker = ImageUtils.rotateImage(mActivity, bitmap, head, mCarScale);
                        }
                        mCarOverlayItem.setMarkerDrawable(carMarker);
                    }
                }
            });
            if (bitmap == null) {
                if (mCurrentStateType == CarState.NO_FIRE) {
                    drawable = ImageUtils.carOverLay(mActivity, R.drawable.default_car_icon, R.drawable.car_stop_ico, head, mCarScale);
                } else {
                    drawable = ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, head, mCarScale);
                }
                mCarOverlayItem.setMarkerDrawable(drawable);
            }
        }

    }

    public void pause() {
        // Stops the counter but leaves the window shown; mTime is kept, so a later updateCarState
        // in the same signal-loss state resumes counting from there.
        if (mDurationTimeRunnable != null) {
            durationHandler.removeCallbacks(mDurationTimeRunnable);
        }
        isHasSetDurationTime = false;
    }

    public interface CarSecurityView {
        void displaySecurityView();
    }

    /**
     * Each run adds one second, shows the value and reposts itself one second later, until
     * removeCallbacks stops it.
     */
    class MyRunnable implements Runnable {

        private long mTime;

        public void setTime(long time) {
            mTime = time;
        }

        @Override
        public void run() {
            // Adds before showing, so setTime(40) shows 41s first. A negative start is clamped: -5
            // becomes -4, then 0.
            mTime = mTime + 1;
            if (mTime < 0) {
                mTime = 0;
            }
            isHasSetDurationTime = true;
            // Values above 999 show as "999...s", so 1000 and larger all look the same.
            String timeString = mTime > 999 ? "999..." + "s" : mTime + "s";
            Log.i("CarDynamicActivity", "set time: " + mTime);
            mCarStateDurationTime.setText(timeString);
            durationHandler.postDelayed(this, 1000);
        }
    }

    /**
     * Only 0 in gprs or gpsvalid marks a loss; the -1 defaults count as present. The durations
     * seed the seconds counter.
     */
    public static final class StateBean {
        public String acc;
        public int gpsvalid = -1;
        public int gprs = -1;
        public int nogprsduration;
        public int invalidduration;
    }
}
