/*
 * Checks that choosing the dev environment from the login screen finishes the config screen,
 * records DEV as the environment type, and makes the app read its hosts again, so that the user
 * host points at the server.
 */
package cn.obnotra.iov.app.user;

import cn.obnotra.iov.app.EnvConfigActivity;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.config.EnvConfig;
import cn.obnotra.iov.app.webapi.url.BaseAppServerUrl;
import cn.cstonline.peldeno3.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EnvConfigTest extends UserTestBase {

    /** The environment chosen from the login screen is kept and the hosts are read again. */
    @Test
    public void switchEnvironmentRereadsHosts() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.change_env);
        EnvConfigActivity env = start(EnvConfigActivity.class, nextStarted(login));
        // The host is cleared first, so the final wait can only pass if the hosts are read again.
        BaseAppServerUrl.hostUser = "";
        click(env, R.id.config_dev);
        assertTrue(env.isFinishing());
        assertEquals(EnvConfig.DEV, EnvConfig.getEnvType());
        await(() -> BaseAppServerUrl.hostUser.equals(sServer.baseUrl()));
    }
}
