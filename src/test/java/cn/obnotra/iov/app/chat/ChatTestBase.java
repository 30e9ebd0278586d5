/*
 * Shared setup for the chat tests. One in-process server is started on first use, its base URL is
 * handed to the app through a system property, and helpers seed users, sessions and circles
 * straight into its store under the store's lock. Tests log a seeded user into the app and start
 * screens with Robolectric controllers, which are torn down after each test. They click views and
 * idle the main looper, and other accounts post through the server's HTTP API. Background services
 * the app queues are run by hand, since nothing here fires their alarms.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.obnotra.iov.app.config.EnvConfig;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.url.BaseAppServerUrl;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.standin.AppServerStandIn;
import cn.obnotra.iov.standin.Json;
import cn.obnotra.iov.standin.Router;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * The chat screens against the in-process server stand-in; other accounts act through the
 * stand-in's HTTP API as their own phones would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ChatTestBase {
    /**
     * Static, so every test class in the run shares one server and one store; nothing here resets
     * the store, so tests always seed fresh users and circles rather than relying on fixed ids.
     */
    protected static AppServerStandIn sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        // Only the first class to run starts the server; later classes reuse it.
        if (sServer == null) {
            sServer = AppServerStandIn.start(0);
        }
        // Set again for each class, so the app sees this server's address whichever class runs
        // first.
        System.setProperty(EnvConfig.SERVER_PROPERTY, sServer.baseUrl());
    }

    @Before
    public void waitForHosts() {
        // Blocks each test until the app has filled in its user host from the configured server;
        // requests built from it need it to begin with http.
        await(() -> BaseAppServerUrl.hostUser != null && BaseAppServerUrl.hostUser.startsWith("http"));
    }

    /** Idles the main looper until cond holds (10 s at most). */
    protected static void await(BooleanSupplier cond) {
        // Wall-clock deadline of 10 s. Each round idles the main looper, then sleeps 20 ms so
        // background threads such as HTTP calls can progress. fail throws, so a timeout ends the
        // loop.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Every controller started during a test, kept so closeScreens can tear them all down; cleared
     * at the end of each test.
     */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> sStarted =
            new java.util.ArrayList<>();

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // returned screen has its layout inflated and showing.
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        sStarted.add(controller);
        return controller.get();
    }

    /** Screens started by a test are closed, so the next one starts with the app in the background. */
    @org.junit.After
    public void closeScreens() {
        for (org.robolectric.android.controller.ActivityController<?> controller : sStarted) {
            try {
                // Each screen goes through pause, stop and destroy. One the test already finished
                // throws here, and that is ignored so the remaining screens still close.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished by the test
            }
        }
        sStarted.clear();
    }

    protected static void click(View v) {
        // A missing view fails here with a clear assertion rather than a NullPointerException;
        // idling afterwards runs whatever the click posted.
        assertNotNull(v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A user the server knows, returned as its row with a live session "sid". */
    protected static JsonObject addUser(String nickname) {
        // The lock is held across the counter and both inserts, so the tests' other synchronized
        // reads never see a user without its session.
        synchronized (sServer.store) {
            // The mobile number is built from the id, e.g. uid 10001 gives 13910001. The stored
            // password is the md5 hex of "secret".
            String uid = String.valueOf(sServer.store.next("uid", 10001));
            JsonObject user = sServer.store.add("users", Json.obj("uid", uid, "mobile", "139" + uid,
                    "nickname", nickname, "password", Router.md5Hex("secret"), "path", "", "albums", new JsonArray()));
            // A random 32-hex-digit session id is stored beside the user and also set on the
            // returned row, which loginAs and the HTTP helpers read.
            String sid = UUID.randomUUID().toString().replace("-", "");
            sServer.store.add("sessions", Json.obj("uid", uid, "sid", sid));
            user.addProperty("sid", sid);
            return user;
        }
    }

    /** A circle (gtype 6) of the given users, the first owning it; returns its id. */
    protected static String addCircle(String name, JsonObject... users) {
        synchronized (sServer.store) {
            // The store's lock is held for the same reason as in addUser.
            String gid = String.valueOf(sServer.store.next("gid", 30001));
            JsonArray members = new JsonArray();
            for (int i = 0; i < users.length; i++) {
                // The first user gets role 3 and is the owner; the rest get role 1. For Riders
                // with ann and bob, ann is role 3 and owner and bob is role 1. With no users,
                // users[0] throws.
                members.add(Json.obj("mid", Json.str(users[i], "uid"), "mtype", "1", "role", i == 0 ? 3 : 1,
                        "jointime", Json.now(), "remind", 1));
            }
            sServer.store.add("groups", Json.obj("gid", gid, "gtype", "6", "kind", "circle", "gname", name,
                    "owner", Json.str(users[0], "uid"), "members", members));
            return gid;
        }
    }

    /** Logs the user in in the app, as the login screen does. */
    protected static String loginAs(JsonObject user) {
        // Only uid, sid and mobile are set, taken from the row addUser returned, so the app's
        // session matches the one stored on the server.
        Account account = new Account();
        account.setUserId(Json.str(user, "uid"));
        account.setSessionId(Json.str(user, "sid"));
        account.setMobileNum(Json.str(user, "mobile"));
        AppHelper.getInstance().login(account);
        return Json.str(user, "uid");
    }

    /**
     * Runs the background services the app started (as their alarms would: each scheduled service
     * does its work once), until none is left.
     */
    protected static void runStartedServices() {
        Intent intent;
        // Takes the next service intent the application queued until none is left. Services queued
        // while one runs are picked up by the same loop.
        while ((intent = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedService()) != null) {
            try {
                Class<? extends android.app.Service> cls = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(android.app.Service.class);
                Intent work = new Intent(intent);
                // ScheduledIntentService subclasses get the do-work action on a copy of the
                // intent, so they do their work once as an alarm would. Other services run with
                // their intent unchanged.
                if (com.cylemex.android.carter.service.ScheduledIntentService.class.isAssignableFrom(cls)) {
                    work.setAction("com.cylemex.android.carter.service.intent.action.ACTION_DO_WORK");
                }
                // create then startCommand with flags 0 and start id 1; the service is never
                // destroyed here.
                Robolectric.buildService(cls, work).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs one round of a scheduled background service's work, as its alarm does. */
    protected static void runServiceWork(Class<? extends android.app.Service> cls) {
        // Same do-work action as in runStartedServices, for a service the app did not queue.
        Robolectric.buildService(cls, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls)
                .setAction("com.cylemex.android.carter.service.intent.action.ACTION_DO_WORK")).create().startCommand(0, 1);
    }

    /** user sends a text into group gid from their own phone (through the stand-in's HTTP API). */
    protected static void sendFromOtherPhone(JsonObject user, String gid, String text) throws Exception {
        // Type 1, sent as the user themselves (mtype 1), with the text under txt.
        sendFromOtherPhone(user, gid, "1", Json.str(user, "uid"), "1", Json.obj("txt", text));
    }

    /** user sends a message of type into group gid from their own phone, as mid: themselves (mtype 1) or their car (2). */
    protected static void sendFromOtherPhone(JsonObject user, String gid, String type, String mid, String mtype,
                                             JsonObject message) throws Exception {
        // The session goes in the query string as uid and sid. The JSON body fixes gtype at 6 and
        // nests message as a serialized JSON string, not as an object.
        URL url = new URL(ChatAppServerUrl.SEND_MESSAGE + "?uid=" + Json.str(user, "uid") + "&sid=" + Json.str(user, "sid"));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        JsonObject body = Json.obj("gid", gid, "gtype", 6, "type", type, "mid", mid, "mtype", mtype,
                "message", Json.GSON.toJson(message));
        try (OutputStream out = c.getOutputStream()) {
            out.write(Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        String reply = new String(readAll(c), StandardCharsets.UTF_8);
        // Any reply without "error":0 fails the test with the reply as its message. An HTTP error
        // status instead makes getInputStream throw inside readAll.
        if (!reply.contains("\"error\":0")) {
            fail(reply);
        }
    }

    private static byte[] readAll(HttpURLConnection c) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        try (java.io.InputStream in = c.getInputStream()) {
            // Copies the body in 4 KB chunks until the stream ends.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }
}
