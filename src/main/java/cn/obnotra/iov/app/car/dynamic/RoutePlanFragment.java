/*
 * Shows one route mode's plan on its own map. getInstance stores the mode in the arguments and
 * onCreate reads it back. onCreateView uses it to pick the layout and the map fragment that the
 * map manager controls. The host activity passes search results to onRoutePlanResult, which places
 * the A and B markers, draws the route line, frames the map and fills in the time and distance
 * text. Being hidden stops the map and clears the drawn route; lifecycle callbacks are forwarded
 * to the map manager.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.util.DistanceUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

public class RoutePlanFragment extends BaseFragment {
  private PeldenoMapManager mMapManager;

  @BindView(R.id.route_plan_time)
  TextView mRoutePlanTime;
  @BindView(R.id.route_plan_distance)
  TextView mRoutePlanDistance;

  @BindView(R.id.route_plan_infoArea)
  LinearLayout mNavLayout;

  @BindView(R.id.infoArea_shadow_view)
  ImageView mShadowView;
  /**
   * Read from the arguments in onCreate and required by the switch in onCreateView; only
   * getInstance sets those arguments.
   */
  private Function mFunction;
  /**
   * Both markers are created once in initMap and only have their positions changed for each new
   * result.
   */
  private PeldenoMapMarker mStartMarker;
  private PeldenoMapMarker mEndMarker;

  @BindView(R.id.road_condition_cb)
  MapTrafficSwitchButton mMapTrafficSwitchButton;

  public static RoutePlanFragment getInstance(Function function) {
    RoutePlanFragment fragment = new RoutePlanFragment();
    Bundle args = new Bundle();
    // The key "type" must match the one read back in onCreate.
    args.putSerializable("type", function);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      mFunction = (Function) bundle.getSerializable("type");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = null;

    switch (mFunction) {
      case DRIVING:
        view = inflater.inflate(R.layout.driving_plan_fragment, container, false);
        // The map manager is tied to a map fragment id from the layout just inflated, so each mode
        // controls its own map.
        mMapManager = PeldenoMapManager.create(getActivity(), this, R.id.drive_mapFragment);
        break;
      case WALKING:
        view = inflater.inflate(R.layout.walking_plan_fragment, container, false);
        mMapManager = PeldenoMapManager.create(getActivity(), this, R.id.walk_mapFragment);
        break;
      default:
        break;
    }
    // Binding must come before initMap, which uses the bound traffic button and the map manager
    // set in the switch above.
    ButterKnife.bind(this, view);
    initMap();
    return view;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    // When hidden, the map stops and the line, the markers tagged "start_EndPoint" and both texts
    // are cleared. Showing the fragment again only resumes the map; the new route arrives when the
    // activity searches on the mode switch.
    if (hidden) {
      if (mMapManager != null) {
        mMapManager.onStop();
        mMapManager.clearLine();
        mMapManager.clearMapMarkers("start_EndPoint");
        mRoutePlanTime.setText("");
        mRoutePlanDistance.setText("");
      }
    } else {
      if (mMapManager != null) {
        mMapManager.onResume();
      }
    }
  }

  private void initMap() {
    mMapTrafficSwitchButton.setMapManager(mMapManager);
    mStartMarker = new PeldenoMapMarker();
    mStartMarker.setMarkerSrcId(R.drawable.a_icon);
    // Both markers share this type so the single clearMapMarkers call in onHiddenChanged removes
    // both.
    mStartMarker.setType("start_EndPoint");
    mEndMarker = new PeldenoMapMarker();
    mEndMarker.setMarkerSrcId(R.drawable.b_icon);
    mEndMarker.setType("start_EndPoint");
    mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
      @Override
      public void onMapStatusChangeStart(MapStatus mapStatus) {

      }

      @Override
      public void onMapStatusChange(MapStatus mapStatus) {
        // The scale control is shown while the map moves, and the zoom level is passed to
        // showAccuracy on every status change.
        if (mMapManager != null) {
          mMapManager.showScaleControl(true);
          mMapManager.showAccuracy(mapStatus.zoom);
        }
      }

      @Override
      public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Each finished gesture posts its own hide 1000 ms later, so after several quick gestures
        // the scale control goes away one second after the first of them ends.
        Handler handler = new Handler();
        // hide the scale control a second after the map stops moving
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (mMapManager != null) {
              mMapManager.showScaleControl(false);
            }
          }
        }, 1000);

      }

      @Override
      public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

      }
    });
  }


  public void onRoutePlanResult(RoutePlanLine routePlanLine) {
    // A null result is ignored here; the activity already shows a toast and never passes null.
    if (routePlanLine != null) {
      mStartMarker.setLatLng(routePlanLine.start);
      mEndMarker.setLatLng(routePlanLine.end);
      mMapManager.addOverlayItem(mStartMarker, mEndMarker);
      mMapManager.drawLine(new PeldenoMapLineOptions().points(routePlanLine.line));
      // Framing is skipped when no range can be computed from the line; the markers, line and text
      // are still set.
      MapRange mapRange = PeldenoMapUtils.getMapRange(routePlanLine.line);
      if (mapRange != null) {
        mMapManager.frameMap(mapRange);
      }
      mRoutePlanTime.setText(TimeUtils.getRoutePlanTime(routePlanLine.time));
      mRoutePlanDistance.setText(DistanceUtils.getRoutePlanDistance(routePlanLine.distance));
    }
  }

  @OnClick(R.id.route_plan_infoArea)
  public void onClick() {
    // The host must be RoutePlanActivity, because the cast fails under any other activity.
    RoutePlanActivity mRouterPlanActivity = (RoutePlanActivity) mActivity;
    mRouterPlanActivity.onNavClick();
  }

  public void setNavBtnVisibility() {
    // Driving always shows the navigation area; walking shows it only when Baidu Map can be
    // opened, because RoutePlanActivity.onNavClick opens Baidu Map for every mode other than
    // driving.
    if (Function.DRIVING == mFunction || PeldenoMapUtils.isSupportOpenBaiduMap(mActivity)) {
      ViewUtils.visible(mNavLayout);
      ViewUtils.visible(mShadowView);
    } else {
      ViewUtils.gone(mNavLayout);
      ViewUtils.gone(mShadowView);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mMapManager != null) {
      mMapManager.onResume();
    }
    // Checked again on every resume, so installing or removing Baidu Map while away is reflected
    // on return.
    setNavBtnVisibility();
  }

  @Override
  public void onStop() {
    super.onStop();
    if (mMapManager != null) {
      mMapManager.onStop();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mMapManager != null) {
      mMapManager.onDestroy();
    }
  }

  /**
   * Chooses each fragment's layout and map, and whether navigation is always available.
   */
  public enum Function {
    DRIVING,
    WALKING;
  }
}
