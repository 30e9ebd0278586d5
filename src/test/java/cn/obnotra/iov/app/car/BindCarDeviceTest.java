/*
 * Robolectric tests of binding a device box to a car and unbinding it, driven through the real
 * screens against the test server held in sServer. Box codes are drawn into QR pictures by
 * boxPicture and handed to the scanner as the intent's data. Each test checks both what the screen
 * does (toast, finishing, result) and the car or user rows the server stores. loadCarList fetches
 * the car list and waits for it, and runs before any screen that opens an existing car.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.user.CaptureCodeActivity;
import cn.obnotra.iov.app.user.QRCodeUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BindCarDeviceTest extends CarTestBase {

    /**
     * The guide checks the model suits the box, then the scanned box code binds the box to the car; a code
     * without its serial number, or of a box never issued, is refused with the server's message and binds nothing.
     */
    @Test
    public void bindGuideChecksSuitThenScans() throws Exception {
        JsonObject car = addCar(mUid, "粤B00003", false);
        // Fetches the car list first, so the new car is loaded in the app before the guide opens.
        loadCarList();
        Activity host = host();
        // The guide is then created from the intent this call started.
        ActivityNav.car().startBindCarDeviceGuide(host, 5, Json.str(car, "cid"), null);
        BindCarDeviceGuideActivity guide = start(BindCarDeviceGuideActivity.class, nextStarted(host));
        click(guide, R.id.bind_btn);
        Intent scan = nextStarted(guide);
        // The guide's bind button must lead to the scanner, carrying the suit flag and the same
        // car id.
        assertEquals("cn.obnotra.iov.app.user.CaptureCodeActivity", scan.getComponent().getClassName());
        assertTrue(IntentExtra.getIsSuit(scan));
        assertEquals(Json.str(car, "cid"), IntentExtra.getCarinfo(scan).getCarId());

        // The issued code has the form din=...&dsn=..., as the last assertion shows.
        String code = Json.str(sServer.device, "box_code"); // the label of the box the stand-in issues
        // Each pair holds a bad code and the toast it must bring. The first is the issued code cut
        // at its first '&', so it has a device id but no serial; the second names a device id the
        // server never issued.
        String[][] refused = {{code.substring(0, code.indexOf('&')), "The box code needs the box's device id and serial number."},
                {"din=000000000000000&dsn=NOSUCHBOX", "No box has this device id."}};
        for (String[] bad : refused) {
            // A fresh scanner is built for each bad code from a copy of the scan intent, so the
            // original intent stays clean for the good code.
            CaptureCodeActivity refusing = start(CaptureCodeActivity.class, new Intent(scan).setData(boxPicture(guide, bad[0])));
            await(() -> bad[1].equals(lastToast()));
            // A refused code leaves the scanner open.
            assertFalse(refusing.isFinishing());
        }
        // Neither refusal bound the car on the server.
        assertEquals("0", Json.str(serverCar(Json.str(car, "cid")), "bind"));
        // This call sets the data on the original scan intent itself, since the refusals no longer
        // need it.
        CaptureCodeActivity scanner = start(CaptureCodeActivity.class, scan.setData(boxPicture(guide, code)));
        await(scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        JsonObject bound = serverCar(Json.str(car, "cid"));
        assertEquals("1", Json.str(bound, "bind"));
        // Binding stores the same din and dsn that make up the scanned code.
        assertEquals(code, "din=" + Json.str(bound, "din") + "&dsn=" + Json.str(bound, "dsn"));
    }

    /**
     * A car being added takes the scanned box on to its settings, where it is added with it: a box whose serial
     * number is not its own is refused there, and no car is added.
     */
    @Test
    public void newCarTakesScannedBoxToItsSettings() throws Exception {
        Activity host = host();
        // Starts the scanner for a car not yet saved, given as an empty CarEntity, with request
        // code 1001.
        ActivityNav.common().startCaptureCodeForResult(host, 3, 1001, new CarEntity(), null, false);
        String issued = Json.str(sServer.device, "box_code");
        // Keeps the issued device id but swaps the serial, so din=X&dsn=Y becomes
        // din=X&dsn=NOTITSOWN.
        String code = issued.substring(0, issued.indexOf("&dsn=")) + "&dsn=NOTITSOWN";
        CaptureCodeActivity scanner = start(CaptureCodeActivity.class, nextStarted(host).setData(boxPicture(host, code)));
        Intent settings = nextStarted(scanner);
        assertEquals(CompleteCarInfoSettingActivity.class.getName(), settings.getComponent().getClassName());
        CarEntity car = IntentExtra.getCarinfo(settings);
        // The scanner does not refuse this code: it passes both din and dsn on to the settings
        // screen.
        assertEquals(code, "din=" + car.getDin() + "&dsn=" + car.getDsn());

        CompleteCarInfoSettingActivity complete = start(CompleteCarInfoSettingActivity.class, settings);
        ((TextView) complete.findViewById(R.id.car_attribution_text)).setText("粤");
        ((TextView) complete.findViewById(R.id.car_plate_text)).setText("B54321");
        click(complete, R.id.confirm_btn);
        // The refusal comes only when the car is confirmed with its plate.
        await(() -> "The serial number does not match this box.".equals(lastToast()));
        assertFalse(complete.isFinishing());
        // The store is read under its lock, as everywhere else in these tests.
        synchronized (sServer.store) {
            // No car row exists for the user, so the refused box added nothing.
            assertNull(sServer.store.first("cars", "uid", mUid));
        }
    }

    /**
     * Encodes the code as a 300-pixel QR bitmap, saves it as a PNG named box.png in the activity's
     * cache dir and returns its file Uri; every call overwrites the same file.
     */
    private static Uri boxPicture(Activity activity, String code) throws Exception {
        File picture = new File(activity.getCacheDir(), "box.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            QRCodeUtils.createQRCodeBitmap(code, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(picture);
    }

    /** Unbinding from the car hub needs the SMS code sent to the owner. */
    @Test
    public void unbindWithSmsCode() {
        // The flag true is passed to addCar for this car; the assertions below expect bind status
        // "1" before the unbind.
        String cid = Json.str(addCar(mUid, "粤B00004", true), "cid");
        loadCarList();
        // A one-element array lets the callback set a flag that the await lambda can read.
        boolean[] info = new boolean[1];
        // Loads my info and waits for it before the hub opens.
        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32() {
            @Override
            public void onSuccess(cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32.QueryParams q, Void v,
                                  cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32.ResJO res) {
                info[0] = true;
            }
        });
        await(() -> info[0]);
        Intent hubIntent = new Intent();
        IntentExtra.setCarId(hubIntent, cid);
        EditCarActivity hub = start(EditCarActivity.class, hubIntent);
        // Waits until the hub's device text reads "D" followed by the car id.
        await(() -> ("D" + cid).contentEquals(((TextView) hub.findViewById(R.id.edit_car_car_device_text)).getText()));
        click(hub, R.id.edit_car_bind_device_ll);
        UnBindCarDeviceActivity unbind = start(UnBindCarDeviceActivity.class, nextStarted(hub));

        click(unbind, R.id.get_verify_code_btn);
        String mobile;
        synchronized (sServer.store) {
            mobile = Json.str(sServer.store.first("users", "uid", mUid), "mobile");
        }
        // Waits for the server to record an SMS code for the owner's mobile number.
        await(() -> sServer.smsCode(mobile) != null);
        // a wrong code is refused, and the car stays bound here too
        ((TextView) unbind.findViewById(R.id.verify_code_edit)).setText("000000".equals(sServer.smsCode(mobile)) ? "111111" : "000000");
        // The code entered above is 111111 when the sent code is 000000, and 000000 otherwise, so
        // it never matches the sent code.
        click(unbind, R.id.unbind_car_device_btn);
        await(() -> "Wrong or expired verification code.".equals(lastToast()));
        // The locally stored bind status is still "1" after the refusal.
        assertEquals("1", AppHelper.getInstance().getCarData().getCarInfo(mUid, cid).carDeviceBindStatus);
        assertFalse(unbind.isFinishing());
        ((TextView) unbind.findViewById(R.id.verify_code_edit)).setText(sServer.smsCode(mobile));
        // With the sent code now entered, the unbind succeeds and the screen closes.
        click(unbind, R.id.unbind_car_device_btn);
        await(unbind::isFinishing);
        assertEquals("0", Json.str(serverCar(cid), "bind"));
    }

    /**
     * Fetches my car list (true passed as the first argument) and blocks until onSuccess runs; a
     * failed fetch never sets the flag.
     */
    private static void loadCarList() {
        boolean[] done = new boolean[1];
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback() {
            @Override
            public void onSuccess(GetMyCarListTask.QueryParams q, Void v, GetMyCarListTask.ResJO res) {
                done[0] = true;
            }
        });
        await(() -> done[0]);
    }
}
