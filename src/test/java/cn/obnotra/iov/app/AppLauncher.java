package cn.obnotra.iov.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.config.EnvConfig;
import cn.obnotra.iov.app.webapi.url.BaseAppServerUrl;
import cn.obnotra.iov.standin.AppServerStandIn;
import cn.cstonline.peldeno3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host (README: "Start the app"): Robolectric creates the real
 * PeldenoApplication from the manifest, LaunchActivity is started with the launcher intent, and
 * the screens it leads to are printed with their visible texts. The app-server stand-in runs
 * in-process. -Dlaunch.to=welcome (first run, default), login (tap Enter on the welcome pager) or
 * home (register a new account on the login screen, then start the app again logged in).
 * Not a test: surefire only runs it when asked with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        AppServerStandIn server = AppServerStandIn.start(Integer.getInteger("launch.port", 0));
        // Set before anything waits on hostUser or builds the first screen.
        System.setProperty(EnvConfig.SERVER_PROPERTY, server.baseUrl());
        String to = System.getProperty("launch.to", "welcome");
        try {
            waitFor(() -> BaseAppServerUrl.hostUser != null && BaseAppServerUrl.hostUser.startsWith("http"));
            Activity screen = follow(launcher());
            // Any value other than welcome taps Enter first, so an unrecognised launch.to ends on
            // the login screen.
            if (!"welcome".equals(to)) {
                screen.findViewById(R.id.enter).performClick();
                screen = follow(screen);
            }
            if ("home".equals(to)) {
                // Eleven digits: 139, then the hash mod 10^8 padded to eight digits. For example,
                // hash 12345 gives 13900012345, so each run registers a fresh account.
                String mobile = "139" + String.format("%08d", Math.abs(UUID.randomUUID().hashCode()) % 100000000);
                ((TextView) screen.findViewById(R.id.login_account_edit)).setText(mobile);
                screen.findViewById(R.id.login_validation_btn).performClick();
                waitFor(() -> server.smsCode(mobile) != null);
                ((TextView) screen.findViewById(R.id.login_verification_code)).setText(server.smsCode(mobile));
                screen.findViewById(R.id.login_register_btn).performClick();
                Activity info = follow(screen);
                ((TextView) info.findViewById(R.id.nick_name_edit)).setText("Driver " + mobile.substring(7));
                info.findViewById(R.id.done_btn).performClick();
                waitFor(info::isFinishing);
                // Pops every intent the info screen recorded as started until none is left, so
                // none of them is built.
                while (shadowOf(info).getNextStartedActivity() != null) {
                    // the screens registration opened (home, add car, avatar) are left unopened
                }
                System.out.println("Registered " + mobile + "; starting the app again.");
                screen = follow(launcher());
            }
            // A condition that never holds makes this a plain 1.5 s pump of the looper, letting
            // pending main-thread work finish before the texts are read.
            waitFor(() -> false, 1500);
            print(screen);
        } finally {
            server.stop();
        }
    }

    private static Activity launcher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("cn.cstonline.peldeno3", LaunchActivity.class.getName());
        // setup() takes the activity through create, start and resume, so its views exist when it
        // is returned.
        return Robolectric.buildActivity(LaunchActivity.class, main).setup().get();
    }

    /** Starts each screen the current one opens, as Android would, until one opens no other. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity a) throws Exception {
        Intent next = settle(a);
        while (next != null) {
            // Loads the class the intent names so Robolectric can build it with that intent as its
            // start intent.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            System.out.println("-> " + cls.getName());
            a = Robolectric.buildActivity(cls, next).setup().get();
            next = settle(a);
        }
        return a;
    }

    /** What a opens within 300 ms; the launch page opens the next screen after its splash and ad. */
    private static Intent settle(Activity a) {
        waitFor(() -> false, 300);
        // Only the launch page waits, up to 20 s, to finish. Other screens get a zero timeout, so
        // their condition is checked once.
        waitFor(a::isFinishing, a instanceof LaunchActivity ? 20000 : 0);
        // Null when nothing was started, which ends follow's loop.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void print(Activity a) {
        System.out.println("Screen: " + a.getClass().getName());
        printTexts(a.getWindow().getDecorView());
    }

    private static void printTexts(View v) {
        // isShown also requires every ancestor to be visible, and a hidden view's children are
        // skipped with it.
        if (!v.isShown()) {
            return;
        }
        // Buttons and edit texts are TextViews too, so their labels print alongside plain text.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier cond) {
        waitFor(cond, 10000);
    }

    /** Runs the main looper until cond holds or ms pass. */
    private static void waitFor(java.util.function.BooleanSupplier cond, long ms) {
        // The timeout is wall-clock time. Each round idles the main looper for 20 ms of scheduler
        // time, then sleeps 20 ms so work on other threads can post its results.
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait just as a timeout would; the caller cannot tell the
                // two apart.
                return;
            }
        }
    }
}
