/*
 * Helpers shared by the foundation tests. After every test the user is logged out. startAgain
 * replays an app restart. runStarted drains the shadow application's queue of started-service
 * intents until it finds the wanted class, then drives that service through create and start as
 * Android would and returns the instance.
 */
package cn.obnotra.iov.app.core;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import cn.obnotra.iov.app.chat.ChatTestBase;
import cn.obnotra.iov.app.sys.AppHelper;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The foundation's jobs against the in-process server stand-in (setup as the chat tests). */
public abstract class CoreTestBase extends ChatTestBase {

    /** The account cache outlives a test: log out, so the next app start sends no dead session. */
    @After
    public void logout() {
        AppHelper.getInstance().logout();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app is closed (its screens too) and its process starts again. */
    protected void startAgain() {
        closeScreens();
        // Calling onCreate again on the same application object is what counts as a new process
        // here, so it must come after the screens are closed.
        app().onCreate();
    }

    /** Waits until the app has started a service of cls, then runs it as Android would. */
    protected static <T extends Service> T runStarted(Class<T> cls) {
        // The intent is held in a one-slot array because the awaited lambda cannot assign a local
        // variable.
        Intent[] found = new Intent[1];
        await(() -> {
            // getNextStartedService removes each intent it returns, so intents for other services
            // are used up here and later calls will not see them.
            for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
                if (cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The service is built with the matching intent, then onCreate and onStartCommand run with
        // flags 0 and start id 1.
        return Robolectric.buildService(cls, found[0]).create().startCommand(0, 1).get();
    }
}
