/*
 * Shared setup and helpers for the public-account tests. startServer starts one server for the
 * whole JVM and points EnvConfig's server property at it. login then waits until
 * BaseAppServerUrl.hostSps holds an http URL, creates a fresh user and session in the store, and
 * logs AppHelper in with them, so every test runs as a new user. Store access is always
 * synchronized on sServer.store. The view helpers drive the UI step by step: await alternates
 * running the main looper with short sleeps until a condition holds, and start, nextStarted, click
 * and clickRow build activities, read the intents they started and tap views.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.config.EnvConfig;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.app.webapi.url.BaseAppServerUrl;
import cn.obnotra.iov.standin.AppServerStandIn;
import cn.obnotra.iov.standin.Json;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the public-account screens against the in-process server stand-in (its seeded accounts
 * from data/publics.json), logged in as a fresh user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PublicsTestBase {
    /**
     * Static and started only while still null, so later test classes reuse the same server and
     * its data.
     */
    protected static AppServerStandIn sServer;
    protected String mUid;

    @BeforeClass
    public static void startServer() throws Exception {
        if (sServer == null) {
            sServer = AppServerStandIn.start(0);
        }
        // Set for every test class, pointing the app at sServer's base URL.
        System.setProperty(EnvConfig.SERVER_PROPERTY, sServer.baseUrl());
    }

    @Before
    public void login() {
        // Login needs the app's server URL, so it first waits until hostSps has been set to an
        // http address.
        await(() -> BaseAppServerUrl.hostSps != null && BaseAppServerUrl.hostSps.startsWith("http"));
        // A random session id without hyphens is stored with the new uid and given to the Account,
        // so the server's sessions table and the app hold the same pair.
        String sid = UUID.randomUUID().toString().replace("-", "");
        synchronized (sServer.store) {
            // uids come from the store's uid counter starting at 10001, so each test gets a new
            // user; the mobile number is built from it.
            mUid = String.valueOf(sServer.store.next("uid", 10001));
            sServer.store.add("users", Json.obj("uid", mUid, "mobile", "137" + mUid + "00", "nickname", "Driver " + mUid,
                    "real_name", "Wang Fang", "sex", 1, "path", "", "albums", new JsonArray(), "interests", new JsonArray()));
            sServer.store.add("sessions", Json.obj("uid", mUid, "sid", sid));
        }
        Account account = new Account();
        account.setUserId(mUid);
        account.setSessionId(sid);
        AppHelper.getInstance().login(account);
    }

    /** A car of mine with a bound box, on the server and in the local car list. */
    protected String addCar(String plate) {
        String cid;
        synchronized (sServer.store) {
            // Car ids come from a counter starting at 20001, and the car's gid and din are derived
            // from the id.
            cid = String.valueOf(sServer.store.next("cid", 20001));
            sServer.store.add("cars", Json.obj("cid", cid, "uid", mUid, "plate", plate, "name", "Car " + cid,
                    "gid", "g" + cid, "brandtype", "Civic", "mile", "15230", "bind", "1", "din", "D" + cid, "dtype", "1", "onlined", 1));
        }
        // A one-element array lets the callback set the flag that await reads.
        final boolean[] saved = new boolean[1];
        // Fetches the car list from the server so the new car also reaches the local car data;
        // only onSuccess is overridden, so a failed fetch shows up as await timing out.
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback() {
            @Override
            public void onSuccess(GetMyCarListTask.QueryParams q, Void v, GetMyCarListTask.ResJO resJO) {
                saved[0] = AppHelper.getInstance().getCarData().saveMyCarList(mUid, resJO);
            }
        });
        await(() -> saved[0]);
        return cid;
    }

    protected void followOnServer(String accountId) {
        synchronized (sServer.store) {
            // Writes the follow row directly, with notification 1, without going through the app.
            sServer.store.add("public_follows", Json.obj("uid", mUid, "merchantid", accountId, "notification", 1));
        }
    }

    protected JsonObject serverRow(String table, String key, String value) {
        synchronized (sServer.store) {
            return sServer.store.first(table, key, value);
        }
    }

    /** Runs the main looper (its clock too) until cond holds (10 s at most). */
    protected static void await(BooleanSupplier cond) {
        // Gives up after 10 s of wall time. Each pass runs 20 ms of the main looper's clock, so
        // delayed posts come due, then sleeps 20 ms of real time so other threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure rather than swallowed.
                throw new AssertionError(e);
            }
        }
    }

    protected static Intent nextStarted(Activity a) {
        Intent[] next = new Intent[1];
        // Polls the shadow's queue of started intents; each call consumes one, so a second call
        // reads the start after it.
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs the activity through create, start, resume and visible before the instance is
        // returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    protected static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        click(v);
    }

    /** A tap (after the looper ran, as Butter Knife's debouncing wants between taps). */
    protected static void click(View v) {
        // The looper runs before the tap so earlier posted work is done, and again after it so the
        // click's own posts run.
        ShadowLooper.idleMainLooper();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first shown view under root showing text (exactly), or null. */
    protected static TextView findText(View root, String text) {
        // Matches only shown TextViews whose text is exactly equal, searching depth first.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The row of the list whose view shows text, -1 when none. */
    protected static int row(AdapterView<?> list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built fresh with no convertView, then measured at a width of 1080 and
            // laid out before its texts are checked.
            View v = adapter.getView(i, null, list);
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            v.layout(0, 0, 1080, v.getMeasuredHeight());
            if (findTextAnyState(v, text)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean findTextAnyState(View v, String text) {
        // Unlike findText, this checks each view's own visibility rather than isShown, because
        // rows built by row() are not attached to a window; a hidden ancestor still hides its
        // children.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (findTextAnyState(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the list row showing text, as a tap on it would. */
    protected static void clickRow(ListView list, String text) {
        int position = row(list, text);
        if (position < 0) {
            fail("no row shows " + text);
        }
        // Passes the row view with its position as both position and id, then runs the looper so
        // work posted by the listener completes.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }
}
