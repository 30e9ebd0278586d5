/*
 * Base for the home, settings and web screen tests: one in-process server is shared by every test,
 * and before each test a fresh user with a session is written to it and logged into the app. Tests
 * seed server rows under the store's lock, start screens through start so they are closed after
 * each test, and move the app along with await, click and nextStarted, which all idle the main
 * looper. post lets another user act on the server over HTTP, and serverRow reads what the app has
 * written there.
 */
package cn.obnotra.iov.app.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.config.EnvConfig;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.url.BaseAppServerUrl;
import cn.obnotra.iov.standin.AppServerStandIn;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the home, settings and web screens against the in-process server stand-in, logged in as a
 * fresh user of the server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeTestBase {
    /**
     * Started once and kept while set; every access to its store takes the store's lock.
     */
    protected static AppServerStandIn sServer;
    /**
     * The uid of the user logged in for the current test.
     */
    protected String mUid;

    @BeforeClass
    public static void startServer() throws Exception {
        // A later test class reuses the running server; the system property is set each time so
        // the app's server address points at it.
        if (sServer == null) {
            sServer = AppServerStandIn.start(0);
        }
        System.setProperty(EnvConfig.SERVER_PROPERTY, sServer.baseUrl());
    }

    @Before
    public void login() throws Exception {
        // AppHelper is a process-wide singleton: drop the one holding an earlier test's application
        java.lang.reflect.Field helper = AppHelper.class.getDeclaredField("sInstance");
        helper.setAccessible(true);
        helper.set(null, null);
        // Login waits until the user host URL is set and starts with http, idling the main looper
        // for up to 10 s.
        await(() -> BaseAppServerUrl.hostUser != null && BaseAppServerUrl.hostUser.startsWith("http"));
        // A 32-character hex session id: a random UUID with its four dashes removed.
        String sid = UUID.randomUUID().toString().replace("-", "");
        JsonObject user;
        synchronized (sServer.store) {
            mUid = String.valueOf(sServer.store.next("uid", 10001));
            // The mobile is built from the uid: with uid 10001 it is "1381000100".
            user = sServer.store.add("users", Json.obj("uid", mUid, "mobile", "138" + mUid + "00",
                    "nickname", "Ann " + mUid, "pushtype", "1", "validate", 1, "sex", 1, "path", "",
                    "albums", new JsonArray(), "interests", new JsonArray()));
            // The same sid goes into the server's sessions and into the app's Account, so the
            // app's requests carry a session the server holds.
            sServer.store.add("sessions", Json.obj("uid", mUid, "sid", sid));
        }
        Account account = new Account();
        account.setUserId(mUid);
        account.setSessionId(sid);
        account.setMobileNum(Json.str(user, "mobile"));
        AppHelper.getInstance().login(account);
        AppHelper.getInstance().getPopupMsgData().clearPopupTag(); // static: a popup screen of an earlier test
    }

    /** A car of the user on the server, with a box bound. */
    protected JsonObject addCar(String name) {
        synchronized (sServer.store) {
            // Car fields are derived from the cid: with cid 20001 the plate is "A20001", the gid
            // "g20001" and the din "D20001".
            String cid = String.valueOf(sServer.store.next("cid", 20001));
            return sServer.store.add("cars", Json.obj("cid", cid, "uid", mUid, "plate", "A" + cid, "name", name,
                    "gid", "g" + cid, "bind", "1", "din", "D" + cid, "dtype", "1", "onlined", 1));
        }
    }

    /** Another user of the server with a live session (row keys plus "sid"). */
    protected static JsonObject otherUser(String nickname) {
        synchronized (sServer.store) {
            String uid = String.valueOf(sServer.store.next("uid", 10001));
            String sid = UUID.randomUUID().toString().replace("-", "");
            sServer.store.add("sessions", Json.obj("uid", uid, "sid", sid));
            JsonObject user = sServer.store.add("users", Json.obj("uid", uid, "mobile", "137" + uid + "00",
                    "nickname", nickname, "validate", 1, "path", "", "albums", new JsonArray()));
            // A copy carries the sid so the stored user row stays as written; post reads uid and
            // sid from it.
            JsonObject copy = user.deepCopy();
            copy.addProperty("sid", sid);
            return copy;
        }
    }

    /** user calls the server from their own phone (HTTP, session in clear). */
    protected static void post(String url, JsonObject user, JsonObject body) throws Exception {
        // The session travels as query parameters and the body as UTF-8 JSON.
        HttpURLConnection c = (HttpURLConnection) new URL(url + "?uid=" + Json.str(user, "uid") + "&sid="
                + Json.str(user, "sid")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The "\A" delimiter makes next return the whole reply at once; an empty reply becomes "".
        Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        String reply = in.hasNext() ? in.next() : "";
        // Success is a literal match of "error":0 with no space after the colon, so any other
        // reply, an empty one included, fails with the reply as the message.
        if (!reply.contains("\"error\":0")) {
            fail(reply);
        }
    }

    protected static JsonObject serverRow(String table, String key, String value) {
        // Takes the same lock as the seeding code while reading.
        synchronized (sServer.store) {
            return sServer.store.first(table, key, value);
        }
    }

    /** Runs the main looper (its clock too) until cond holds (10 s at most). */
    protected static void await(BooleanSupplier cond) {
        // Each round idles 20 ms of looper time and sleeps 20 ms of real time so other threads can
        // progress; the 10 s deadline allows about 500 rounds.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity a started, and returns its intent. */
    protected static Intent nextStarted(Activity a) {
        // A one-element array lets the lambda hand back the intent it polled.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call sees the next one.
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Controllers of every screen opened through start, kept until closeScreens destroys them
     * after the test.
     */
    private static final List<ActivityController<?>> sStarted = new ArrayList<>();

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        sStarted.add(controller);
        return controller.get();
    }

    /** Closes the screens a test opened, so none of them hears the next test's events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : sStarted) {
            try {
                // A controller whose activity has already ended may throw; that is ignored so the
                // rest are still closed.
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        sStarted.clear();
    }

    /** The home screen as the navigator starts it. */
    protected static MainActivity home() {
        // The host is a plain activity built outside start, so closeScreens leaves it alone.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        cn.obnotra.iov.app.sys.ActivityNav.home().startHomeActivity(host);
        return start(MainActivity.class, nextStarted(host));
    }

    protected static void click(View v) {
        // A missing view fails here with an assertion rather than later.
        assertNotNull(v);
        v.performClick();
        // Idling runs the work the click posted before the test checks its effect.
        ShadowLooper.idleMainLooper();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static String lastToast() {
        // Returns null when no toast has been shown.
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View v = ShadowToast.getLatestToast().getView();
        TextView t = v == null ? null : (TextView) v.findViewById(R.id.show_drawable_txt);
        // Prefers the text of the toast's own show_drawable_txt view, falling back to the toast's
        // plain text.
        return t != null ? t.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
