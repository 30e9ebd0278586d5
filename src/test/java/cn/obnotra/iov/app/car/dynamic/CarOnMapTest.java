package cn.obnotra.iov.app.car.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapFragment;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.car.track.TrackRealTimeActivity;
import cn.obnotra.iov.app.car.track.TripsTestBase;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.amap.api.navi.AmapNaviPage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CarOnMapTest extends TripsTestBase {

    /** A map screen showing the car as home's map does: map fragment plus the car panel bound to it. */
    public static class MapHost extends BaseActivity {
        MapDetailFunctionView mPanel;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(R.id.content_layout);
            setContentView(root);
            getFragmentManager().beginTransaction().add(R.id.content_layout, new PeldenoMapFragment(), "map").commitNow();
            mPanel = new MapDetailFunctionView(this);
            root.addView(mPanel);
        }

        @Override
        protected void onPostCreate(Bundle savedInstanceState) {
            super.onPostCreate(savedInstanceState);
            mPanel.bind(this, new PeldenoMapManager(this, (PeldenoMapFragment) getFragmentManager()
                    .findFragmentByTag("map"), false), IntentExtra.getCarId(getIntent()));
        }
    }

    /** Job 3: the car's place, state and last trip on the map; a tap on it plans a route there. */
    @Test
    public void carIsShownAndRoutedTo() {
        Intent intent = new Intent();
        IntentExtra.setCarId(intent, mCid);
        MapHost host = Robolectric.buildActivity(MapHost.class, intent).setup().get();
        await(() -> ViewUtils.isVisible(host.findViewById(R.id.address_layout)));
        assertEquals(host.getString(R.string.car_state_parked), text(host, R.id.key));
        await(() -> ViewUtils.isVisible(host.findViewById(R.id.trace_data_layout)));
        assertEquals("11.8km", text(host, R.id.track_mile_tv));

        JsonArray points = sServer.device.getAsJsonArray("tracks").get(1).getAsJsonObject().getAsJsonArray("points");
        JsonObject last = points.get(points.size() - 1).getAsJsonObject();
        PeldenoMapLatLng car = PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(
                last.get("lat").getAsDouble(), last.get("lng").getAsDouble()));
        tapMap(host.getFragmentManager().findFragmentByTag("map"), car.lat, car.lng);
        host.findViewById(R.id.target_navigation_btn).performClick();
        RoutePlanActivity plan = start(RoutePlanActivity.class, nextStarted(host));
        await(() -> !text(plan, R.id.route_plan_time).isEmpty());
        assertTrue(plan.findViewById(R.id.walking_btn).isSelected());

        click(plan, R.id.driving_btn);
        await(() -> plan.findViewById(R.id.driving_btn).isSelected());
        plan.onNavClick();
        assertNotNull(AmapNaviPage.getInstance().getLastParams());

        host.findViewById(R.id.trace_data_layout).performClick();
        assertEquals(TrackRealTimeActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }
}
