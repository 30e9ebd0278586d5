/*
 * Tests of the app's background jobs against the test server sServer. They cover host config
 * applied at start, push registration, the system-account sync that restarts the channel watch
 * services, writes through the temp file provider, uploading of statistics lines, honey tasks
 * pushed over the Cmd channel, the secretary's prompt messages and queued group refreshes. Most
 * tests log a fresh user in, let the app start a service and run it with runStarted, then poll app
 * or server state with await. Server rows are read and written only while holding sServer.store's
 * lock.
 */
package cn.obnotra.iov.app.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import cn.obnotra.iov.app.ApplicationInitService;
import cn.obnotra.iov.app.applicationopen.CarAppUtils;
import cn.obnotra.iov.app.config.CmdChannelConfigs;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.manager.DynamicDomainManager;
import cn.obnotra.iov.app.chat.ServiceProviderChatActivity;
import cn.obnotra.iov.app.service.AccountSyncService;
import cn.obnotra.iov.app.service.AddSaPromptMessageService;
import cn.obnotra.iov.app.service.UpdateGroupInfoService;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.tcpchannel.CmdChannelManager;
import cn.obnotra.iov.app.webapi.tcpchannel.TcpChannelManager;
import cn.obnotra.iov.app.webapi.url.BaseAppServerUrl;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.honey.PeldenoHoneyStatistics;
import cn.obnotra.iov.standin.Json;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.obnotra.iov.statistics.PeldenoStatsManager;
import cn.obnotra.iov.statistics.PeldenoStatsUploadService;

import com.cylemex.android.carter.service.CmdChannelWatchService;
import com.cylemex.android.carter.service.MessengerChannelWatchService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FoundationJobsTest extends CoreTestBase {

    /** App init: the host config is fetched, applied and kept; the init service registers push. */
    @Test
    public void appStartAppliesServerHostsAndRunsItsInits() {
        // The server's host config is in place by the time the test runs: the user host equals the
        // base URL, the stats upload URL is that base plus "/statistics/upload", and both channel
        // ports are copied over.
        assertEquals(sServer.baseUrl(), BaseAppServerUrl.hostUser);
        assertEquals(sServer.baseUrl() + "/statistics/upload", CommonDataServerUrl.PELDENO_STATS_UPLOAD_LOG);
        assertEquals(sServer.cmdPort(), CmdChannelConfigs.cmdPort);
        assertEquals(sServer.messengerPort(), CmdChannelConfigs.messengerPort);
        // The local copy of the config is written asynchronously, so it is awaited rather than
        // asserted.
        await(() -> DynamicDomainManager.getLocalConfigData(app()) != null);

        // Push registration happens only once ApplicationInitService has run, and the app does not
        // run it until runStarted does.
        runStarted(ApplicationInitService.class);
        await(() -> SharedPreferencesUtils.getPushInfo(app()).jpush != null
                && SharedPreferencesUtils.getPushInfo(app()).huawei != null);
        // The jpush alias registered is the app token.
        assertEquals(SharedPreferencesUtils.getAppToken(app()), SharedPreferencesUtils.getPushInfo(app()).jpush.alias);
    }

    /** System account keep-alive: a logged-in start adds the account; its sync wakes the channel services. */
    @Test
    public void systemAccountSyncKeepsTheChannelsAlive() throws Exception {
        JsonObject ann = addUser("Ann");
        loginAs(ann);
        // (Robolectric keeps accounts per context; the service's is the one it added to.)
        AccountManager accounts = AccountManager.get(runStarted(ApplicationInitService.class));
        String type = app().getPackageName();
        // The account is added asynchronously, and exactly one account of the package's type must
        // exist.
        await(() -> accounts.getAccountsByType(type).length == 1);
        Account account = accounts.getAccountsByType(type)[0];
        assertEquals(Json.str(ann, "mobile"), account.name);
        await(() -> !ContentResolver.getPeriodicSyncs(account, type).isEmpty());
        assertTrue(ContentResolver.getSyncAutomatically(account, type));
        // ContentResolver periodic sync periods are in seconds, so the account syncs once a
        // minute.
        assertEquals(60, ContentResolver.getPeriodicSyncs(account, type).get(0).period);

        // The system binds the sync adapter service and starts a sync on it (as the system).
        ShadowBinder.setCallingUid(android.os.Process.SYSTEM_UID);
        // This is the action the system binds sync adapters by, limited to the app's package; the
        // resolve check below proves the manifest routes it to AccountSyncService.
        Intent bind = new Intent("android.content.SyncAdapter").setPackage(type);
        assertEquals(AccountSyncService.class.getName(),
                app().getPackageManager().resolveService(bind, 0).serviceInfo.name);
        SyncResult[] done = new SyncResult[1];
        // The binder is wrapped as ISyncAdapter and a sync is started on it directly; the
        // ISyncContext receives the result in onFinished.
        ISyncAdapter.Stub.asInterface(Robolectric.buildService(AccountSyncService.class).create().get().onBind(bind))
                .startSync(new ISyncContext.Stub() {
                    // Heartbeats carry nothing the test checks.
                    @Override
                    public void sendHeartbeat() {
                    }

                    @Override
                    public void onFinished(SyncResult result) {
                        done[0] = result;
                    }
                }, type, account, new Bundle());
        // The sync completes on another thread, so done[0] is polled.
        await(() -> done[0] != null);
        List<String> started = new ArrayList<>();
        // Every started-service intent is drained, because the order in which the channel watch
        // services start is not fixed.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(CmdChannelWatchService.class.getName()));
        assertTrue(started.toString(), started.contains(MessengerChannelWatchService.class.getName()));
    }

    /** Temp file provider: what the camera or crop app writes to the Uri lands at the path the app reads. */
    @Test
    public void cameraAndCropWriteThroughTheTempFileProvider() throws Exception {
        runStarted(ApplicationInitService.class);
        // CONTENT_URI_CROP_IMAGE is set during init, so it stays null until the init service has
        // run.
        await(() -> TempFileProvider.CONTENT_URI_CROP_IMAGE != null);
        byte[] photo = {1, 2, 3, 4};
        // Each case pairs the Uri handed to the outside app with the file path the app later
        // reads: temp files 101 and 102 and topic image 2.
        String[][] cases = {
                {TempFileProvider.getCaptureImageUri().toString(), TempFileProvider.getTempFilePath(app(), 101)},
                {TempFileProvider.CONTENT_URI_CROP_IMAGE.toString(), TempFileProvider.getTempFilePath(app(), 102)},
                {TempFileProvider.getTopicImageUri(2).toString(), TempFileProvider.getTopicImageFilePath(app(), 2)}};
        for (String[] c : cases) {
            // Opening for "w" goes through the provider exactly as the camera or crop app would.
            ParcelFileDescriptor pfd = app().getContentResolver().openFileDescriptor(android.net.Uri.parse(c[0]), "w");
            // The stream is closed before the file is read back, so all four bytes are on disk.
            try (FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor())) {
                out.write(photo);
            }
            assertArrayEquals(c[0], photo, Files.readAllBytes(new File(c[1]).toPath()));
        }
    }

    /** Own statistics: event lines are written per user and the watch service has them uploaded. */
    @Test
    public void statsLinesAreUploadedAndTheFileDropped() {
        String uid = loginAs(addUser("Ann"));
        // Event 1290001001 is logged twice and 200704 once with three extra arguments, one of them
        // null.
        PeldenoStatsCommonAgent.onEvent(app(), "1290001001");
        PeldenoStatsCommonAgent.onEvent(app(), "200704", "a", null, "b");
        PeldenoStatsCommonAgent.onEvent(app(), "1290001001");

        // The clock moves six minutes ahead before the messenger watch service does its work, and
        // that work is what starts the upload service.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        runServiceWork(MessengerChannelWatchService.class);
        runStarted(PeldenoStatsUploadService.class);
        // The server stores each uploaded line under the user's uid, so the counts show every
        // event arrived exactly once.
        await(() -> lines(uid, ";1290001001;").size() == 2 && lines(uid, ";200704;").size() == 1);
        // Each line has the form "6;2|..|..|seq|count;event;millis". The fourth pipe field rises
        // 1, 2, 3 across the three calls, and the fifth counts repeats of the same event id (1, 1,
        // then 2).
        assertTrue(lines(uid, ";1290001001;").get(0).matches("6;2\\|[^|]*\\|[^|]*\\|1\\|1;1290001001;\\d+"));
        // Extra arguments follow the timestamp joined by pipes, and the null becomes an empty
        // field, giving a||b.
        assertTrue(lines(uid, ";200704;").get(0).matches("6;2\\|[^|]*\\|[^|]*\\|2\\|1;200704;\\d+;a\\|\\|b"));
        assertTrue(lines(uid, ";1290001001;").get(1).matches("6;2\\|[^|]*\\|[^|]*\\|3\\|2;1290001001;\\d+"));
        // Once the upload succeeds, the user's history log files are deleted.
        await(() -> PeldenoStatsManager.getInstance(app()).getUserEventHistoryLogFilePaths().isEmpty());
    }

    /**
     * Each search part is wrapped in semicolons, so it matches the event field and not digits
     * inside the timestamp.
     */
    private static List<String> lines(String uid, String part) {
        List<String> list = new ArrayList<>();
        // The server thread writes stats_lines concurrently, so rows are read under the store's
        // lock.
        synchronized (sServer.store) {
            for (JsonObject row : sServer.store.find("stats_lines", "uid", uid)) {
                if (Json.str(row, "line").contains(part)) {
                    list.add(Json.str(row, "line"));
                }
            }
        }
        return list;
    }

    /** Honey tasks: the task the Cmd channel announces is rewarded once the user does it. */
    @Test
    public void honeyTaskAnnouncedOnTheCmdChannelIsRewarded() {
        String uid = loginAs(addUser("Ann"));
        start(Activity.class, null);
        CmdChannelManager cmd = CmdChannelManager.getInstance(app());
        // The watch service's work opens the Cmd channel, and the push below only arrives after
        // its login succeeds.
        runServiceWork(CmdChannelWatchService.class);
        await(() -> cmd.getStatus() == TcpChannelManager.STATUS_LOGIN_SUCCESS);
        // The task row and its push are made under one lock, so the server cannot be asked about
        // task 5 before the row exists.
        synchronized (sServer.store) {
            sServer.store.add("honey_tasks", Json.obj("uid", uid, "task_id", 5, "amount", 10));
            sServer.tcp.push(uid, Json.obj("type", "12", "task_id", 5));
        }
        // The id pushed on the Cmd channel becomes the app's current gather task.
        await(() -> AppHelper.getInstance().getGatherHoneyTaskId() == 5);

        // Reporting the task done makes the server pay its amount, and the app clears the current
        // task to -1.
        PeldenoHoneyStatistics.receiveTask(5);
        await(() -> AppHelper.getInstance().getGatherHoneyTaskId() == -1);
        synchronized (sServer.store) {
            // Honey is 10, the amount of task 5.
            assertEquals(10, Json.num(sServer.store.first("users", "uid", uid), "honey", 0));
            // Task 6 is only stored, not pushed, so the app can learn of it only by fetching at
            // start.
            sServer.store.add("honey_tasks", Json.obj("uid", uid, "task_id", 6, "amount", 5));
        }

        // a task opened while the app was closed is fetched when it starts again, logged in
        startAgain();
        await(() -> AppHelper.getInstance().getGatherHoneyTaskId() == 6);
        PeldenoHoneyStatistics.receiveTask(6);
        await(() -> AppHelper.getInstance().getGatherHoneyTaskId() == -1);
        synchronized (sServer.store) {
            // 10 from task 5 plus 5 from task 6 gives 15.
            assertEquals(15, Json.num(sServer.store.first("users", "uid", uid), "honey", 0));
        }
    }

    /** Secretary prompt: the help tip is added to the secretary's chat, which opens. */
    @Test
    public void secretaryHelpTipIsAddedToItsChat() {
        JsonObject ann = addUser("Ann"), sa = addUser("Assistant");
        String uid = loginAs(ann), gid;
        synchronized (sServer.store) {
            // Group ids come from the store's "gid" counter, which starts at 30001.
            gid = String.valueOf(sServer.store.next("gid", 30001));
            JsonArray members = new JsonArray();
            members.add(Json.obj("mid", uid, "mtype", "1"));
            members.add(Json.obj("mid", Json.str(sa, "uid"), "mtype", "8"));
            sServer.store.add("groups", Json.obj("gid", gid, "gtype", "8", "kind", "secretary", "gname", "Assistant",
                    "owner", Json.str(sa, "uid"), "members", members));
            // Any secretary rows already there are removed, so this group is the only secretary
            // the app can pick.
            sServer.store.remove("secretary", row -> true);
            sServer.store.add("secretary", Json.obj("id", Json.str(sa, "uid"), "name", "Assistant", "gid", gid, "path", ""));
        }
        Activity screen = start(cn.obnotra.iov.app.BaseActivity.class, null);
        // Opening the secretary chat starts AddSaPromptMessageService, which adds the help tip,
        // and starts the chat screen.
        CarAppUtils.startChatToSec(screen);
        runStarted(AddSaPromptMessageService.class);
        // The help tip has this fixed message id per user, and it is placed in the secretary's
        // group.
        await(() -> !DbHelperMessage.getMessage(uid, "appmsg_sa#help#whaticando#v1").isEmptyContent());
        assertEquals(gid, DbHelperMessage.getMessage(uid, "appmsg_sa#help#whaticando#v1").groupId);
        await(() -> AppHelper.getInstance().groupChatData().getGroupChat(uid, gid) != null);
        // The first activity the screen started is ServiceProviderChatActivity.
        assertEquals(ServiceProviderChatActivity.class.getName(), shadowOf(screen).getNextStartedActivity()
                .getComponent().getClassName());

        // the welcome is added when the app starts logged in, once however often it starts
        for (int i = 0; i < 2; i++) {
            // Each restart starts the prompt service again, and the service stops itself once its
            // work is done.
            startAgain();
            AddSaPromptMessageService welcome = runStarted(AddSaPromptMessageService.class);
            await(() -> shadowOf(welcome).isStoppedBySelf());
        }
        assertFalse(DbHelperMessage.getMessage(uid, "appmsg_sa#upgrade#welcome#").isEmptyContent());
        // The group holds only the help tip and one welcome, even after two restarts.
        assertEquals(2, AppHelper.getInstance().getMessageData().getGroupMessageList(uid, gid).size()); // + help tip
    }

    /** Group info refresh: queued groups are fetched and stored for the user who queued them. */
    @Test
    public void queuedGroupIsRefreshedFromTheServer() {
        JsonObject ann = addUser("Ann"), bob = addUser("Bob");
        String uid = loginAs(ann), gid = addCircle("Riders", ann, bob);
        // Before the refresh, the app returns a group info object whose groupId is null.
        assertEquals(null, AppHelper.getInstance().getGroupData().getGroupInfo(uid, gid).groupId);
        // The group is queued for this user; UpdateGroupInfoService then fetches every queued
        // group.
        UpdateGroupInfoService.putGroupId(app(), uid, gid);
        runStarted(UpdateGroupInfoService.class);
        await(() -> gid.equals(AppHelper.getInstance().getGroupData().getGroupInfo(uid, gid).groupId));
        assertEquals("Riders", AppHelper.getInstance().getGroupData().getGroupInfo(uid, gid).groupName);
        // The group type is filled from the server as well as the name.
        assertFalse(AppHelper.getInstance().getGroupData().getGroupInfo(uid, gid).groupType.isEmpty());
    }
}
