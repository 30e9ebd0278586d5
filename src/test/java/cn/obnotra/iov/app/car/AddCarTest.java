package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.car.typechoose.CarBrandChooseFragment;
import cn.obnotra.iov.app.car.typechoose.CarTypeChooseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.user.FriendHomeActivity;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AddCarTest extends CarTestBase {

    /**
     * Next wants a type; brand, series and model, the box guide skipped, plate from the province grid; the car
     * is listed, and My info's row of it and its hub show its brand and type.
     */
    @Test
    public void addCarFromBrandToCarList() {
        Activity host = host();
        ActivityNav.car().startAddCar(host, null);
        Intent addIntent = nextStarted(host);
        AddCarModelActivity add = start(AddCarModelActivity.class, addIntent);
        click(add, R.id.add_car_next_step_btn); // no type chosen yet
        assertEquals(add.getString(R.string.car_type_null_prompt), lastToast());
        // Nothing was started, so a missing type stops the flow before any navigation.
        assertNull(shadowOf(add).getNextStartedActivity());

        click(add, R.id.add_car_edit_car_type_layout);
        Intent chooseIntent = nextStarted(add);
        CarTypeChooseActivity choose = start(CarTypeChooseActivity.class, chooseIntent);
        CarBrandChooseFragment brands = (CarBrandChooseFragment) choose.getFragmentManager()
                .findFragmentById(R.id.car_type_choose_container);
        ListView series = (ListView) choose.findViewById(R.id.car_type_choose_series_list);
        // The grid's first section holds the hot brand "Aurora".
        await(() -> choose.findViewById(R.id.car_brand_choose_list_gv) != null
                && ((android.widget.GridView) choose.findViewById(R.id.car_brand_choose_list_gv)).getAdapter() != null);
        // Calling the fragment's listener directly with position 0 picks the first brand without
        // going through the grid's views.
        brands.onItemClick(null, null, 0, 0);
        // Waits for the series list to show before clicking its first row.
        await(() -> series.getVisibility() == View.VISIBLE);
        series.performItemClick(null, 0, 0);
        await(() -> choose.findViewById(R.id.car_model_choose_list_lv) != null
                && ((ListView) choose.findViewById(R.id.car_model_choose_list_lv)).getAdapter() != null);
        ListView models = (ListView) choose.findViewById(R.id.car_model_choose_list_lv);
        // Two models are listed for the chosen series. Checking the first one's box finishes the
        // chooser with RESULT_OK, as asserted below.
        assertEquals(2, models.getAdapter().getCount());
        View row = models.getAdapter().getView(0, null, models);
        row.findViewById(R.id.car_model_choose_item_name_cb).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // Robolectric does not route a finished activity's result back, so it is handed to the add
        // page the way onActivityResult would receive it.
        shadowOf(add).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());

        click(add, R.id.add_car_next_step_btn);
        BindCarDeviceGuideActivity guide = start(BindCarDeviceGuideActivity.class, nextStarted(add));
        // The header's right title skips the box guide and moves on to the car settings.
        click(guide, R.id.header_right_title);
        CompleteCarInfoSettingActivity complete = start(CompleteCarInfoSettingActivity.class, nextStarted(guide));
        click(complete, R.id.car_attribution_layout);
        // The province is picked in the dialog by its label, then the idle in clickText applies
        // the choice.
        clickText(ShadowDialog.getLatestDialog(), "粤");
        ((TextView) complete.findViewById(R.id.car_plate_text)).setText("b12345");
        click(complete, R.id.confirm_btn);
        await(complete::isFinishing);

        JsonObject car;
        synchronized (sServer.store) {
            car = sServer.store.first("cars", "plate", "粤B12345");
        }
        assertEquals(mUid, Json.str(car, "uid"));
        // The tid records the model picked in the chooser.
        assertEquals("m111", Json.str(car, "tid"));
        // The car list the app fetches after adding holds the car.
        GetMyCarListTask.ResJO[] list = new GetMyCarListTask.ResJO[1];
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback() {
            @Override
            public void onSuccess(GetMyCarListTask.QueryParams q, Void v, GetMyCarListTask.ResJO res) {
                list[0] = res;
            }
        });
        await(() -> list[0] != null);
        assertEquals("粤B12345", list[0].result.get(0).plate);

        ActivityNav.user().startMyInfo(host, null, mUid);
        FriendHomeActivity me = start(FriendHomeActivity.class, nextStarted(host));
        ViewGroup rows = (ViewGroup) me.findViewById(R.id.friend_home_car_list);
        await(() -> rows.getChildCount() > 0);
        // The row text is the plate, two spaces, then the brand and type names.
        assertEquals("粤B12345  Aurora Aurora City", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(0).performClick();
        EditCarActivity hub = start(EditCarActivity.class, nextStarted(me));
        // The hub fills in its details after it starts, so the type text is awaited instead of
        // read at once.
        await(() -> "Aurora Aurora City".contentEquals(((TextView) hub.findViewById(R.id.edit_car_car_type_text)).getText()));
    }

    /** A plate without a proper letter-and-five is refused and nothing is added. */
    @Test
    public void malformedPlateIsRefused() {
        // An empty intent means no car was chosen beforehand. The province is set directly on its
        // text view instead of through the dialog.
        CompleteCarInfoSettingActivity complete = start(CompleteCarInfoSettingActivity.class, new Intent());
        ((TextView) complete.findViewById(R.id.car_attribution_text)).setText("粤");
        ((TextView) complete.findViewById(R.id.car_plate_text)).setText("12345");
        click(complete, R.id.confirm_btn);
        assertEquals(complete.getString(R.string.input_right_plate), lastToast());
        synchronized (sServer.store) {
            // No car for this user in the store shows that nothing was added.
            assertNull(sServer.store.first("cars", "uid", mUid));
        }
    }

    private static void clickText(Dialog dialog, String text) {
        View v = findText(dialog.getWindow().getDecorView(), text);
        v.performClick();
        // Idling runs whatever the click posted, so the dialog's choice takes effect before the
        // next step.
        ShadowLooper.idleMainLooper();
    }

    private static View findText(View v, String text) {
        // contentEquals compares the string with any CharSequence the view holds, such as a
        // Spanned.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no text in the tree matches, in which case clickText's performClick throws a
        // NullPointerException.
        return null;
    }
}
