package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.config.EnvConfig;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the account screens against the in-process server stand-in: the app's hosts point at it
 * before the application starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UserTestBase {
    protected static AppServerStandIn sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        // sServer is static, so every test class in the same JVM shares one server; the property
        // is still set again for each class.
        if (sServer == null) {
            sServer = AppServerStandIn.start(0);
        }
        // The app takes its hosts from this property, so it must be set before the application
        // starts; waitForHosts then checks that it took effect.
        System.setProperty(EnvConfig.SERVER_PROPERTY, sServer.baseUrl());
    }

    @Before
    public void waitForHosts() {
        // The account cache is static; each test starts logged out.
        AppHelper.getInstance().logout();
        // hostUser may be filled only after the application starts, so every test waits until it
        // holds an http URL before making any request.
        await(() -> BaseAppServerUrl.hostUser != null && BaseAppServerUrl.hostUser.startsWith("http"));
    }

    /** Runs the main looper (its clock too) until cond holds (10 s at most). */
    protected static void await(BooleanSupplier cond) {
        // The deadline is wall-clock time. Each round advances the looper's clock by 20 ms and
        // sleeps 20 ms so other threads can answer. A condition that is already true returns
        // without running the looper at all.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity a started, and returns its intent. */
    protected static Intent nextStarted(Activity a) {
        // A one-slot array lets the lambda keep the intent it took from the queue, because a
        // captured local must be effectively final.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the returned activity is on
        // screen with its views built.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // A missing view fails with its id instead of a NullPointerException.
        assertNotNull("no view " + id, v);
        v.performClick();
        // Idling afterwards runs the tasks the click posted to the main looper before the test
        // looks at the result.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Only sets the text, with no focus or key events, so listeners that react to keys do not
     * fire.
     */
    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks the view showing text in the latest dialog (an action sheet row, a button). */
    protected static void clickInDialog(String text) {
        // Idling first lets a dialog whose showing was posted appear before the latest dialog is
        // looked up.
        ShadowLooper.idleMainLooper();
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' in the dialog", v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A depth-first search that checks a view before its children, so the first TextView whose
     * text equals text wins; it gives null if there is no match.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Hands the result of child, once it finished, back to parent as the answer to request. */
    protected static void returnResult(Activity parent, Intent request, Activity child) {
        await(child::isFinishing);
        // Delivers to parent, as the answer to request, the result code and intent that child set
        // before finishing.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    protected static String lastToast() {
        // Gives null when no toast has been shown; otherwise it reads the text of the toast view's
        // show_drawable_txt.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.show_drawable_txt)).getText().toString();
    }

    protected static String newMobile() {
        // For example, a hash of -1234567890 gives 1234567890 % 100000000 = 34567890, padded to
        // eight digits, so the number is 13934567890.
        return "139" + String.format("%08d", Math.abs(UUID.randomUUID().hashCode()) % 100000000);
    }

    /** A user the server knows (password "secret"), returned as its row. */
    protected static JsonObject addUser(String nickname) {
        // Both counters are read and the row is added under one lock, so the uid and peldeno given
        // to this row match what was stored.
        synchronized (sServer.store) {
            String uid = String.valueOf(sServer.store.next("uid", 10001));
            return sServer.store.add("users", Json.obj("uid", uid, "mobile", newMobile(),
                    "peldeno", String.valueOf(sServer.store.next("peldeno", 60000001)), "nickname", nickname,
                    "password", Router.md5Hex("secret"), "paypassword", "", "sex", 1, "signature", "", "path", "",
                    "validate", 1, "privacy", "0", "lv", 1, "vip", "0", "albums", new JsonArray(),
                    "interests", new JsonArray()));
        }
    }

    /** Makes a and b friends on the server (both sides). */
    protected static void befriend(JsonObject a, JsonObject b) {
        // One row is added for each direction; calling this twice for the same pair adds duplicate
        // rows, because nothing checks for them.
        synchronized (sServer.store) {
            sServer.store.add("friends", Json.obj("uid", Json.str(a, "uid"), "fid", Json.str(b, "uid"), "remark", ""));
            sServer.store.add("friends", Json.obj("uid", Json.str(b, "uid"), "fid", Json.str(a, "uid"), "remark", ""));
        }
    }

    /** Logs the user in on the server and in the app, as the login screen does, with their info. */
    protected static String loginAs(JsonObject user) {
        // A random 32-hex-character session id, stored on the server before the app sends it.
        String sid = UUID.randomUUID().toString().replace("-", "");
        synchronized (sServer.store) {
            sServer.store.add("sessions", Json.obj("uid", Json.str(user, "uid"), "sid", sid));
        }
        Account account = new Account();
        account.setUserId(Json.str(user, "uid"));
        account.setSessionId(sid);
        account.setMobileNum(Json.str(user, "mobile"));
        account.setPeldenoNum(Json.str(user, "peldeno"));
        // The account is set in the app directly, without the login screen; the session row above
        // is what the server will find for it.
        AppHelper.getInstance().login(account);
        String uid = Json.str(user, "uid");
        // Fetching the info fills the cache that the screens and getMyNickname read; the test
        // returns only once the entry for uid exists.
        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32());
        await(() -> AppHelper.getInstance().getUserInfoData().getMyInfo(uid) != null);
        return uid;
    }
}
