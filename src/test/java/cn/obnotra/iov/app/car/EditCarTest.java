package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.car.events.CommonItemEditForResultActivity;
import cn.obnotra.iov.app.car.events.SetCarEventsActivity;
import cn.obnotra.iov.app.car.typechoose.CarBrandChooseFragment;
import cn.obnotra.iov.app.car.typechoose.CarTypeChooseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.user.FriendHomeActivity;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class EditCarTest extends CarTestBase {
    /**
     * A valid VIN is 17 characters long.
     */
    private static final String VIN = "LSVAB1234C5678901";

    /** From the car hub to the licence editor; a malformed VIN is refused, a good one saved. */
    @Test
    public void editLicenceVin() {
        String cid = Json.str(addCar(mUid, "粤B00001", false), "cid");
        Activity host = host(); // my page lists my cars; a row opens the car's hub
        // Opening my info page with my own uid lists my cars, including the one just added.
        ActivityNav.user().startMyInfo(host, null, mUid);
        FriendHomeActivity me = start(FriendHomeActivity.class, nextStarted(host));
        // The car list fills after loading, so the test waits for at least one child before
        // tapping the first one.
        await(() -> ((ViewGroup) me.findViewById(R.id.friend_home_car_list)).getChildCount() > 0);
        ((ViewGroup) me.findViewById(R.id.friend_home_car_list)).getChildAt(0).performClick();
        EditCarActivity hub = start(EditCarActivity.class, nextStarted(me));
        // The hub counts as loaded once it shows the plate of the car added above.
        await(() -> "粤B00001".equals(text(hub, R.id.edit_car_plate_text)));

        click(hub, R.id.car_license_info_layout);
        EditCarLicenseActivity licence = start(EditCarLicenseActivity.class, nextStarted(hub));
        // The frame-number field opens the common edit screen for a result.
        click(licence, R.id.edit_car_car_frame_no_text);
        Intent editIntent = nextStarted(licence);
        CommonItemEditForResultActivity editor = start(CommonItemEditForResultActivity.class, editIntent);
        ((TextView) editor.findViewById(R.id.common_item_input)).setText("LSVAB1234");
        // A 9-character VIN is refused: the toast must show input_right_vin, and the editor must
        // stay open.
        click(editor, R.id.header_right_title);
        assertEquals(editor.getString(R.string.input_right_vin), lastToast());
        assertFalse(editor.isFinishing());

        ((TextView) editor.findViewById(R.id.common_item_input)).setText(VIN);
        click(editor, R.id.header_right_title);
        // The editor's result is passed back to the licence screen with the same intent that
        // started it, so the licence screen can match the result to its request.
        shadowOf(licence).receiveResult(editIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(VIN, text(licence, R.id.edit_car_car_frame_no_text));
        // Saving the licence sends the VIN to the server, and the test polls the car row until the
        // VIN appears.
        click(licence, R.id.header_right_title);
        await(() -> VIN.equals(Json.str(serverCar(cid), "vin")));
    }

    /** Service reminder data saved from the reminders screen. */
    @Test
    public void setTotalMileage() {
        String cid = Json.str(addCar(mUid, "粤B00002", true), "cid");
        Activity host = host();
        ActivityNav.car().startCompleteMaintainInfoActivity(host, cid, false, null);
        SetCarEventsActivity events = start(SetCarEventsActivity.class, nextStarted(host));
        click(events, R.id.events_set_total_mileage_layout);
        Intent editIntent = nextStarted(events);
        CommonItemEditForResultActivity editor = start(CommonItemEditForResultActivity.class, editIntent);
        ((TextView) editor.findViewById(R.id.common_item_input)).setText("15230");
        click(editor, R.id.header_right_title);
        // RESULT_OK is passed explicitly rather than read from the editor.
        shadowOf(events).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        click(events, R.id.header_right_title);
        // The car row is read only once the screen is finishing, so the mileage must already have
        // reached the server by then.
        await(events::isFinishing);
        JsonObject car = serverCar(cid);
        assertEquals("15230", Json.str(car, "mile"));
    }

    /** A new type without displacements comes back as the type alone. */
    @Test
    public void editTypeWithoutDisplacement() {
        Intent intent = new Intent();
        // The page-from flag puts the model screen in edit-car mode, in which saving returns a
        // result instead of adding a car.
        IntentExtra.setPageFrom(intent, AddCarModelActivity.PAGE_FROM_EDIT_CAR);
        AddCarModelActivity add = start(AddCarModelActivity.class, intent);
        click(add, R.id.add_car_edit_car_type_layout);
        Intent chooseIntent = nextStarted(add);
        CarTypeChooseActivity choose = start(CarTypeChooseActivity.class, chooseIntent);
        // The brand grid is polled until its adapter is set, after which the brand fragment's item
        // listener is called directly for the first brand.
        await(() -> choose.findViewById(R.id.car_brand_choose_list_gv) != null
                && ((GridView) choose.findViewById(R.id.car_brand_choose_list_gv)).getAdapter() != null);
        ((CarBrandChooseFragment) choose.getFragmentManager().findFragmentById(R.id.car_type_choose_container))
                .onItemClick(null, null, 0, 0);
        ListView series = (ListView) choose.findViewById(R.id.car_type_choose_series_list);
        // The series list becomes visible only after a brand has been picked.
        await(() -> series.getVisibility() == View.VISIBLE);
        series.performItemClick(null, 0, 0);
        await(() -> choose.findViewById(R.id.car_model_choose_list_lv) != null
                && ((ListView) choose.findViewById(R.id.car_model_choose_list_lv)).getAdapter() != null);
        ListView models = (ListView) choose.findViewById(R.id.car_model_choose_list_lv);
        // The checkbox belongs to a row built on demand with the adapter's getView, rather than an
        // attached child, and clicking it picks the first model.
        models.getAdapter().getView(0, null, models).findViewById(R.id.car_model_choose_item_name_cb).performClick();
        // The chooser's result is handed back to the model screen with the same intent that
        // started it.
        shadowOf(add).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());

        click(add, R.id.header_right_title);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("Aurora Aurora City 2016 1.6L", IntentExtra.getTypeName(shadowOf(add).getResultIntent()));
    }

    /**
     * Reads a TextView's text as a String, for comparing with plain strings.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
