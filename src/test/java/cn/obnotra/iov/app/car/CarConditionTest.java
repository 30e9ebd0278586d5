package cn.obnotra.iov.app.car;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.car.condition.CarBreakdownActivity;
import cn.obnotra.iov.app.car.condition.CarConditionDetailActivity;
import cn.obnotra.iov.app.car.condition.CarConditionFaultActivity;
import cn.obnotra.iov.app.car.condition.CarConditionResidualOilActivity;
import cn.obnotra.iov.app.car.condition.CarConditionSnapshotActivity;
import cn.obnotra.iov.app.car.condition.CarDetectionActivity;
import cn.obnotra.iov.app.car.condition.faultRevert.CarConditionCrashActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarConditionTest extends CarTestBase {

    /** The check lists what to deal with, notices and normal parts; rows open their screens. */
    @Test
    public void checkUpAndHandlingScreens() {
        // The true flag gives the car a bound, online box, unlike the unbound car in
        // unboundCarLeadsToBoxGuide, which gets a different list.
        String cid = Json.str(addCar(mUid, "粤B00006", true), "cid");
        CarDetectionActivity check = start(CarDetectionActivity.class, CarDetectionActivity.newIntent(host(), cid, null));
        ListView errors = (ListView) check.findViewById(R.id.error_list);
        ListView warns = (ListView) check.findViewById(R.id.warn_list);
        ListView normals = (ListView) check.findViewById(R.id.normal_list);
        // The wait is on the result panel rather than the lists, so the counts below assume that a
        // visible panel means all three lists are filled.
        await(() -> check.findViewById(R.id.car_result).getVisibility() == View.VISIBLE);
        assertEquals(1, errors.getCount());
        assertEquals(5, warns.getCount());
        assertEquals(6, normals.getCount());

        // Calling performItemClick with a null view fires the list's item listener for row 0; the
        // asserts that follow check which screen that listener opened.
        errors.performItemClick(null, 0, 0);
        Intent fault = nextStarted(check);
        assertEquals(CarConditionFaultActivity.class.getName(), fault.getComponent().getClassName());
        // The fault travels as an intent extra, so reading its advice proves that the row's data
        // was passed on, not just that the screen opened.
        assertEquals("Have the ignition of cylinder 1 checked soon", IntentExtra.getCarConditionFault(fault).advice);
        // The first warning row leads to the breakdown screen instead, and its intent carries the
        // notice's abnormal readings.
        warns.performItemClick(null, 0, 0);
        Intent obd = nextStarted(check);
        assertEquals(CarBreakdownActivity.class.getName(), obd.getComponent().getClassName());
        assertEquals("11.8", IntentExtra.getNoticeObd(obd).abnormals.get(0).value);
    }

    /** Low fuel: the petrol stations near the car are found by the map's place search. */
    @Test
    public void nearbyStationsForLowFuel() throws Exception {
        // Location permissions are granted before any screen starts, so the map screen's location
        // lookup is not refused in the shadowed application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A network fix at latitude 29.55, longitude 106.53 is simulated on an enabled provider,
        // which gives the screen a position for its nearby place search.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(29.55);
        here.setLongitude(106.53);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        String cid = Json.str(addCar(mUid, "粤B00015", true), "cid");
        Activity host = host();
        ActivityNav.car().startConditionResidualOil(host, cid, "notice_oil", "Fuel", "Low fuel", null);
        CarConditionResidualOilActivity oil = start(CarConditionResidualOilActivity.class, nextStarted(host));
        // The marker list is private and has no getter, so it is read by reflection; renaming the
        // field makes getDeclaredField throw.
        Field markers = CarConditionResidualOilActivity.class.getDeclaredField("mMapManagerMarkers");
        markers.setAccessible(true);
        // A BooleanSupplier cannot throw IllegalAccessException, so the exception is rethrown as
        // an AssertionError, and the test fails instead of looping until the timeout.
        await(() -> {
            try {
                return !((List<?>) markers.get(oil)).isEmpty();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Only the first marker is checked, for the petrol-station word in its title.
        assertTrue(((PeldenoMapMarker) ((List<?>) markers.get(oil)).get(0)).getTitle().contains("加油站"));
    }

    /** A car without a box is told to bind one. */
    @Test
    public void unboundCarLeadsToBoxGuide() {
        // Passing false stores bind 0 and empty box ids.
        String cid = Json.str(addCar(mUid, "粤B00007", false), "cid");
        CarDetectionActivity check = start(CarDetectionActivity.class, CarDetectionActivity.newIntent(host(), cid, null));
        ListView warns = (ListView) check.findViewById(R.id.warn_list);
        // An unbound car yields exactly one warning row, and that row is the bind prompt.
        await(() -> warns.getCount() == 1);
        warns.performItemClick(null, 0, 0);
        assertEquals(BindCarDeviceGuideActivity.class.getName(), nextStarted(check).getComponent().getClassName());
    }

    /** The 21 meter rows, and the quick check's score and out-of-range rows. */
    @Test
    public void meterRowsAndQuickCheck() {
        String cid = Json.str(addCar(mUid, "粤B00008", true), "cid");
        Intent detailIntent = new Intent();
        IntentExtra.setCarId(detailIntent, cid);
        // The detail screen takes the car id from an extra set on a bare intent, with no navigator
        // involved.
        CarConditionDetailActivity detail = start(CarConditionDetailActivity.class, detailIntent);
        // Both the view lookup and the 21-row count are polled, because the list fills only after
        // the data loads.
        await(() -> detail.findViewById(R.id.lv_meter) != null
                && ((ListView) detail.findViewById(R.id.lv_meter)).getCount() == 21);

        CarConditionSnapshotActivity quick = start(CarConditionSnapshotActivity.class,
                CarConditionSnapshotActivity.newIntent(host(), cid, null));
        TextView score = (TextView) quick.findViewById(R.id.car_condition_result_score_text);
        await(() -> score.getText().length() > 0);
        ListView errorRows = (ListView) quick.findViewById(R.id.car_condition_error_list);
        // A list with no adapter counts as zero abnormal rows.
        int abnormal = errorRows.getAdapter() == null ? 0 : errorRows.getCount();
        // The score loses 5 points for each abnormal row: two rows give "90" and none gives "100".
        assertEquals(String.valueOf(100 - 5 * abnormal), score.getText().toString());
    }

    /** The crash is replayed node by node; "no" reports a false alarm. */
    @Test
    public void crashReplay() {
        String cid = Json.str(addCar(mUid, "粤B00009", true), "cid");
        GetCarConditionTask.IllegalFireTowCrashOpenDoorData data = new GetCarConditionTask.IllegalFireTowCrashOpenDoorData();
        // Like the other event times in these tests, the crash time is in epoch seconds.
        data.time = System.currentTimeMillis() / 1000;
        Activity host = host();
        ActivityNav.car().startConditionCrashActivity(host, cid, "deal_crash", 8, "Crash", "A crash was detected", data, null);
        CarConditionCrashActivity crash = start(CarConditionCrashActivity.class, nextStarted(host));
        ViewPager pager = (ViewPager) crash.findViewById(R.id.crash_pager);
        // The replay pager fills asynchronously; once it has three pages it is expected to sit on
        // the last one, index 2.
        await(() -> pager.getAdapter().getCount() == 3);
        assertEquals(2, pager.getCurrentItem());
        // The "no" answer reports a false alarm, which the wait below detects as a crash_reports
        // row for this cid.
        click(crash, R.id.button_crash_none);
        await(() -> {
            synchronized (sServer.store) {
                return sServer.store.first("crash_reports", "cid", cid) != null;
            }
        });
        assertNotNull(crash.findViewById(R.id.lin_crash_head_tip));
    }
}
