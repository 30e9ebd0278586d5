/*
 * Opens parking search from the car map and checks the lists against the device's parking array on
 * the server. The nearby search must show five lots plus one extra row, and a region search two
 * lots plus one. The test then edits one lot's figures in place, advances the looper 30 seconds
 * for the periodic refresh, and waits for the new total at the top of the list.
 */
package cn.obnotra.iov.app.home.parking;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import cn.obnotra.iov.app.car.dynamic.CarOnMapTest;
import cn.obnotra.iov.app.car.track.TripsTestBase;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ParkingTest extends TripsTestBase {

    /** Parking near the car (nearest first), then in a region; free spaces refreshed every 30 s. */
    @Test
    public void parkingNearTheCarIsListedAndRefreshed() {
        Activity map = CarOnMapTest.homeMap();
        await(() -> ViewUtils.isVisible(map.findViewById(R.id.address_layout)));
        click(map, R.id.near_btn);
        ParkingMainActivity parking = open(map, ParkingMainActivity.class);
        ListView lots = (ListView) parking.findViewById(R.id.parking_list);
        // Each expected count is the number of lots plus one, so the adapter always holds one row
        // beyond the lots.
        await(() -> lots.getAdapter().getCount() == 5 + 1);
        assertEquals("Futian Centre Car Park", ((ParkingInfo) lots.getItemAtPosition(0)).name);

        ((EditText) parking.findViewById(R.id.search_input)).setText("nanshan");
        click(parking, R.id.search_btn);
        await(() -> lots.getAdapter().getCount() == 2 + 1);

        // Index 3 of the device's parking array is edited in place; after the refresh it must be
        // the first row of the region result.
        JsonObject lot = sServer.device.getAsJsonArray("parking").get(3).getAsJsonObject();
        lot.addProperty("total", 10);
        lot.addProperty("left", 2);
        // Thirty simulated seconds pass, matching the refresh interval, before the list is polled
        // for the new total.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        await(() -> ((ParkingInfo) lots.getItemAtPosition(0)).total == 10);
        assertEquals("Science Park North Lot", ((ParkingInfo) lots.getItemAtPosition(0)).name);
        // Only an upper bound is asserted for left.
        assertTrue(((ParkingInfo) lots.getItemAtPosition(0)).left <= 3);
        // Sets the lot to 150 total and 8 left after the checks, because this array object is
        // shared server data.
        lot.addProperty("total", 150);
        lot.addProperty("left", 8);
    }
}
