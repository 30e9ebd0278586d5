/*
 * Drives the home screen's full-screen car map against the in-process server. homeMap starts
 * MainActivity from the intent the navigator fires and taps the small map to open it full screen.
 * The test waits for the address and last-trip panels, then taps the car's last point on the home
 * tab's map and plans a route there. It then opens the real-time track from the trip panel, shares
 * the position by SMS, and checks that back only closes the full map. Login, the bound car and the
 * helpers all come from TripsTestBase.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.app.Activity;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.car.track.TrackRealTimeActivity;
import cn.obnotra.iov.app.car.track.TripsTestBase;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.home.PeldenoMenuFragment;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.amap.api.navi.AmapNaviPage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CarOnMapTest extends TripsTestBase {

    /** Home as the navigator starts it, its map opened full screen (the car's panel). */
    public static MainActivity homeMap() {
        // A bare activity serves only as the context whose next started intent is read back.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.home().startHomeActivity(from);
        // MainActivity is built from the navigator's own intent, so it gets the same extras the
        // app would pass.
        MainActivity home = start(MainActivity.class, nextStarted(from));
        click(home, R.id.home_main_map_click);
        return home;
    }

    /** From the app's home, the car's place, state and last trip on the map; a tap on it plans a route there. */
    @Test
    public void carIsShownAndRoutedTo() {
        MainActivity host = homeMap();
        // The panel depends on a server reply, so the test idles the looper until it shows rather
        // than asserting at once.
        await(() -> ViewUtils.isVisible(host.findViewById(R.id.address_layout)));
        assertEquals(host.getString(R.string.car_state_parked), text(host, R.id.key));
        await(() -> ViewUtils.isVisible(host.findViewById(R.id.trace_data_layout)));
        // The mileage is compared as the exact text shown, unit included.
        assertEquals("11.8km", text(host, R.id.track_mile_tv));

        // The car's position is the final point of track 1 in the server's device data, which
        // holds WGS84 coordinates.
        JsonArray points = sServer.device.getAsJsonArray("tracks").get(1).getAsJsonObject().getAsJsonArray("points");
        JsonObject last = points.get(points.size() - 1).getAsJsonObject();
        // tapMap takes BD09, so the point is converted the way the app converts it; without this
        // the tap would land beside the marker.
        PeldenoMapLatLng car = PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(
                last.get("lat").getAsDouble(), last.get("lng").getAsDouble()));
        // FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" + item id,
        // which is how the home tab is reached here; the map fragment is a child of that tab.
        tapMap(((PeldenoMenuFragment) host.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager
                + ":" + MainActivity.TAB_HOME)).getChildFragmentManager().findFragmentById(R.id.mapFragment), car.lat, car.lng);
        host.findViewById(R.id.target_navigation_btn).performClick();
        RoutePlanActivity plan = start(RoutePlanActivity.class, nextStarted(host));
        // The route time text is empty until planning returns; walking is the mode selected when
        // the page opens.
        await(() -> !text(plan, R.id.route_plan_time).isEmpty());
        assertTrue(plan.findViewById(R.id.walking_btn).isSelected());

        click(plan, R.id.driving_btn);
        await(() -> plan.findViewById(R.id.driving_btn).isSelected());
        // The handler is called directly, and the check is only that some parameters reached
        // AmapNaviPage.
        plan.onNavClick();
        assertNotNull(AmapNaviPage.getInstance().getLastParams());

        host.findViewById(R.id.trace_data_layout).performClick();
        // Only the started intent's target class is checked; the activity itself is not built.
        assertEquals(TrackRealTimeActivity.class.getName(), nextStarted(host).getComponent().getClassName());

        host.findViewById(R.id.position_share_btn).performClick(); // shared outside from the car card
        // The share menu is the latest dialog; choosing SMS must start an intent flagged as coming
        // from the car card.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_to_sms).performClick();
        assertTrue(IntentExtra.getIsFromCarCard(nextStarted(host)));

        // The click is repeated on every poll until the small home map is visible again;
        // isFinishing is asserted afterwards because visibility alone would not show that home was
        // closed.
        await(() -> { // the panel's back closes the full map, home stays
            click(host, R.id.back_btn);
            return ViewUtils.isVisible(host.findViewById(R.id.home_main_map));
        });
        assertFalse(host.isFinishing());
    }
}
