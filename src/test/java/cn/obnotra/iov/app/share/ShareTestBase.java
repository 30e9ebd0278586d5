/*
 * Shared fixture for the share tests. One server is kept for the whole JVM, and its base URL is
 * published through a system property. Before each test the app singleton is dropped, and a fresh
 * user, session and car are written to the server store and logged in. Helpers seed and read store
 * rows under its lock. Screens are driven by await, which pumps the main looper until a condition
 * holds, and by helpers that fetch the next started intent, build activities and click views.
 */
package cn.obnotra.iov.app.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.obnotra.iov.app.config.EnvConfig;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.sys.AppHelper;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share, report and ranking screens against the in-process server stand-in, logged in as a fresh
 * user who owns a car with a box (whose trips come from the device data file).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShareTestBase {
    protected static AppServerStandIn sServer;
    protected String mUid;
    protected String mCid;

    @BeforeClass
    public static void startServer() throws Exception {
        // The field is static and only set when null, so every subclass in the JVM reuses one
        // server.
        if (sServer == null) {
            sServer = AppServerStandIn.start(0);
        }
        // Set before each class, so the app resolves its hosts from this server's URL.
        System.setProperty(EnvConfig.SERVER_PROPERTY, sServer.baseUrl());
    }

    @Before
    public void login() throws Exception {
        // AppHelper is a process-wide singleton: drop the one holding an earlier test's application
        java.lang.reflect.Field helper = AppHelper.class.getDeclaredField("sInstance");
        helper.setAccessible(true);
        helper.set(null, null);
        // Logins must wait until the app has resolved its user host to an http URL. Otherwise
        // requests would have no server to go to.
        await(() -> BaseAppServerUrl.hostUser != null && BaseAppServerUrl.hostUser.startsWith("http"));
        // A random session id without hyphens. Stored as a session row, it ties requests carrying
        // it to mUid.
        String sid = UUID.randomUUID().toString().replace("-", "");
        mUid = addUser();
        synchronized (sServer.store) {
            sServer.store.add("sessions", Json.obj("uid", mUid, "sid", sid));
        }
        mCid = addCar(mUid);
        Account account = new Account();
        account.setUserId(mUid);
        account.setSessionId(sid);
        // Same "139" + uid pattern that addUser writes, so the account's mobile matches the user
        // row.
        account.setMobileNum("139" + mUid);
        AppHelper.getInstance().login(account);
    }

    protected static String addUser() {
        synchronized (sServer.store) {
            // The uid comes from the store's counter, seeded with 10001. For uid 10001 the row
            // gets mobile "13910001" and nickname "Driver 10001", which ShareTest expects.
            String uid = String.valueOf(sServer.store.next("uid", 10001));
            sServer.store.add("users", Json.obj("uid", uid, "mobile", "139" + uid, "nickname", "Driver " + uid,
                    "sex", 1, "path", "", "albums", new JsonArray(), "interests", new JsonArray()));
            return uid;
        }
    }

    /** A car of uid with a bound box; its cid. */
    protected static String addCar(String uid) {
        synchronized (sServer.store) {
            String cid = String.valueOf(sServer.store.next("cid", 20001));
            // bind "1" with din, dsn and dtype is what makes this a car with a bound box.
            sServer.store.add("cars", Json.obj("cid", cid, "uid", uid, "plate", "B" + cid, "name", "Car " + cid,
                    "gid", "g" + cid, "tid", "m111", "bind", "1", "din", "D" + cid, "dsn", "S" + cid, "dtype", "1",
                    "onlined", 1, "verify_state", 0, "addtime", Json.now()));
            return cid;
        }
    }

    protected static JsonObject serverRow(String table, String key, String value) {
        synchronized (sServer.store) {
            return sServer.store.first(table, key, value);
        }
    }

    /** Runs the main looper until cond holds (10 s at most). */
    protected static void await(BooleanSupplier cond) {
        // The deadline is 10 s. Each round idles the main looper for 20 ms, so posted callbacks
        // run, and then sleeps 20 ms so other threads can make progress. fail throws, which ends
        // the loop.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    protected static Intent nextStarted(Activity a) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through the
        // starts in order. Polling covers starts that happen after asynchronous replies.
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static Activity host() {
        // A blank, fully set-up activity that serves only as a context to launch screens from.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        // Idling after the click lets work posted by the click handler run before the caller
        // checks anything.
        ShadowLooper.idleMainLooper();
    }

    /** Runs a layout pass over the activity's window (pages added by pagers get measured). */
    protected static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        // Both axes are measured EXACTLY at 480 by 800, so every view gets a fixed size.
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, 800);
    }

    /** The share platform dialog, once shown. */
    protected static Dialog shareDialog() {
        Dialog[] d = new Dialog[1];
        // The latest dialog counts only if it is showing and contains share_to_peldeno. That tells
        // the platform dialog apart from any other dialog.
        await(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
                && d[0].findViewById(cn.cstonline.peldeno3.R.id.share_to_peldeno) != null);
        return d[0];
    }
}
