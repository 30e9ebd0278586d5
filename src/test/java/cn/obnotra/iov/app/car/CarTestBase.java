package cn.obnotra.iov.app.car;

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

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the car screens against the in-process server stand-in, logged in as a fresh user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CarTestBase {
    protected static AppServerStandIn sServer;
    protected String mUid;

    @BeforeClass
    public static void startServer() throws Exception {
        if (sServer == null) {
            sServer = AppServerStandIn.start(0);
        }
        System.setProperty(EnvConfig.SERVER_PROPERTY, sServer.baseUrl());
    }

    @Before
    public void login() {
        await(() -> BaseAppServerUrl.hostUser != null && BaseAppServerUrl.hostUser.startsWith("http"));
        JsonObject user;
        String sid = UUID.randomUUID().toString().replace("-", "");
        synchronized (sServer.store) {
            mUid = String.valueOf(sServer.store.next("uid", 10001));
            // The mobile is "139", then the uid without its first digit, then "000": uid 10001
            // gives 1390001000.
            user = sServer.store.add("users", Json.obj("uid", mUid, "mobile", "139" + mUid.substring(1) + "000",
                    "nickname", "Driver " + mUid, "sex", 1, "path", "", "albums", new JsonArray(), "interests", new JsonArray()));
            sServer.store.add("sessions", Json.obj("uid", mUid, "sid", sid));
        }
        Account account = new Account();
        account.setUserId(mUid);
        account.setSessionId(sid);
        account.setMobileNum(Json.str(user, "mobile"));
        AppHelper.getInstance().login(account);
    }

    /** A car of uid on the server; with a box bound when bound. Returns its row. */
    protected static JsonObject addCar(String uid, String plate, boolean bound) {
        // Car ids come from a sequence seeded at 20001. A bound car gets box ids of D or S plus
        // the cid and is online; an unbound car gets empty ids and is offline.
        synchronized (sServer.store) {
            String cid = String.valueOf(sServer.store.next("cid", 20001));
            return sServer.store.add("cars", Json.obj("cid", cid, "uid", uid, "plate", plate, "name", "Car " + cid,
                    "gid", "g" + cid, "tid", "m111", "bind", bound ? "1" : "0", "din", bound ? "D" + cid : "", "dsn", bound ? "S" + cid : "",
                    "dtype", "1", "onlined", bound ? 1 : 0, "verify_state", 0, "addtime", Json.now()));
        }
    }

    /** The server's row of car cid (read under the store's lock). */
    protected static JsonObject serverCar(String cid) {
        synchronized (sServer.store) {
            return sServer.store.first("cars", "cid", cid);
        }
    }

    /** Runs the main looper (its clock too) until cond holds (10 s at most). */
    protected static void await(BooleanSupplier cond) {
        // The deadline is 10 seconds of wall time, counted from the first check.
        long end = System.currentTimeMillis() + 10000;
        // The condition is tested before each pump, so a condition that already holds returns at
        // once.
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
        // A one-element array lets the lambda store the intent it polled.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so successive calls yield
        // successive starts in order.
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A plain activity to start screens from. */
    protected static Activity host() {
        // Setup takes the plain activity through create, start and resume, so it can launch
        // screens.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Setup runs the activity through create, start and resume with the given intent.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // A missing view fails the test with its id, instead of a NullPointerException.
        assertNotNull("no view " + id, v);
        v.performClick();
        // Idling after the click runs any work that the click posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns null when no toast was shown; otherwise returns the text of a custom toast view's
     * show_drawable_txt label, or the plain toast text when there is no such label.
     */
    protected static String lastToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View v = ShadowToast.getLatestToast().getView();
        TextView t = v == null ? null : (TextView) v.findViewById(R.id.show_drawable_txt);
        return t != null ? t.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
