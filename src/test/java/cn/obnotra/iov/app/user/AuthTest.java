/*
 * Checks the deep-link authorisation screen. It is opened by a VIEW intent whose query carries an
 * H5 page URL on the server and the caller's return_url, both URL-encoded. It must answer by
 * starting a VIEW intent to return_url with resultcode and result appended.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.net.Uri;

import cn.obnotra.iov.app.AuthActivity;

import org.junit.Test;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;

public class AuthTest extends UserTestBase {
    private static final String RETURN = "thirdapp://authresult?";

    private static Intent viewIntent() throws Exception {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("cn.cstonline.peldeno3://auth?h5_url="
                + URLEncoder.encode(sServer.baseUrl() + "/h5/auth", "UTF-8")
                + "&return_url=" + URLEncoder.encode(RETURN, "UTF-8")));
    }

    /** The H5 page's result goes back to the calling app's return_url. */
    @Test
    public void authorisationResultReturnsToCaller() throws Exception {
        loginAs(addUser("Dan"));
        AuthActivity auth = start(AuthActivity.class, viewIntent());
        // The H5 page is made to report success with a JSON token. The back press then sends the
        // reply: resultcode 0, with the JSON appended verbatim and not encoded.
        auth.notifyAuthResult(AuthActivity.AUTH_SUCCESS, "{\"token\":\"t1\"}");
        auth.onBackPressed();
        Intent back = nextStarted(auth);
        assertEquals(Intent.ACTION_VIEW, back.getAction());
        assertEquals(RETURN + "resultcode=0&result={\"token\":\"t1\"}", back.getData().toString());
    }

    @Test
    public void withoutAccountFailsAtOnce() throws Exception {
        AuthActivity auth = start(AuthActivity.class, viewIntent());
        // With no logged-in account, the reply is started at once, with no user action, as
        // resultcode 2 and an empty object.
        assertEquals(RETURN + "resultcode=2&result={}", nextStarted(auth).getData().toString());
    }
}
