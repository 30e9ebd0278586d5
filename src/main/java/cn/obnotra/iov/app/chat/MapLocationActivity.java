/*
 * Shows one marker at the latitude and longitude from the intent, centred at the intent's zoom,
 * with its info window open from the start. The map manager is created in onCreate and then
 * follows the activity's resume, stop and destroy. A tap on the marker toggles the info window,
 * and the centre button moves the map back to the marker.
 */
package cn.obnotra.iov.app.chat;

import android.os.Bundle;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.MapPopViewController;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

/**
 * One place on the map (a car's or a person's position from a chat, an event's place), at the
 * zoom asked for. Its marker shows the address and a button that navigates there.
 */
public class MapLocationActivity extends BaseActivity {

    /**
     * Type tag set on the one marker this screen adds.
     */
    private static final String MARKER_TYPE = "location_Point";

    private PeldenoMapManager mMapManager;
    private MapPopViewController mPopViewController;
    private PeldenoMapMarker mMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_map_location_activity);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(IntentExtra.getTitle(getIntent()));
        setPageInfoStatic();

        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.mapFragment, false);
        mPopViewController = new MapPopViewController(this, mMapManager, false, null);
        mMarker = new PeldenoMapMarker();
        mMarker.setType(MARKER_TYPE);
        mMarker.setLatLng(new PeldenoMapLatLng(IntentExtra.getPositionLat(getIntent()), IntentExtra.getPositionLng(getIntent())));
        mMarker.setMarkerSrcId(R.drawable.ph_icon);
        mMapManager.addOverlayItem(mMarker);
        mMapManager.zoomAndCenterTo(IntentExtra.getMapZoom(getIntent()), mMarker.getLatLng());
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                // A tap closes an open info window or opens a closed one; the pop is offset by
                // -25dp, turned into pixels.
                mPopViewController.setPopView(marker, !marker.isHasInfoWindowShowed(), -ViewUtils.dip2px(mActivity, 25));
            }
        });
        // Opens the info window at once, with the same offset a tap uses.
        mPopViewController.setPopView(mMarker, true, -ViewUtils.dip2px(mActivity, 25));
        findViewById(R.id.map_location_center_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recentres on the marker without the zoom step made at start.
                mMapManager.setCenter(mMarker.getLatLng());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map manager is given each lifecycle step after the activity's own.
        mMapManager.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapManager.onDestroy();
    }
}
