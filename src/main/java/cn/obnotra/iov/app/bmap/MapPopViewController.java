/*
 * Builds and drives the info windows shown over map markers through PeldenoMapManager. Markers of
 * type track_Point, start_EndPoint or location_Point share one navigation pop. Its two address
 * lines are filled asynchronously: AddressLoader runs first, and the street and district are then
 * read back from DbHelperGeocodingAddress. Markers of type drive_Action get a separate pop that
 * shows only the title. The marker last shown in the navigation pop is kept in mSelcectMarker, so
 * the nav button can route to it and hideInfoWindow can clear its shown flag.
 * MapPopViewCallback.resetMarkerState is called once a pop's content has been set.
 */
package cn.obnotra.iov.app.bmap;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.car.track.TrackDetailActivity;
import cn.obnotra.iov.app.chat.MapLocationActivity;
import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cylemex.android.util.location.CoordinateType;

public final class MapPopViewController {

    private Activity mActivity;
    private PeldenoMapManager mMapManager = null;
    private TextView mAddressTv;
    private ImageButton mNavMapBtn;

    private TextView mDriveActionTv;
    /**
     * Marker currently bound to the navigation pop. Only setPopView sets it, and only for the
     * three navigation types; the nav button and hideInfoWindow read it. It is not cleared when
     * the pop is hidden.
     */
    private PeldenoMapMarker mSelcectMarker;


    private View mTrackPopViewNav = null;
    private View mDriveActionPopView = null;

    private AddressLoader mAddressLoader;
    /**
     * Fixed at construction. When false, the drive-action view is never inflated, so drive_Action
     * markers need this set to true.
     */
    private boolean mIsDriveActionPop = false;
    /**
     * Only changes which statistics event the nav button logs inside TrackDetailActivity.
     */
    private boolean mIsMergeTrack = false;

    /**
     * mTrackNavMapBtn is assigned in initView, which the constructor runs, so this can be called
     * on any constructed instance.
     */
    public void setNavBtnBg(final int resId) {
        mTrackNavMapBtn.setBackgroundResource(resId);
    }

    public MapPopViewController(final Activity activity, final PeldenoMapManager mapManager, final boolean isDriveActionPop, final MapPopViewCallback callback) {
        mActivity = activity;
        mMapManager = mapManager;
        mIsDriveActionPop = isDriveActionPop;
        mMapPopViewCallback = callback;
        mAddressLoader = AddressLoader.getInstance();
        // Must come after the field assignments, because initView reads mActivity and
        // mIsDriveActionPop.
        initView();
    }

    private void initView() {
        final LayoutInflater inflater = mActivity.getLayoutInflater();
        if (mIsDriveActionPop) {
            mDriveActionPopView = inflater.inflate(R.layout.track_action_pop_view, null);
            mDriveActionTv = (TextView) mDriveActionPopView.findViewById(R.id.pop_up_info_tv);
        }

        // The navigation pop is inflated once and reused for every navigation marker, so each show
        // overwrites the street and district text left by the previous marker.
        mTrackPopViewNav = inflater.inflate(R.layout.track_deteil_native_pop_view, null);
        mTrackNavMapBtn = (ImageButton) mTrackPopViewNav.findViewById(R.id.target_navigation_btn);
        mTrackStrectTv = (TextView) mTrackPopViewNav.findViewById(R.id.street_address_tv);
        mTrackDistrictAddressTv = (TextView) mTrackPopViewNav.findViewById(R.id.district_address_tv);
        mTrackNavMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Statistics are logged on every click, before the checks below, so a click that
                // then fails to navigate still counts.
                if (mActivity instanceof MapLocationActivity) {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "010201");
                } else if (mActivity instanceof TrackDetailActivity) {
                    if (mIsMergeTrack) {
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1130008003");
                    } else {
                        PeldenoStatsCommonAgent.onEvent(mActivity, "01031101");
                    }
                }
                if (null != mSelcectMarker) {
                    // Navigation needs a start point, so the last fix saved in shared preferences
                    // is used. A lat or lng below 1, for example 0.0, 0.0 before any fix, counts
                    // as no location: a failure toast is shown and the pop stays open.
                    final PeldenoMapLatLng latLng = SharedPreferencesUtils.getLastLoc(mActivity);
                    if (latLng == null || latLng.lat < 1 || latLng.lng < 1) {
                        ToastUtils.showFailure(mActivity, mActivity.getString(R.string.common_text_location_fail_try));
                        return;
                    }
                    // location_Point passes only the destination to route planning. Track points
                    // and start/end points start Baidu navigation from the saved fix to the
                    // marker. Any other type navigates nowhere but still closes the pop.
                    switch (mSelcectMarker.getType()) {
                        case "location_Point":
                            ActivityNavCar.getInstance().startRoutePlan(mActivity, mSelcectMarker.getLatLng(), null);
                            break;
                        case "track_Point":
                        case "start_EndPoint":
                            PeldenoMapNavigation.startBaiduNavi(mActivity, latLng, mSelcectMarker.getLatLng());
                            break;
                        default:
                            break;
                    }
                    hideInfoWindow();
                }
            }
        });
    }

    private TextView mTrackStrectTv;
    private TextView mTrackDistrictAddressTv;
    private ImageButton mTrackNavMapBtn;

    private MapPopViewCallback mMapPopViewCallback;

    /**
     * show or hide PopWindow
     *
     * @param marker
     * @param isShow
     * @param yPadding
     */
    public void setPopView(final PeldenoMapMarker marker, final boolean isShow, final int yPadding) {
        if (marker == null) return;
        if (isShow) {
            // drive_Action reports resetMarkerState at once, since its text is just the title. The
            // navigation types report only after the address load ends, through
            // setTrackPopUpInfoWindow.
            switch (marker.getType()) {
                case "drive_Action":
                    mDriveActionTv.setText(marker.getTitle());
                    mMapManager.showInfoWindow(mDriveActionPopView, marker.getLatLng(), yPadding);
                    if (mMapPopViewCallback != null)
                        mMapPopViewCallback.resetMarkerState(marker);
                    break;
                case "track_Point":
                case "start_EndPoint":
                case "location_Point":
                    mSelcectMarker = marker;
                    mMapManager.showInfoWindow(mTrackPopViewNav, marker.getLatLng(), yPadding);
                    // Starts an asynchronous load. Until it returns, the pop shows whatever street
                    // and district text the previous marker left.
                    loadAddress(marker);
                    break;
                // Unknown types show nothing, yet the flag below is still set to isShow.
                default:
                    break;
            }
        } else {
            // Hiding through this path leaves mSelcectMarker unchanged.
            mMapManager.hideInfoWindow();
        }
        // Set on the passed marker in every non-null case, whatever its type.
        marker.setHasInfoWindowShowed(isShow);
    }

    /**
     * Unlike setPopView with isShow false, this clears the shown flag on mSelcectMarker rather
     * than on a given marker. A drive_Action marker's flag is left as it was.
     */
    public void hideInfoWindow() {
        mMapManager.hideInfoWindow();
        if (mSelcectMarker != null) {
            mSelcectMarker.setHasInfoWindowShowed(false);
        }
    }

    private void loadAddress(final PeldenoMapMarker marker) {
        // Coordinates are passed as BD09_LL, the coordinate type the location code requests. The
        // complete, failed and cancelled outcomes each end in setTrackPopUpInfoWindow, so the
        // callback fires for every finished load.
        mAddressLoader.loadAddress(marker.getLatLng().lat, marker.getLatLng().lng, CoordinateType.BD09_LL,
                new AddressLoadingListener() {
                    @Override
                    public void onLoadingStarted(final double latitude, final double longitude, final CoordinateType coordinateType, final TextAware textAware) {
                    }

                    @Override
                    public void onLoadingFailed(final double latitude, final double longitude, final CoordinateType coordinateType,
                                                final TextAware textAware, final FailReason failReason) {
                        setTrackPopUpInfoWindow(marker, null);
                    }

                    @Override
                    public void onLoadingComplete(final double latitude, final double longitude, final CoordinateType coordinateType,
                                                  final TextAware textAware, final CharSequence address) {
                        // The address string handed to this method is not used. Instead, the
                        // structured record is read from the database under the key
                        // MemoryCacheUtil builds for these coordinates, so street and district can
                        // be taken separately.
                        final GeoCodingAddressDO geocodingAddress = DbHelperGeocodingAddress.getAddress(MemoryCacheUtil
                                .generateKey(latitude, longitude, coordinateType));
                        final PoiResultEntity poi = new PoiResultEntity();
                        // Parts are joined with no separator and a null part adds nothing: street
                        // "X Road" and number "12" give "X Road12".
                        poi.setAddressStreetNumber(GeoCodingAddressDO.createAddress(geocodingAddress, new GeoCodingAddressDO.FormatUnit[]{
                                GeoCodingAddressDO.FormatUnit.STREET, GeoCodingAddressDO.FormatUnit.STREET_NUMBER}));
                        // City then district, joined the same way as the street line.
                        poi.setAddressDistrict(GeoCodingAddressDO.createAddress(geocodingAddress, new GeoCodingAddressDO.FormatUnit[]{
                                GeoCodingAddressDO.FormatUnit.CITY, GeoCodingAddressDO.FormatUnit.DISTRICT}));
                        setTrackPopUpInfoWindow(marker, poi);

                    }

                    @Override
                    public void onLoadingCancelled(double latitude, double longitude, CoordinateType coordinateType, TextAware textAware) {
                        setTrackPopUpInfoWindow(marker, null);
                    }

                });

    }

    private void setPopUpInfoWindow(PeldenoMapMarker marker, CharSequence address) {
        if (MyTextUtils.isNotEmpty(address)) {
            mAddressTv.setText(address);
        } else {
            mAddressTv.setText(mActivity.getString(R.string.topic_all_quote));
        }
        if (mMapPopViewCallback != null)
            mMapPopViewCallback.resetMarkerState(marker);
    }

    private void setTrackPopUpInfoWindow(final PeldenoMapMarker marker, final PoiResultEntity poi) {
        if (null != poi) {
            // With no street, the district text appears on both lines.
            if (MyTextUtils.isEmpty(poi.getAddressStreetNumber())) {
                mTrackStrectTv.setText(poi.getAddressDistrict());
            } else {
                mTrackStrectTv.setText(poi.getAddressStreetNumber());
            }
            mTrackDistrictAddressTv.setText(poi.getAddressDistrict());
        } else {
            // Failure, cancellation and a missing result all show the unknown-address text on both
            // lines.
            mTrackStrectTv.setText(mActivity.getString(R.string.common_text_address_unknown));
            mTrackDistrictAddressTv.setText(mActivity.getString(R.string.common_text_address_unknown));
        }

        if (mMapPopViewCallback != null) {
            mMapPopViewCallback.resetMarkerState(marker);
        }
    }

    /**
     * Implemented by the map screen to restore a marker's state once its pop content has been set.
     */
    public interface MapPopViewCallback {
        void resetMarkerState(PeldenoMapMarker marker);
    }

    public void setIsMerge(final boolean isMergeTrack) {
        mIsMergeTrack = isMergeTrack;
    }
}
