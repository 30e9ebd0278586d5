/*
 * Covers login paths. A first start goes through the launch and welcome screens to SMS-code login,
 * first with a code sure to differ from the server's, then with the real one. The home title and
 * launch page must come from the server's customisation rows and follow a server change after the
 * application starts again. The other tests cover refusal of an empty phone, and password login
 * with a wrong then a right password. Success is judged by the started home intent and by
 * AppHelper's logged-in user.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;

import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.WelcomeActivity;
import cn.obnotra.iov.app.customized.CustomizedHelper;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends UserTestBase {

    /** First start, welcome pages, login by SMS code, home. */
    @Test
    public void loginBySmsCodeFromStart() {
        JsonObject user = addUser("Ann");
        String mobile = Json.str(user, "mobile");
        LaunchActivity launch = start(LaunchActivity.class, null);
        // On a first start the launch screen goes to the welcome screen.
        Intent welcome = nextStarted(launch);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        WelcomeActivity w = start(WelcomeActivity.class, welcome);
        click(w, R.id.enter);
        LoginActivity login = start(LoginActivity.class, nextStarted(w));

        type(login, R.id.login_account_edit, mobile);
        click(login, R.id.login_validation_btn);
        await(() -> login.getString(R.string.verify_code_sent).equals(lastToast()));
        // Picks a code that cannot match: "111111" if the server's is "000000", otherwise
        // "000000".
        type(login, R.id.login_verification_code, "000000".equals(sServer.smsCode(mobile)) ? "111111" : "000000");
        click(login, R.id.login_enter_btn);
        await(() -> "Wrong or expired verification code.".equals(lastToast()));
        // The failed attempt must leave no account logged in.
        assertFalse(AppHelper.getInstance().existLoggedInAccount());

        type(login, R.id.login_verification_code, sServer.smsCode(mobile));
        click(login, R.id.login_enter_btn);
        Intent home = nextStarted(login);
        assertEquals("cn.obnotra.iov.app.home.MainActivity", home.getComponent().getClassName());
        assertEquals(Json.str(user, "uid"), AppHelper.getInstance().getUserId());

        // the product's customisation is fetched: its title for home, its splash on the next start
        await(() -> "My Car".equals(CustomizedHelper.getTitle()));
        // A fresh launch now shows launch_web, since the customisation was fetched.
        assertNotNull(start(LaunchActivity.class, null).findViewById(R.id.launch_web));
        synchronized (sServer.store) { // changed on the server: known after the next start
            JsonObject title = sServer.store.first("customized", "key", "home_title");
            // Both the info value and the title data change. The app only sees this after the next
            // start.
            title.addProperty("info", "v2");
            title.add("data", Json.obj("title", "Our Car"));
        }
        // Calling onCreate again replays the application start, which fetches the customisation
        // once more.
        RuntimeEnvironment.getApplication().onCreate();
        await(() -> "Our Car".equals(CustomizedHelper.getTitle()));
    }

    @Test
    public void emptyPhoneIsRefused() {
        LoginActivity login = start(LoginActivity.class, null);
        // No phone is typed. The refusal toast comes with no server call, so it is asserted
        // without a wait.
        click(login, R.id.login_enter_btn);
        assertEquals(login.getString(R.string.input_phone_num), lastToast());
    }

    /** Login by password, wrong one refused with the server's message. */
    @Test
    public void loginByPassword() {
        JsonObject user = addUser("Bob");
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.login_by_paw_btn);
        LoginByPasswordActivity byPwd = start(LoginByPasswordActivity.class, nextStarted(login));
        type(byPwd, R.id.user_name_edit, Json.str(user, "mobile"));
        type(byPwd, R.id.password_edit, "wrong");
        click(byPwd, R.id.done_btn);
        // The server's own message is shown word for word as the toast.
        await(() -> "Wrong account or password.".equals(lastToast()));

        type(byPwd, R.id.password_edit, "secret");
        click(byPwd, R.id.done_btn);
        Intent home = nextStarted(byPwd);
        assertEquals("cn.obnotra.iov.app.home.MainActivity", home.getComponent().getClassName());
        assertTrue(AppHelper.getInstance().isMyself(Json.str(user, "uid")));
    }
}
