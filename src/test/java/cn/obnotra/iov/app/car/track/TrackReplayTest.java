/*
 * Replays one trip's driving event and then the trip itself. A cached geocoding address for the
 * trip's start is seeded first, and home is started so that start-up data, including the event
 * kinds, is fetched. The list, detail, event view and real-time pages are then followed through
 * intents. The start pin's pop-up must show the district on both lines, tapping the first event's
 * marker must start TrackActionViewActivity for that event, and the same intent must also open the
 * recent-track page.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cylemex.android.util.location.CoordinateType;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class TrackReplayTest extends TripsTestBase {

    /** A trip's driving event replayed on its own map, then the trip itself as the recent track. */
    @Test
    public void drivingEventAndTripAreReplayed() {
        // the trip's start was geocoded without street and number (kept in the address cache)
        JsonObject trip = sServer.device.getAsJsonArray("tracks").get(1).getAsJsonObject();
        // The trip's start (slat/slng, WGS84) is converted to BD09, the coordinates the map and
        // the address cache use.
        PeldenoMapLatLng start = PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(
                trip.get("slat").getAsDouble(), trip.get("slng").getAsDouble()));
        GeoCodingAddressDO place = new GeoCodingAddressDO();
        // The key is built the way the memory cache builds it for BD09, so the app finds this
        // address instead of geocoding it. Only city and district are set.
        place.locationKey = MemoryCacheUtil.generateKey(start.lat, start.lng, CoordinateType.BD09_LL);
        place.addressCity = "深圳市";
        place.addressDistrict = "南山区";
        place.coordinateType = CoordinateType.BD09_LL.getName();
        DbHelperGeocodingAddress.addAddress(place);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.home().startHomeActivity(from); // home fetches the start-up data, the event kinds too
        MainActivity home = start(MainActivity.class, nextStarted(from));
        ActivityNav.car().startTrackListActivity(home, mCid, 0, TrackListActivity.StartType.DAY_REPORT, new PageInfo());
        // The trip list is opened for the same car, following the navigator's intent.
        TrackListActivity list = open(home, TrackListActivity.class);
        ListView all = ((TrackListFragment) list.getFragmentManager().findFragmentById(R.id.all_fragment))
                .mListView.getRefreshListView();
        await(() -> all.getAdapter().getCount() == 2 + 2);
        // Position 1 is the first trip (the adapter holds two entries besides trips).
        all.performItemClick(all.getChildAt(1 - all.getFirstVisiblePosition()), 1, 1);
        TrackDetailActivity detail = open(list, TrackDetailActivity.class);
        // The detail is ready once it reports two driving events.
        await(() -> detail.getString(R.string.track_drive_action_count, 2).equals(text(detail, R.id.drive_action_des)));

        // the start's pop-up, for a place geocoded without street and number: the district on both lines
        await(() -> { // tapped on the pin, above its tip, once the trip is drawn
            // The tap is 0.0003° of latitude north of the start, on the pin's body rather than its
            // tip. It is retried until the pop-up exists, because the trip is drawn only after
            // loading.
            tapMap(detail.getFragmentManager().findFragmentById(R.id.mapFragment), start.lat + 0.0003, start.lng);
            return detail.findViewById(R.id.district_address_tv) != null;
        });
        await(() -> "深圳市南山区".equals(text(detail, R.id.district_address_tv)));
        // Without a street, the street line repeats the city and district.
        assertEquals("深圳市南山区", text(detail, R.id.street_address_tv));

        // The events are shown on the map; tapping the first event's BD09 point starts its replay.
        click(detail, R.id.drive_action_btn);
        JsonObject action = sServer.device.getAsJsonArray("tracks").get(1).getAsJsonObject()
                .getAsJsonArray("actions").get(0).getAsJsonObject();
        PeldenoMapLatLng at = PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(
                action.get("lat").getAsDouble(), action.get("lng").getAsDouble()));
        tapMap(detail.getFragmentManager().findFragmentById(R.id.mapFragment), at.lat, at.lng);
        Intent replay = nextStarted(detail);
        assertEquals(TrackActionViewActivity.class.getName(), replay.getComponent().getClassName());
        // The started intent carries the event whose id is "a4".
        assertEquals("a4", IntentExtra.getDriveAction(replay).id);
        TrackActionViewActivity actionView = start(TrackActionViewActivity.class, replay);
        // The event view hides its map_info panel.
        assertFalse(ViewUtils.isVisible(actionView.findViewById(R.id.map_info)));
        // the event's marker names its time and kind (event 3 of the kinds the server gives)
        assertEquals(TimeUtils.getHM(IntentExtra.getDriveAction(replay).time * 1000L) + " Sharp turn",
                actionView.mActionOverLay.getTitle());

        // The same intent is reused to start the real-time page. Its begin time starts with "("
        // once the points are drawn, and its end place reads as driving.
        TrackRealTimeActivity recent = start(TrackRealTimeActivity.class, replay);
        await(() -> text(recent, R.id.begin_time_tv).startsWith("("));
        assertEquals(recent.getString(R.string.driving), text(recent, R.id.end_place_tv));
    }
}
