package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.car.events.CarEventMapActivity;
import cn.obnotra.iov.app.car.events.MedalSpecificActivity;
import cn.obnotra.iov.app.customized.CustomizedHelper;
import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.insure.InsureInfoPerfectActivity;
import cn.obnotra.iov.app.mainmenu.RescueSelectCarActivity;
import cn.obnotra.iov.app.push.model.PushExtraEntity;
import cn.obnotra.iov.app.report.bean.Medal;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.report.presenter.ReportService;
import cn.obnotra.iov.app.push.model.PushLockEntity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarImportMessagePushEvent;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.PostCustomizedTask;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarServicesTest extends CarTestBase {

    /** A car event on the map; "yes" confirms it on the server. */
    @Test
    public void confirmCarEvent() {
        String cid = Json.str(addCar(mUid, "粤B00010", true), "cid");
        Intent intent = new Intent();
        IntentExtra.setCarId(intent, cid);
        // The event map takes its type, id, time in epoch seconds, content and position from these
        // extras; the id "e1" is also the key used below to find the confirmation row.
        IntentExtra.setEventType(intent, CarEventMapActivity.EventType.COLLISION);
        IntentExtra.setEventId(intent, "e1");
        IntentExtra.setEventTime(intent, System.currentTimeMillis() / 1000);
        IntentExtra.setEventContent(intent, "Light collision detected");
        IntentExtra.setPositionLat(intent, 22.5398);
        IntentExtra.setPositionLng(intent, 114.012);
        CarEventMapActivity map = start(CarEventMapActivity.class, intent);
        // The yes button is polled for because it may not exist straight after setup.
        await(() -> map.findViewById(R.id.yes_btn) != null);
        click(map, R.id.yes_btn);
        await(() -> {
            synchronized (sServer.store) {
                JsonObject row = sServer.store.first("event_status", "eid", "e1");
                // The row must both exist and carry the confirm-yes status; while the status is
                // anything else, the wait goes on until the 10-second timeout.
                return row != null && Json.num(row, "status", 0) == CarEventMapActivity.EVENT_CONFIRM_YES;
            }
        });
    }

    /** The car's day medals, as the reports stored them. */
    @Test
    public void dayMedals() {
        String cid = Json.str(addCar(mUid, "粤B00016", true), "cid");
        ReportDataBean data = new ReportDataBean();
        // A single day entry holding a single medal of type 1 is built in memory, so the screen
        // below should show exactly one row.
        ReportDataBean.CommonMedal day = new ReportDataBean.CommonMedal();
        day.time = System.currentTimeMillis() / 1000;
        Medal medal = new Medal();
        medal.type = 1;
        day.medal = new java.util.ArrayList<>(java.util.Collections.singletonList(medal));
        data.daymedals = new java.util.ArrayList<>(java.util.Collections.singletonList(day));
        // A one-element array lets the callback lambda set a flag that the waiting loop can read,
        // since a captured local cannot be reassigned.
        boolean[] saved = new boolean[1];
        // The report is stored through ReportService before the screen starts; waiting on the
        // callback ensures that the stored data is there when the medal list loads.
        ReportService.writeReportBeanToDB(cid, data, null, ok -> saved[0] = true);
        await(() -> saved[0]);
        MedalSpecificActivity medals = start(MedalSpecificActivity.class, MedalSpecificActivity.newIntent(host(), cid, null));
        android.support.v7.widget.RecyclerView list =
                (android.support.v7.widget.RecyclerView) medals.findViewById(R.id.day_medal_specific_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    /** Another member's car in a shared group; my car leaves all its groups. */
    @Test
    public void otherCarPageAndLeavingGroups() {
        // The second owner gets the next uid from the same sequence as the logged-in user, so the
        // two ids never clash.
        String other = addOwner();
        String otherCid = Json.str(addCar(other, "粤B00011", true), "cid");
        String myCid = Json.str(addCar(mUid, "粤B00012", false), "cid");
        // The group is written straight into the store with three members: the current user and
        // both cars, and the other user as owner.
        synchronized (sServer.store) {
            JsonArray members = new JsonArray();
            members.add(Json.obj("mid", mUid, "mtype", "1", "role", "1"));
            members.add(Json.obj("mid", otherCid, "mtype", "2", "role", "1"));
            members.add(Json.obj("mid", myCid, "mtype", "2", "role", "1"));
            // Building the group id from myCid keeps it distinct from any other test's group in
            // the shared store.
            sServer.store.add("groups", Json.obj("gid", "club" + myCid, "gtype", "6", "kind", "circle", "owner", other,
                    "gname", "Club", "members", members));
        }
        Activity host = host();
        // The other owner's car page is opened through the shared group, with the other user's uid
        // and plate.
        ActivityNav.car().startCarInfo(host, mUid, otherCid, "club" + myCid, null, other, "粤B00011", "delcar_finish", null);
        OtherCarHomeActivity page = start(OtherCarHomeActivity.class, nextStarted(host));
        TextView nick = (TextView) page.findViewById(R.id.car_home_user_nickname);
        // The nickname must come from the user row that addOwner wrote, "Owner " plus the uid;
        // contentEquals compares it with the CharSequence without converting it.
        await(() -> ("Owner " + other).contentEquals(nick.getText()));
        TextView address = (TextView) page.findViewById(R.id.car_home_car_addresss_text);
        // Any non-empty address passes, so only the fact that it loaded is checked.
        await(() -> address.getText().length() > 0);

        Intent manage = new Intent();
        IntentExtra.setCarId(manage, myCid);
        // The group screen is opened for my car, which belongs to exactly one group.
        CarCircleManageActivity groups = start(CarCircleManageActivity.class, manage);
        ListView list = (ListView) groups.findViewById(R.id.car_circle_list);
        await(() -> list.getCount() == 1);
        // Exit-all asks for confirmation, so the latest shadowed dialog's positive button is
        // pressed to accept it.
        click(groups, R.id.car_circle_exit_all_btn);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After my car leaves, two of the three seeded members remain on the server.
        await(() -> {
            synchronized (sServer.store) {
                return Json.arr(sServer.store.first("groups", "gid", "club" + myCid), "members").size() == 2;
            }
        });
        // the car has left its only group, so its list empties
        await(() -> list.getCount() == 0);
    }

    /** Both licence photos are uploaded and sent with the car. */
    @Test
    public void insuranceLicencePhotos() throws Exception {
        String cid = Json.str(addCar(mUid, "粤B00013", true), "cid");
        Activity host = host();
        ActivityNav.car().startInsuranceInfoPerfect(host, cid, null);
        InsureInfoPerfectActivity perfect = start(InsureInfoPerfectActivity.class, nextStarted(host));
        // The same generated photo serves both licence sides.
        File photo = photo(perfect);
        // Each upload button is followed by setImagePath, which hands the activity the photo as if
        // one had been picked for the slot that button opened.
        click(perfect, R.id.original_upload_btn);
        perfect.setImagePath(photo.getAbsolutePath());
        click(perfect, R.id.copy_upload_btn);
        perfect.setImagePath(photo.getAbsolutePath());
        click(perfect, R.id.header_right_title);
        // Waiting for dback confirms that the save has reached the server; dface is then checked
        // for a path under the server's files.
        await(() -> Json.str(serverCar(cid), "dback") != null);
        assertTrue(Json.str(serverCar(cid), "dface").contains("/files/"));
    }

    /** Rescue is asked for the chosen car, then its SOS number is called. */
    @Test
    public void roadRescue() {
        String cid = Json.str(addCar(mUid, "粤B00014", true), "cid");
        Activity host = host();
        // The call shows a confirmation dialog, and pressing its positive button both starts the
        // phone call and sends the rescue request.
        RescueSelectCarActivity.call(host, cid, "110");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Intent.ACTION_CALL, nextStarted(host).getAction());
        await(() -> {
            synchronized (sServer.store) {
                return sServer.store.first("rescues", "cid", cid) != null;
            }
        });
    }

    /** The server's white-label data is stored and read back by the screens' helper. */
    @Test
    public void customisedData() {
        boolean[] done = new boolean[1];
        CommonDataWebService.getInstance().postCustomizedData(true, CustomizedUtil.getInstance().getRequestBody(),
                new MyAppServerTaskCallback<PostCustomizedTask.QueryParams, String, PostCustomizedTask.ResJO>() {
                    @Override
                    public void onSuccess(PostCustomizedTask.QueryParams q, String b, PostCustomizedTask.ResJO res) {
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(PostCustomizedTask.QueryParams q, String b, PostCustomizedTask.ResJO res) {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                });
        await(() -> done[0]);
        assertEquals("400-000-0000", CustomizedHelper.getLoginTel());
        assertEquals("My Car", CustomizedHelper.getTitle());
        // After the save, the request body carries the login_tel entry with info v1.
        assertTrue(CustomizedUtil.getInstance().getRequestBody().contains("\"login_tel\":{\"info\":\"v1\"}"));
    }

    /** An important car push shows over the lock screen; a newer one replaces it. */
    @Test
    public void lockScreenNotice() {
        Intent intent = new Intent();
        IntentExtra.setPushLockEntity(intent, lock("Engine fault"));
        cn.obnotra.iov.app.car.LockScreenNotifyActivity notice = start(LockScreenNotifyActivity.class, intent);
        TextView title = (TextView) notice.findViewById(R.id.lock_notify_title);
        assertEquals("Engine fault", title.getText().toString());
        CarImportMessagePushEvent event = new CarImportMessagePushEvent();
        event.entity = lock("Car towed");
        // A newer push posted on the global event bus replaces the shown title in place; idling
        // the main looper delivers it before the check.
        EventBusManager.global().post(event);
        ShadowLooper.idleMainLooper();
        assertEquals("Car towed", title.getText().toString());
        // Closing the notice finishes the activity.
        click(notice, R.id.lock_notify_close);
        assertTrue(notice.isFinishing());
    }

    /**
     * Builds a lock-screen push with the given title, fixed text and car fields, and a receive
     * time of now in milliseconds.
     */
    private static PushLockEntity lock(String title) {
        PushLockEntity lock = new PushLockEntity();
        lock.entity = new PushExtraEntity();
        lock.entity.title = title;
        lock.entity.text = "Tap to see more";
        lock.entity.car_id = "1";
        lock.entity.car_special = "1";
        lock.receive_time = System.currentTimeMillis();
        return lock;
    }

    /**
     * Adds a user under the store's lock, using the uid sequence seeded at 10001, with a nickname
     * and mobile derived from that uid, and returns the uid.
     */
    private static String addOwner() {
        synchronized (sServer.store) {
            String uid = String.valueOf(sServer.store.next("uid", 10001));
            sServer.store.add("users", Json.obj("uid", uid, "nickname", "Owner " + uid, "mobile", "138" + uid));
            return uid;
        }
    }

    /**
     * Writes an 800 by 600 ARGB bitmap as a full-quality PNG named licence.png in the activity's
     * cache directory, replacing any earlier one; try-with-resources closes the stream even if
     * compress throws.
     */
    private static File photo(Activity a) throws Exception {
        File f = new File(a.getCacheDir(), "licence.png");
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(800, 600, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        assertNotNull(f);
        return f;
    }
}
