/*
 * Base for the discovery tests. One server per JVM has its URL put into a system property, and a
 * fresh user "Me" is signed in before each test. Helpers write users, topics and events into the
 * server's store and find, click and wait on views under Robolectric. Store access holds
 * sServer.store's monitor, because the server answers on its own threads while the test thread
 * changes the same JsonObjects.
 */
package cn.obnotra.iov.app.discovery;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.config.EnvConfig;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.data.database.DbHelperUserInfo;
import cn.obnotra.iov.app.data.database.table.UserInfoTableColumns;
import cn.obnotra.iov.app.discovery.carloopers.CarloopersFragment;
import cn.obnotra.iov.app.discovery.life.LifeFragment;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.url.BaseAppServerUrl;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the discovery screens against the in-process server stand-in, as a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DiscoveryTestBase {
    /**
     * Static, so every test class in the JVM shares one server; startServer only starts it while
     * this is null.
     */
    protected static AppServerStandIn sServer;
    protected JsonObject me;

    /**
     * A tab of home's discovery page (extra "tab": 0 life, 1 car friends) on a plain screen, as
     * DiscoveryFragment's pager builds them.
     */
    public static class DiscoveryHost extends BaseActivity {
        /**
         * Kept so tests can reach the fragment, as CarFriendsTest does to call manualRefresh.
         */
        Fragment tab;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // The fragment transaction needs a container id; content + 1 keeps it apart from the
            // window's own content id.
            root.setId(android.R.id.content + 1);
            setContentView(root);
            // An extra of 0, or none at all, gives LifeFragment; any other value gives
            // CarloopersFragment.
            tab = getIntent().getIntExtra("tab", 0) == 0 ? LifeFragment.newInstance() : CarloopersFragment.newInstance();
            // commitNow attaches the fragment before onCreate returns, so its views exist as soon
            // as setup() or create() hands back the activity.
            getFragmentManager().beginTransaction().add(root.getId(), tab).commitNow();
        }
    }

    protected static DiscoveryHost discoveryTab(int tab) {
        return start(DiscoveryHost.class, new Intent(RuntimeEnvironment.getApplication(), DiscoveryHost.class).putExtra("tab", tab));
    }

    @BeforeClass
    public static void startServer() throws Exception {
        if (sServer == null) {
            sServer = AppServerStandIn.start(0);
        }
        // Set on every class start, even when the server is already running, so the property
        // always holds its base URL.
        System.setProperty(EnvConfig.SERVER_PROPERTY, sServer.baseUrl());
    }

    @Before
    public void signIn() {
        // Blocks until hostUser holds an http URL, so no screen opens before the app has its user
        // host.
        await(() -> BaseAppServerUrl.hostUser != null && BaseAppServerUrl.hostUser.startsWith("http"));
        me = addUser("Me");
        loginAs(me);
    }

    /**
     * Polls cond for up to 10 seconds. Each miss idles the main looper to run posted callbacks,
     * then sleeps 20 ms so other threads, the server's among them, can progress. A last idle after
     * success runs work posted by the final step. A timeout fails the test, and an interrupt
     * becomes an AssertionError.
     */
    protected static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next start;
     * the array carries the value out of the lambda.
     */
    protected static Intent nextStarted(Activity a) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start, resume and visible, so the returned activity is on screen.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first view under root showing text (exactly), or null. */
    protected static TextView findText(View root, String text) {
        return findText(root, text, true);
    }

    /**
     * Searches depth first from root, parents before children. With shown=false it also matches
     * views that are hidden or in a window not showing, which lists laid out by hand and screens
     * only created need.
     */
    protected static TextView findText(View root, String text, boolean shown) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && (!shown || root.isShown())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text, shown);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing text, or the nearest of its parents that takes clicks. */
    protected static void clickText(Activity a, String text) {
        View v = findText(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        // Climbs to the first ancestor with a click listener; if none has one, the walk stops at
        // the top view and that view is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static boolean shows(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text) != null;
    }

    /** Lays the list out tall enough to hold every row. */
    protected static void layOut(RecyclerView list) {
        // Measures at 1080 by 20000 pixels, both EXACTLY, so the RecyclerView binds rows for a
        // very tall area and rows beyond a normal screen become findable.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    protected static JsonObject addUser(String nickname) {
        synchronized (sServer.store) {
            // For example, the uid 10001 gives the mobile "139" + 10010001, that is 13910010001.
            // The returned object is the live row: tests change it later under the lock and expect
            // the server to serve the change.
            String uid = String.valueOf(sServer.store.next("uid", 10001));
            return sServer.store.add("users", Json.obj("uid", uid, "mobile", "139" + (10000000 + Integer.parseInt(uid)),
                    "nickname", nickname, "password", Router.md5Hex("secret"), "sex", 1, "path", "", "lv", 1, "vip", "0",
                    "albums", new JsonArray(), "interests", new JsonArray()));
        }
    }

    protected static String uid(JsonObject user) {
        return Json.str(user, "uid");
    }

    protected static void loginAs(JsonObject user) {
        // A random session id of 32 hex digits goes both into the server's sessions table and into
        // the app's Account, pairing the two. saveMyInfo records the user id and nickname in the
        // app's user info database. Calling this again with another user switches the app to that
        // user.
        String sid = UUID.randomUUID().toString().replace("-", "");
        synchronized (sServer.store) {
            sServer.store.add("sessions", Json.obj("uid", uid(user), "sid", sid));
        }
        Account account = new Account();
        account.setUserId(uid(user));
        account.setSessionId(sid);
        account.setMobileNum(Json.str(user, "mobile"));
        AppHelper.getInstance().login(account);
        ContentValues values = new ContentValues();
        values.put("user_id", uid(user));
        values.put(UserInfoTableColumns.NICKNAME, Json.str(user, "nickname"));
        DbHelperUserInfo.saveMyInfo(uid(user), values);
    }

    protected static JsonObject addTopic(JsonObject author, String content, long time) {
        synchronized (sServer.store) {
            // The topic starts with empty pictures, quotes, labels, likes and collects and zero
            // views, so count checks start from zero.
            return sServer.store.add("topics", Json.obj("subid", String.valueOf(sServer.store.next("subid", 70001)),
                    "uid", uid(author), "subtype", "1", "subcontent", content, "subtime", time, "pics", new JsonArray(),
                    "quote", new JsonArray(), "labels", new JsonArray(), "zans", new JsonArray(), "collects",
                    new JsonArray(), "views", 0));
        }
    }

    /** An event in Chongqing starting in a day, posted at time. */
    protected static JsonObject addEvent(JsonObject organizer, String title, int acttype, long time) {
        // etime is 2 * 86400 after now, one more span than stime. The applies, zans and togethers
        // arrays start empty, so EventsTest can count sign-ups and likes from zero.
        long now = Json.now();
        synchronized (sServer.store) {
            return sServer.store.add("events", Json.obj("actid", String.valueOf(sServer.store.next("actid", 50001)),
                    "acttype", acttype, "title", title, "pic", "", "addr", "Jiefangbei", "city", "重庆", "citycode", "132",
                    "stime", now + 86400, "etime", now + 2 * 86400, "ptime", time, "lat", 29.56, "lng", 106.57,
                    "organizer", uid(organizer), "applylimit", 0, "lcost", 0, "ucost", 0, "onlinepaid", 0,
                    "detailurl", sServer.baseUrl() + "/files/none.html", "applies", new JsonArray(), "zans", new JsonArray(),
                    "collects", new JsonArray(), "togethers", new JsonArray(), "views", 0));
        }
    }
}
