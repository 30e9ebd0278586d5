/*
 * Shared harness for the trip, map and chat-adjacent tests. The in-process server is started once
 * per JVM, and its base URL is published as a system property so the app targets it. Before each
 * test a new user, session and bound car are written to the store under its lock, the app is
 * logged in with that session, and the car list is fetched and saved. The phone's last location is
 * then set. Static helpers drive Robolectric: await polls while idling the main looper, and
 * nextStarted, open and answer follow intents and results between activities. tapMap, click and
 * clickText send input, and text, dialog, lastToast and row read the screen and the store.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.config.EnvConfig;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.app.webapi.url.BaseAppServerUrl;
import cn.obnotra.iov.standin.AppServerStandIn;
import cn.obnotra.iov.standin.Json;
import cn.obnotra.iov.standin.Router;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Trips, navigation, drive mode and parking against the in-process server stand-in: a user with a
 * car whose box is bound (so the device data's trips are its trips), logged in, the phone in
 * Shenzhen Futian.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TripsTestBase {
    /**
     * Static, so one server serves every test class in the JVM.
     */
    protected static AppServerStandIn sServer;
    protected String mUid;
    protected String mCid;

    @BeforeClass
    public static void startServer() throws Exception {
        // Later test classes reuse the running server.
        if (sServer == null) {
            sServer = AppServerStandIn.start(0);
        }
        // Set on every class start so the app's hosts point to this server; logInWithCar waits
        // until the car track host has been filled in.
        System.setProperty(EnvConfig.SERVER_PROPERTY, sServer.baseUrl());
    }

    @Before
    public void logInWithCar() {
        // The host is filled in asynchronously, so tests wait until it is an http URL before
        // making any request.
        await(() -> BaseAppServerUrl.hostCarTrack != null && BaseAppServerUrl.hostCarTrack.startsWith("http"));
        // A random session id with its dashes removed, so each test has its own session.
        String sid = UUID.randomUUID().toString().replace("-", "");
        synchronized (sServer.store) {
            // Ids come from the store's counters, so every test gets a new user and car and
            // leftovers from earlier tests don't clash.
            mUid = String.valueOf(sServer.store.next("uid", 10001));
            // The mobile number is built from the uid, e.g. uid 10001 gives "13810001000", so it
            // is unique per user.
            sServer.store.add("users", Json.obj("uid", mUid, "mobile", "138" + mUid + "000", "nickname", "Driver",
                    "password", Router.md5Hex("secret"), "albums", new JsonArray(), "interests", new JsonArray()));
            sServer.store.add("sessions", Json.obj("uid", mUid, "sid", sid));
            mCid = String.valueOf(sServer.store.next("cid", 20001));
            // The gid and din are derived from the cid.
            sServer.store.add("cars", Json.obj("cid", mCid, "uid", mUid, "plate", "粤B12345", "name", "Blue",
                    "gid", "g" + mCid, "bind", "1", "din", "D" + mCid, "dtype", "1", "onlined", 1));
        }
        Account account = new Account();
        account.setUserId(mUid);
        account.setSessionId(sid);
        // The app is logged in with the same uid and session written to the store, so server calls
        // are accepted.
        AppHelper.getInstance().login(account);
        // A one-element array lets the callback set a flag the lambda below can read.
        final boolean[] saved = new boolean[1];
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback() {
            @Override
            public void onSuccess(GetMyCarListTask.QueryParams q, Void v, GetMyCarListTask.ResJO resJO) {
                saved[0] = AppHelper.getInstance().getCarData().saveMyCarList(mUid, resJO);
            }
        });
        // Tests start only after the car list is saved, since the pages read the car from it.
        await(() -> saved[0]);
        // The phone is in Futian, where the first trip starts (BD09).
        SharedPreferencesUtils.saveLastLoc(RuntimeEnvironment.getApplication(), 22.5489, 114.0693, 0);
    }

    /** Idles the main looper until cond holds (10 s at most). */
    protected static void await(BooleanSupplier cond) {
        // The deadline is 10 s. Each pass idles the main looper and then sleeps 20 ms so
        // background threads can deliver replies; a timeout fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity a started, and returns its intent. */
    protected static Intent nextStarted(Activity a) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call yields a later start;
        // the lambda stores it for return.
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist on return.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity the intent a started names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Activity a, Class<T> cls) {
        Intent intent = nextStarted(a);
        // A start of a different activity fails and names both classes.
        if (!cls.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + cls.getName());
        }
        return start(cls, intent);
    }

    /** Hands the result child set to parent, which started child for a result. */
    protected static void answer(Activity parent, Activity child) {
        // The parent's next for-result start supplies the request code, which is paired with the
        // child's result code and intent. The looper is then idled so the parent's handling runs.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        shadowOf(parent).callOnActivityResult(started.requestCode, shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Lays a list out (as a frame would) and returns its row at position. */
    protected static View row(android.support.v7.widget.RecyclerView list, int position) {
        // Exact 1000×3000 measuring and layout create the rows, since no frame runs;
        // findViewByPosition returns null for a row not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the map of the map fragment (a MapFragment) at the BD09 point. */
    protected static void tapMap(android.app.Fragment mapFragment, double lat, double lng) {
        com.baidu.mapapi.map.MapView map = ((com.baidu.mapapi.map.MapFragment) mapFragment).getMapView();
        // The map's projection turns the BD09 point into a screen pixel.
        android.graphics.Point p = map.getMap().getProjection().toScreenLocation(new com.baidu.mapapi.model.LatLng(lat, lng));
        // A DOWN and an UP 10 ms apart at the same pixel make a tap.
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, p.x, p.y, 0));
        // Info windows show 300 ms after the tap.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // Fails with the id when the activity has no such view.
        assertNotNull("no view " + id, v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity a, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the first view under root showing text (a dialog row, a list row...). */
    protected static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("nothing shows " + text, v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View v, String text) {
        // Depth-first; only a shown TextView whose text equals the given text exactly matches, so
        // hidden copies are skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The latest dialog's content. */
    protected static View dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    protected static String lastToast() {
        // Null when no toast has shown; otherwise the text of show_drawable_txt in the toast's
        // custom view.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.show_drawable_txt)).getText().toString();
    }

    /** The rows of the store's table for this user's car. */
    protected JsonObject row(String table, String key, String value) {
        synchronized (sServer.store) {
            // The first row of the table whose key equals the value, read under the store's lock.
            return sServer.store.first(table, key, value);
        }
    }
}
