/*
 * Checks routing rules that end in a dialog instead of a new screen: an unknown link type, a car
 * app on a car with no box, and a home with no car. In each, the shadow's started-activity queue
 * shows whether a screen opened, and the latest alert dialog's message or buttons are read.
 */
package cn.obnotra.iov.app.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.applicationopen.CarAppUtils;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.cstonline.peldeno3.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LinkRulesTest extends HomeTestBase {

    /** A link of a type this version does not know opens nothing and offers the update check. */
    @Test
    public void unknownLinkOffersUpdate() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The link's JSON is URL-encoded into the ktrar_data parameter; its type is one the router
        // must reject.
        PeldenoDataUtils.openUrl(host, "ktrar://?ktrar_data=" + Uri.encode("{\"type\":\"hologram\",\"data\":{}}"));
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(host.getString(R.string.not_support_for_this),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** A car app that needs the car's box, on a car without one, asks to bind a box instead of opening. */
    @Test
    public void carAppNeedsBoundBox() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CarAppInfo app = new CarAppInfo();
        app.app_id = "101";
        app.app_url = "ktrar://?ktrar_data=" + Uri.encode("{\"type\":\"car_state\",\"data\":{\"cid\":\"404\"}}");
        // No car is added in this test, so car "404" has no box bound.
        CarAppUtils.openCarApp(host, app, "404");
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(host.getString(R.string.car_no_device_prompt),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Without a car the app strip gives way to "add a car", which leads to adding one. */
    @Test
    public void noCarOffersAddCar() {
        MainActivity main = home();
        View addCar = main.findViewById(R.id.home_map_app_store_layout);
        assertEquals(View.VISIBLE, addCar.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.car_app_recyclerview).getVisibility());
        click(addCar);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is the one that leads to adding a car.
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("cn.obnotra.iov.app.car.AddCarModelActivity", nextStarted(main).getComponent().getClassName());
    }
}
