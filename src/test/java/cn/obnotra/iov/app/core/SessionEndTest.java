/*
 * Ends a signed-in session from outside and checks how the app reacts. A second sign-in for the
 * same account goes to the server through a direct HTTP call. The app's next request must then
 * show the other-device notice, and tapping it must clear the account and start the login screen.
 * The steps must run in this order because the notice can only come from a request made after the
 * second sign-in.
 */
package cn.obnotra.iov.app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.GetAppInitDataCallback;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.standin.Json;
import cn.obnotra.iov.standin.Router;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The app's process-wide helpers keep the first test's context: this test has its class (and JVM) to itself. */
public class SessionEndTest extends CoreTestBase {

    /** A sign-in on another phone ends this session: the next request shows the notice and logs out. */
    @Test
    public void staleSessionShowsTheNoticeAndLogsOut() throws Exception {
        JsonObject ann = addUser("Ann");
        loginAs(ann);
        start(Activity.class, null);
        // setDoOutput makes HttpURLConnection send a POST. The body is closed by
        // try-with-resources before getResponseCode sends the request, and a 200 shows the second
        // sign-in went through before the app's call.
        HttpURLConnection c = (HttpURLConnection) new URL(UserAppServerUrl.LOGIN).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(Json.obj("username", Json.str(ann, "mobile"), "password", Router.md5Hex("secret")).toString()
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());

        CommonDataWebService.getInstance().getAppInitData(true, new GetAppInitDataCallback());
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your account was signed in on another device.", shadowOf(dialog).getMessage().toString());
        // The positive button confirms the notice; idleMainLooper then runs what it posted, so the
        // logout and the start of LoginActivity have happened before the asserts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AppHelper.getInstance().existLoggedInAccount());
        assertEquals(LoginActivity.class.getName(), shadowOf(app())
                .getNextStartedActivity().getComponent().getClassName());
    }
}
