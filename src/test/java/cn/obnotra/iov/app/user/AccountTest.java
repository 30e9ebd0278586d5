/*
 * Runs account-settings flows against the server. One test changes the login password, then the
 * bound mobile number, reading SMS codes the server recorded and checking the stored user row
 * after each change. The other checks that clearing the gesture pattern fails with a wrong
 * password and finishes with RESULT_OK with the right one. Each screen is built from the intent
 * the previous screen started.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.Intent;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.standin.Json;
import cn.obnotra.iov.standin.Router;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends UserTestBase {

    /** From my account, a new login password and a new mobile number, each with a code. */
    @Test
    public void changePasswordAndMobile() {
        JsonObject me = addUser("Finn");
        String uid = loginAs(me);
        String mobile = Json.str(me, "mobile");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.user().startMyAccount(from, null);
        MyAccountActivity account = start(MyAccountActivity.class, nextStarted(from));

        click(account, R.id.my_account_login_password);
        UpdatePasswordActivity pwd = start(UpdatePasswordActivity.class, nextStarted(account));
        click(pwd, R.id.get_verify_code_btn);
        // The code is read from the server only after the "sent" toast, so by then it exists.
        await(() -> pwd.getString(R.string.verify_code_sent).equals(lastToast()));
        type(pwd, R.id.verify_code_edit, sServer.smsCode(mobile));
        type(pwd, R.id.update_password_new_pwd, "newpass1");
        type(pwd, R.id.update_password_confirm_new_pwd, "newpass2");
        // The confirmation differs from the new password. The refusal toast is asserted right
        // away, with no wait, since it comes without a server round trip.
        click(pwd, R.id.update_password_submit);
        assertEquals(pwd.getString(R.string.password_not_same), lastToast());
        type(pwd, R.id.update_password_confirm_new_pwd, "newpass1");
        click(pwd, R.id.update_password_submit);
        await(pwd::isFinishing);
        // The server row holds the MD5 hex of the new password, which is compared here.
        assertEquals(Router.md5Hex("newpass1"), Json.str(sServer.store.first("users", "uid", uid), "password"));

        click(account, R.id.my_account_mobileNo);
        UpdateMobileNoBindActivity bind = start(UpdateMobileNoBindActivity.class, nextStarted(account));
        click(bind, R.id.update_mobileNo_bind_updateBtn);
        GetVerityCodeUpdateMobileActivity verify = start(GetVerityCodeUpdateMobileActivity.class, nextStarted(bind));
        click(verify, R.id.get_verify_code_btn);
        // This screen's toast is not checked, so the wait is on the recorded code instead.
        await(() -> sServer.smsCode(mobile) != null);
        type(verify, R.id.verify_code_edit, sServer.smsCode(mobile));
        click(verify, R.id.indentify_mobile_next);
        UpdateMobileNoActivity update = start(UpdateMobileNoActivity.class, nextStarted(verify));
        // The code for the new number is sent to that number, so it is read under newMobile.
        String newMobile = newMobile();
        type(update, R.id.verify_phone_edit, newMobile);
        click(update, R.id.get_verify_code_btn);
        await(() -> sServer.smsCode(newMobile) != null);
        type(update, R.id.verify_code_edit, sServer.smsCode(newMobile));
        click(update, R.id.update_mobileNo_bind_btn);
        // Once bound, the update screen starts the bind screen again. The stored mobile is checked
        // after that.
        Intent back = nextStarted(update);
        assertEquals(UpdateMobileNoBindActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(newMobile, Json.str(sServer.store.first("users", "uid", uid), "mobile"));
    }

    /** The gesture pattern is cleared only with the right login password. */
    @Test
    public void clearPatternNeedsPassword() {
        loginAs(addUser("Gus"));
        ClearPatternActivity clear = start(ClearPatternActivity.class, null);
        type(clear, R.id.clear_pattern_login_password_input, "wrong");
        click(clear, R.id.clear_pattern_save_button);
        await(() -> clear.getString(R.string.cleaning_failure).equals(lastToast()));
        // "secret" is the password that LoginTest's password login accepts for a user from
        // addUser.
        type(clear, R.id.clear_pattern_login_password_input, "secret");
        click(clear, R.id.clear_pattern_save_button);
        await(clear::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(clear).getResultCode());
    }
}
