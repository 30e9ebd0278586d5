/*
 * Tests of the app's foundation rules that need no running job. They cover how both HTTP stacks
 * build query parameters and checksums, how Volley replies are routed to a callback, preference
 * round trips, and the stepwise upgrade of a version-18 user database. The callback test sends
 * real requests to sServer through the Outcome recorder and waits for whichever callback fires.
 * The database test writes an old file by hand where OpenHelperUserData will look for it, then
 * opens it through the helper so the upgrade runs.
 */
package cn.obnotra.iov.app.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.config.EnvConfig;
import cn.obnotra.iov.app.data.database.OpenHelperUserData;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.data.database.table.CircleAvatarTable;
import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTable;
import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTemplateTable;
import cn.obnotra.iov.app.data.database.table.CircleTeamInfoTable;
import cn.obnotra.iov.app.data.database.table.GroupInfoTable;
import cn.obnotra.iov.app.data.database.table.GroupMemberTable;
import cn.obnotra.iov.app.data.database.table.MerchantInfoTable;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.data.database.table.PopupMsgTable;
import cn.obnotra.iov.app.data.database.table.PublicInfoTable;
import cn.obnotra.iov.app.data.database.table.TracePasswordTable;
import cn.obnotra.iov.app.data.database.table.UserInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.push.model.PushChannelInfo;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.GetMissionInfoTask;
import cn.obnotra.iov.app.webapi.task.GetMissionRewardTask;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;
import cn.obnotra.iov.standin.Json;
import cn.obnotra.iov.standin.Router;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.net.ServerSocket;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class FoundationRulesTest extends CoreTestBase {

    /** Query params of both stacks: "cs" covers the sorted non-empty params, sid and body; sid is not sent. */
    @Test
    public void checksumAndQueryBuildingOfBothStacks() {
        // putTimestamp takes milliseconds and keeps whole seconds, so 100999 becomes ts "100". A
        // null value is dropped, while an empty one is kept.
        Map<String, String> q = QueryParamBuilder.create().putTokenData("7", "s1").putTimestamp(100999L)
                .put("empty", "").put("none", null).build();
        assertEquals("100", q.get("ts"));
        assertFalse(q.containsKey("none"));
        // The checksum is the MD5 of every non-empty parameter sorted by key and written as
        // key[value];, with the body added as Data[...]. "Data" sorts first because uppercase D
        // comes before lowercase letters.
        AppServerUtils.processQueryParamsWithChecksum(q, "{\"a\":1}");
        assertEquals(Router.md5Hex("Data[{\"a\":1}];sid[s1];ts[100];uid[7];"), q.remove("cs"));
        // After cs is removed, only empty, ts and uid are left: sid was used in the checksum and
        // then taken out, and empty was sent but not checksummed.
        assertEquals("{empty=, ts=100, uid=7}", new java.util.TreeMap<>(q).toString());
        try {
            // A uid without a sid is refused with IllegalArgumentException.
            AppServerUtils.processQueryParamsWithChecksum(QueryParamBuilder.create().put("uid", "7").build());
            fail("uid without sid must be refused");
        } catch (IllegalArgumentException expected) {
        }

        Paged p = new Paged();
        p.userId = "7";
        p.sessionId = "s1";
        p.page = 2;
        // The other stack also reads inherited fields. With an empty body there is no Data entry,
        // and the ts it generates is read back to rebuild the checksum.
        Map<String, String> v = cn.obnotra.iov.httpclient.appserver.AppServerUtils.getQueryParams(true, p, "");
        assertEquals(Router.md5Hex("page[2];sid[s1];ts[" + v.get("ts") + "];uid[7];"), v.get("cs"));
        assertNull(v.get("sid"));
        // Without checksumming, no cs is added and sid is sent as a plain parameter.
        Map<String, String> plain = cn.obnotra.iov.httpclient.appserver.AppServerUtils.getQueryParams(false, p, null);
        assertEquals("s1", plain.get("sid"));
        assertNull(plain.get("cs"));
    }

    /** Inherited @QueryParam fields count too. */
    public static class Paged extends GetMissionInfoTask.QueryParams {
        @QueryParam(key = "page")
        public Integer page;
    }

    /** A reply reaches the callback its code names; a dead address gives onError. */
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void volleyRepliesReachTheMatchingCallback() throws Exception {
        JsonObject ann = addUser("Ann");
        String uid = loginAs(ann);
        GetMissionInfoTask.QueryParams q = new GetMissionInfoTask.QueryParams();
        q.userId = uid;
        q.sessionId = Json.str(ann, "sid");
        GetMissionRewardTask.QueryParams rq = new GetMissionRewardTask.QueryParams();
        rq.userId = uid;
        rq.sessionId = q.sessionId;
        GetMissionRewardTask.BodyJO body = new GetMissionRewardTask.BodyJO();
        body.task_id = 99;
        Outcome o = new Outcome();

        assertEquals("success", o.of(new GetMissionInfoTask(q, o)));
        // Task 99 is not open, so the server's failure code and message reach onFailure.
        assertEquals("failure 9998 This task is not open.", o.of(new GetMissionRewardTask(rq, body, o)));
        String saved = CommonDataServerUrl.GET_CURRENT_TASK_INFO;
        // The socket takes a free port and closes at the end of the try, so the URL points to a
        // port no one listens on, and the request ends in onError.
        try (ServerSocket closed = new ServerSocket(0)) {
            CommonDataServerUrl.GET_CURRENT_TASK_INFO = "http://127.0.0.1:" + closed.getLocalPort() + "/user/task/current";
        }
        try {
            assertEquals("error", o.of(new GetMissionInfoTask(q, o)));
        } finally {
            // The URL is a static field, so it is restored even when the assertion fails, keeping
            // later tests on the real server.
            CommonDataServerUrl.GET_CURRENT_TASK_INFO = saved;
        }
        synchronized (sServer.store) {
            // Once the user's sessions are deleted, the server answers with a checksum error, and
            // that goes to onChecksumInvalid.
            sServer.store.remove("sessions", row -> uid.equals(Json.str(row, "uid")));
        }
        assertEquals("checksum", o.of(new GetMissionInfoTask(q, o)));
    }

    /** Records which callback method a reply reached. */
    @SuppressWarnings("rawtypes")
    private static final class Outcome implements AppServerTaskCallback {
        /**
         * Written by whichever callback fires and polled by the test thread; volatile makes the
         * write visible to the poll.
         */
        volatile String got;

        @SuppressWarnings("unchecked")
        String of(AppServerRequest request) {
            // got is cleared first, so a result left from the previous request cannot end the wait
            // early.
            got = null;
            VolleyRequestManager.getInstance().execute(true, request, null);
            await(() -> got != null);
            return got;
        }

        @Override
        public void onSuccess(Object q, Object b, Object r) {
            got = "success";
        }

        @Override
        public void onFailure(Object q, Object b, Object r) {
            // Failures are recorded as "failure <code> <message>" from the reply object.
            got = "failure " + ((AppServerResJO) r).getError() + " " + ((AppServerResJO) r).getMsg();
        }

        @Override
        public void onTimestampInvalid(String msg) {
            got = "timestamp";
        }

        @Override
        public void onChecksumInvalid() {
            got = "checksum";
        }

        @Override
        public void onError(Throwable t) {
            got = "error";
        }

        @Override
        public void onCancelled() {
        }
    }

    /** Settings kept per user stay apart; env and push registration read back as stored. */
    @Test
    public void preferencesRoundTrips() {
        // The sound setting "0" turns sound off for u1 only; u2 has nothing stored and reads as
        // on.
        SharedPreferencesUtils.saveNotificationSetting(app(), "u1", "0", 0, 0, "", "0,1,2");
        assertFalse(SharedPreferencesUtils.getNotificationSoundSetting(app(), "u1"));
        assertTrue(SharedPreferencesUtils.getNotificationSoundSetting(app(), "u2"));
        // Twelve adds use eleven keys, "place 0" to "place 10", with "place 0" added both first
        // and last. The list keeps 10 records, and the last add, "place 0", comes first.
        for (int i = 0; i < 12; i++) {
            SuggestionResult s = new SuggestionResult();
            s.setKey("place " + (i % 11));
            SharedPreferencesUtils.addTrackSearchHistoryRecord(app(), s, "u1");
        }
        assertEquals(10, SharedPreferencesUtils.getTrackSearchHistoryRecord(app(), "u1").size());
        assertTrue(SharedPreferencesUtils.getTrackSearchHistoryRecord(app(), "u1").get(0).contains("place 0"));
        assertTrue(SharedPreferencesUtils.getTrackSearchHistoryRecord(app(), "u2").isEmpty());

        SharedPreferencesUtils.putEnvConfig(app(), EnvConfig.PRE_RELEASE.name());
        assertEquals(EnvConfig.PRE_RELEASE, EnvConfig.getEnvType());
        // A name that is no EnvConfig constant reads back as RELEASE.
        SharedPreferencesUtils.putEnvConfig(app(), "GONE");
        assertEquals(EnvConfig.RELEASE, EnvConfig.getEnvType());

        SharedPreferencesUtils.savePushInfo(app(), "key_xiaomi_push_info", new PushChannelInfo("alias1", "token1"));
        // The one-argument PushChannelInfo carries an error code instead of an alias and token.
        SharedPreferencesUtils.savePushInfo(app(), "key_umeng_push_info", new PushChannelInfo("6003"));
        assertEquals("token1", SharedPreferencesUtils.getPushInfo(app()).xiaomi.token);
        assertEquals("6003", SharedPreferencesUtils.getPushInfo(app()).umeng.error);
        // The app token is the same on each read.
        assertEquals(SharedPreferencesUtils.getAppToken(app()), SharedPreferencesUtils.getAppToken(app()));
    }

    /**
     * A user database of version 18 opens at 53: group chats move out of recent_conversation and
     * add-friend messages into their own table, later tables are created.
     */
    @Test
    public void userDatabaseUpgradesStepwiseFromVersion18() {
        OpenHelperUserData.init(app());
        // A throwaway "probe" database only shows which directory the helper keeps user databases
        // in.
        File dir = new File(OpenHelperUserData.getWritableDb("probe").getPath()).getParentFile();
        // A uid unique to this run makes sure no upgraded file from an earlier run is reused.
        String uid = "u" + System.nanoTime();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(new File(dir, uid + "_data.db"), null);
        UserInfoTable.createTable(old);
        CarInfoTable.createTable(old);
        GroupInfoTable.createTable(old);
        GroupMemberTable.createTable(old);
        CircleCarPermissionTable.createTable(old);
        CircleCarPermissionTemplateTable.createTable(old);
        TracePasswordTable.createTable(old);
        MessageTable.createTable(old);
        MerchantInfoTable.createTable(old);
        CircleTeamInfoTable.createTable(old);
        PublicInfoTable.createTable(old);
        MessageTable.createTableForPublicHelper(old);
        CircleAvatarTable.createTable(old);
        PopupMsgTable.createTable(old);
        old.execSQL("create table recent_conversation (_id integer primary key autoincrement,"
                + " conversation_type text not null, group_id text, last_update_time integer not null,"
                + " unique (conversation_type, group_id))");
        old.execSQL("create table public_helper_info (_id integer primary key autoincrement, public_id text not null unique)");
        // Group g1 has two members, the test user and u2, and two messages with different read
        // status. m3 is a message of type 98 from u3 with no group.
        old.execSQL("insert into group_info (group_id, group_type) values ('g1', '1')");
        old.execSQL("insert into group_member (member_id, group_id, member_type) values (?, 'g1', '1'), ('u2', 'g1', '1')",
                new Object[]{uid});
        old.execSQL("insert into message (msg_id, msg_type, group_id, group_type, msg_read_status, unread_need_count,"
                + " msg_local_type) values ('m1', '1', 'g1', '1', '1', '1', '1'), ('m2', '1', 'g1', '1', '2', '1', '1')");
        old.execSQL("insert into message (msg_id, msg_type, sender_id, msg_read_status, msg_local_type)"
                + " values ('m3', '98', 'u3', '1', '1')");
        old.execSQL("insert into recent_conversation (conversation_type, group_id, last_update_time) values ('1', 'g1', 123)");
        // The file is marked as version 18 and closed, so opening it through the helper runs every
        // upgrade step up to 53.
        old.setVersion(18);
        old.close();

        SQLiteDatabase db = OpenHelperUserData.getWritableDb(uid);
        assertEquals(53, db.getVersion());
        // The recent_conversation row becomes a group_chat row. Its last message is m2, both
        // unread counts are 1, and the pair member is u2, the member who is not the owner of the
        // database.
        assertEquals("g1|1|123|m2|1|1|u2", row(db, "select group_id, group_type, last_update_time, last_msg_id,"
                + " remind_unread_count, total_unread_count, pair_member_id from group_chat"));
        assertEquals("m3|98|u3", row(db, "select msg_id, msg_type, sender_id from add_friends_msg"));
        // Only m1 and m2 remain in message, because m3 moved to add_friends_msg.
        assertEquals("2", row(db, "select count(*) from message"));
        assertEquals("0", row(db, "select count(*) from sqlite_master where name in ('recent_conversation', 'public_helper_info')"));
        assertEquals("7", row(db, "select count(*) from sqlite_master where type = 'table' and name in ('notify_msg',"
                + " 'notify_summary', 'push_message', 'kplay_download_info', 'server_contact', 'report_data', 'car_application')"));
    }

    /**
     * Returns the first row with its columns joined by "|"; a null column appears as "null". It
     * fails the test if the query returns no row.
     */
    private static String row(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            assertTrue(sql, c.moveToFirst());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) {
                sb.append(i > 0 ? "|" : "").append(c.getString(i));
            }
            return sb.toString();
        }
    }
}
