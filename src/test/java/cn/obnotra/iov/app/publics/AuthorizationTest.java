/*
 * Tests the public-account authorisation screens on PublicsTestBase, which provides mUid, addCar
 * and the row helpers. requestPickCarEditAndSend seeds two cars and a pair group with a merchant,
 * then opens AuthorizationListActivity. It swaps the car through PublicSelectCarActivity, edits
 * one item through an activity result and unchecks another. After sending, it finds the message in
 * the group's chat and checks its auth data. detailOpensEachItem fetches an empower result for a
 * seeded service, opens the detail screen with it as JSON and follows each item row to its screen.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPublicEmpowerTask;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthorizationTest extends PublicsTestBase {

    /**
     * Creates, under the store's lock, a pair group of the user and the given merchant, whose
     * mtype is kind; the gid comes from the store's "gid" sequence. The gid is returned so sent
     * messages can be looked up.
     */
    private String pairGroup(String merchantId, String kind) {
        synchronized (sServer.store) {
            String gid = String.valueOf(sServer.store.next("gid", 30001));
            JsonArray members = new JsonArray();
            members.add(Json.obj("mid", mUid, "mtype", "1", "role", 3));
            members.add(Json.obj("mid", merchantId, "mtype", kind, "role", 1));
            sServer.store.add("groups", Json.obj("gid", gid, "gtype", kind, "kind", "pair", "owner", mUid, "members", members));
            return gid;
        }
    }

    /** Clicks the view id inside the list row showing text. */
    private static void clickIn(ListView list, String text, int id) {
        // row returns a negative position when no row shows the text, which the assertion turns
        // into a clear failure.
        int position = row(list, text);
        assertTrue("no row shows " + text, position >= 0);
        // getView with a null convertView builds a new row view for that position, and the click
        // goes to that detached view; it works because the adapter wires its listeners in getView.
        click(list.getAdapter().getView(position, null, list).findViewById(id));
    }

    private static String valueOf(ListView list, String name) {
        int position = row(list, name);
        return ((TextView) list.getAdapter().getView(position, null, list)
                .findViewById(R.id.authorization_list_data_item_val_text)).getText().toString();
    }

    /** Jobs 4 and 5: the request lists the asked items; another car is picked, an item edited, one withheld; sent into the chat. */
    @Test
    public void requestPickCarEditAndSend() {
        addCar("粤B10001");
        String second = addCar("粤B20002");
        String gid = pairGroup("mc2001", "3");
        BaseActivity from = start(BaseActivity.class, intent(BaseActivity.class));
        ActivityNav.publicAccount().startAuthorizationListActivity(from, "mc2001", "s3002", gid, "3",
                "Pengcheng 4S asks to read your car before the visit", "Fault diagnosis", "Fault codes and last trip", from.getPageInfo());
        AuthorizationListActivity auth = start(AuthorizationListActivity.class, nextStarted(from));
        ListView lv = (ListView) auth.findViewById(R.id.authorization_list);
        // Waits both for a requested item and for the first car, which the list shows by default.
        await(() -> row(lv, "Fault codes") >= 0 && row(lv, "粤B10001") >= 0);

        clickIn(lv, "粤B10001", R.id.authorization_list_car_header_layout);
        Intent pick = nextStarted(auth);
        PublicSelectCarActivity select = start(PublicSelectCarActivity.class, pick);

        clickRow((ListView) select.findViewById(R.id.select_car_list), "粤B20002");
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals(second, IntentExtra.getCarId(shadowOf(select).getResultIntent()));
        // receiveResult hands the picker's result intent back to the list screen as if
        // PickerActivity had returned.
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        await(() -> row(lv, "粤B20002") >= 0);

        clickIn(lv, "Real name", R.id.authorization_list_data_item_layout);
        Intent edit = nextStarted(auth);
        // The edit screen is started with request code 2015 and the item's current value as
        // content.
        assertEquals(2015, IntentExtra.getRequestCode(edit));
        assertEquals("Wang Fang", IntentExtra.getContent(edit));
        // The edited value comes back under the bare "content" extra.
        shadowOf(auth).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("content", "Li Lei"));
        // valueOf builds the row again from the adapter, so it reflects the updated data.
        assertEquals("Li Lei", valueOf(lv, "Real name"));
        // Unchecking Mobile's box withholds that item from what is sent.
        clickIn(lv, "Mobile", R.id.authorization_list_data_item_check);

        click(auth.getWindow().getDecorView(), R.id.header_right_title);
        Message[] sent = new Message[1];
        // Each poll scans the group's messages and keeps the last one whose body contains
        // "80010001"; the wait ends once such a message is stored.
        await(() -> {
            for (Message m : AppHelper.getInstance().getMessageData().getGroupMessageList(mUid, gid)) {
                sent[0] = m.msgBody.contains("80010001") ? m : sent[0];
            }
            return sent[0] != null;
        });
        assertTrue(auth.isFinishing());
        assertFalse(android.text.TextUtils.isEmpty(sent[0].msgExtraLocalUri));
        // The sent body is parsed back and its authdata serialised to JSON for the checks below.
        MessageBody.CntPublicRequestService cnt = MessageBody.InstructPublicRequestService.parse(sent[0].msgBody).cnt;
        String json = cnt.authdata.toJsonString();
        assertTrue(json.contains("Li Lei"));
        assertTrue(json.contains(second));
        // The code is matched with its quotes, so a longer number containing those digits does not
        // count.
        assertFalse(json.contains("\"10002\""));
    }

    /** An authorisation from a chat message opens each item's screen. */
    @Test
    public void detailOpensEachItem() {
        String cid = addCar("粤B30003");
        JsonArray codes = new JsonArray();
        // Seven codes are attached to the seeded service; its serviceid is "s" plus mUid, so it is
        // unique to this user.
        for (String code : new String[]{"10005", "20007", "20008", "20009", "20010", "20011", "20012"}) {
            codes.add(new JsonPrimitive(code));
        }
        synchronized (sServer.store) {
            sServer.store.add("public_services", Json.obj("merchantid", "mc2001", "serviceid", "s" + mUid,
                    "servicename", "Full check", "tag", new JsonArray(), "codes", codes));
        }
        // The failure and error callbacks do nothing, so the await below only ends when onSuccess
        // stores a result.
        GetPublicEmpowerTask.ResJO.Result[] result = new GetPublicEmpowerTask.ResJO.Result[1];
        PublicWebService.getInstance().getPublicEmpower(true, "mc2001", "s" + mUid, cid,
                new MyAppServerGetTaskCallback<GetPublicEmpowerTask.QueryParams, GetPublicEmpowerTask.ResJO>() {
                    @Override
                    public void onSuccess(GetPublicEmpowerTask.QueryParams q, Void v, GetPublicEmpowerTask.ResJO resJO) {
                        result[0] = resJO.result;
                    }

                    @Override
                    public void onFailure(GetPublicEmpowerTask.QueryParams q, Void v, GetPublicEmpowerTask.ResJO resJO) {
                    }

                    @Override
                    public void onError(Throwable error) {
                    }
                });
        await(() -> result[0] != null);
        BaseActivity chat = start(BaseActivity.class, intent(BaseActivity.class));
        // The fetched result is serialised with beanToJson and passed to the detail screen.
        ActivityNav.publicAccount().startAuthorizationDetailActivity(chat, MyJsonUtils.beanToJson(result[0]), chat.getPageInfo());
        AuthorizationListDetailActivity detail = start(AuthorizationListDetailActivity.class, nextStarted(chat));
        ListView lv = (ListView) detail.findViewById(R.id.detail_list_layout);
        await(() -> row(lv, "Fault codes") >= 0);

        // Each item click starts one screen, and nextStarted reads the started intents in order,
        // so every click is followed immediately by its check.
        clickIn(lv, "Fault codes", R.id.authorization_list_data_item_layout);
        Intent faults = nextStarted(detail);
        assertEquals(PublicFaultCodeActivity.class.getName(), faults.getComponent().getClassName());
        PublicFaultCodeActivity faultList = start(PublicFaultCodeActivity.class, faults);
        assertTrue(row((ListView) faultList.findViewById(R.id.public_fault_list), "P0301") >= 0);

        clickIn(lv, "Violations", R.id.authorization_list_data_item_layout);
        PublicBreakRulesActivity violations = start(PublicBreakRulesActivity.class, nextStarted(detail));
        assertTrue(row((ListView) violations.findViewById(R.id.list_break), "Speeding 10-20% over the limit") >= 0);
        clickIn(lv, "Driving licence", R.id.authorization_list_data_item_layout);
        AuthorizationDetailListInfoActivity licence = start(AuthorizationDetailListInfoActivity.class, nextStarted(detail));
        assertTrue(row((ListView) licence.findViewById(R.id.public_authorization_list), "Licence no.") >= 0);

        clickIn(lv, "Last track", R.id.authorization_list_data_item_layout);
        Intent track = nextStarted(detail);
        // The track screen is started with the seeded car's id.
        assertEquals(cid, IntentExtra.getCarId(track));
        start(CarLastTrackActivity.class, track);
        clickIn(lv, "Car position", R.id.authorization_list_data_item_layout);
        start(PublicLocationActivity.class, nextStarted(detail));
        clickIn(lv, "Condition snapshot", R.id.authorization_list_data_item_layout);
        Intent snapshot = nextStarted(detail);
        // The snapshot intent must carry condition detail data.
        assertNotNull(IntentExtra.getConditionDetail(snapshot));
        clickIn(lv, "Security", R.id.authorization_list_data_item_layout);
        // The security item also passes the seeded car's id.
        assertEquals(cid, IntentExtra.getCarId(nextStarted(detail)));
    }
}
