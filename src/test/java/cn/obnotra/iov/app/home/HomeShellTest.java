/*
 * Exercises the home shell from a launch: each test first marks the welcome as shown, so
 * LaunchActivity is expected to start MainActivity directly, and home is then opened with the
 * intent it started. The first test walks the map, the menu drawer and the three tabs; the second
 * recreates home and checks a tab still works; the third fetches the server's customisation,
 * watches it change the open home screen, then times the launch ad on a second start. Time moves
 * only as the tests idle the main looper, so the ad's timing is measured in looper seconds.
 */
package cn.obnotra.iov.app.home;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.PostCustomizedTask;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeShellTest extends HomeTestBase {

    /** A signed-in start opens home with its three tabs and the menu drawer; tabs switch. */
    @Test
    public void homeOpensWithTabsAndDrawer() {
        // commit writes synchronously, so the flag is stored before LaunchActivity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("launch", Context.MODE_PRIVATE).edit()
                .putBoolean("welcome_shown", true).commit();
        LaunchActivity launch = start(LaunchActivity.class, null);
        MainActivity main = start(MainActivity.class, nextStarted(launch));

        ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(MainActivity.TAB_HOME, pager.getCurrentItem());
        assertNotNull(main.findViewById(R.id.home_map_title));

        click(main, R.id.home_main_map_click); // the small map opens full screen, "back" closes it
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_map_all_screen_layout).getVisibility());
        // The back click is repeated on each poll until the small map is visible again, so the
        // loop stops as soon as one click has taken effect.
        await(() -> {
            click(main, R.id.home_map_back_btn);
            return main.findViewById(R.id.home_main_map).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, main.findViewById(R.id.home_map_all_screen_layout).getVisibility());

        // The menu button opens the START drawer; the app store in the car app test sits in the
        // END drawer.
        click(main, R.id.home_menu_btn);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer_layout);
        await(() -> {
            drawer.computeScroll(); // the slide advances as the drawer is drawn
            return drawer.isDrawerOpen(GravityCompat.START);
        });

        // Tab clicks move the pager at once, with no waiting.
        click(main, R.id.main_tab_mall);
        assertEquals(MainActivity.TAB_MALL, pager.getCurrentItem());
        click(main, R.id.main_tab_discovery);
        assertEquals(MainActivity.TAB_DISCOVERY, pager.getCurrentItem());
        assertNotNull(main.findViewById(R.id.find_pager));
    }

    /** After a rotation, the recreated home still opens its discovery tab. */
    @Test
    public void homeRecreatedStillOpensDiscovery() {
        RuntimeEnvironment.getApplication().getSharedPreferences("launch", Context.MODE_PRIVATE).edit()
                .putBoolean("welcome_shown", true).commit();
        LaunchActivity launch = start(LaunchActivity.class, null);
        // setup runs the full start and recreate destroys and rebuilds the activity as a
        // configuration change does; this controller is not in sStarted, so the finally block
        // closes it itself.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, nextStarted(launch))
                .setup().recreate();
        try {
            MainActivity main = home.get();
            click(main, R.id.main_tab_discovery);
            assertEquals(MainActivity.TAB_DISCOVERY, ((ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
            assertNotNull(main.findViewById(R.id.find_pager));
        } finally {
            home.pause().stop().destroy();
        }
    }

    /**
     * The server's customisation reaches home (title, VIP tab, "my" row); the launch ad
     * fetched on one start shows on the next, after the splash, for its duration, then home.
     */
    @Test
    public void customisationAndLaunchAd() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("launch", Context.MODE_PRIVATE).edit().putBoolean("welcome_shown", true).commit();
        LaunchActivity launch = start(LaunchActivity.class, null);
        MainActivity main = start(MainActivity.class, nextStarted(launch));
        TextView title = (TextView) main.findViewById(R.id.home_title_tv);
        // Before any customisation the title is the app's own name.
        assertEquals(main.getString(R.string.app_name), title.getText().toString());

        // the customisation is fetched as at registration; its change reaches the open home screen
        CommonDataWebService.getInstance().postCustomizedData(true, CustomizedUtil.getInstance().getRequestBody(),
                new MyAppServerTaskCallback<PostCustomizedTask.QueryParams, String, PostCustomizedTask.ResJO>() {
                    @Override
                    public void onSuccess(PostCustomizedTask.QueryParams q, String b, PostCustomizedTask.ResJO r) {
                    }

                    @Override
                    public void onFailure(PostCustomizedTask.QueryParams q, String b, PostCustomizedTask.ResJO r) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
        // The test watches the screen rather than the callback, whose methods are left empty; the
        // title changes on the home screen already open.
        await(() -> "My Car".equals(title.getText().toString()));
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.main_tab_group)).getChildCount()); // + VIP
        assertEquals(6, ((ViewGroup) main.findViewById(R.id.main_menu_drawer)).getChildCount()); // + my menu
        View floatMenu = main.findViewById(R.id.main_tip);
        assertEquals(View.VISIBLE, floatMenu.getVisibility());
        synchronized (sServer.store) { // the server drops the float menu: it goes from the open home
            sServer.store.remove("customized", row -> "home_float_menu".equals(Json.str(row, "key")));
        }
        // A second fetch, with no callback, carries the removal to the open screen, and the same
        // floatMenu view is expected to hide.
        CommonDataWebService.getInstance().postCustomizedData(true, CustomizedUtil.getInstance().getRequestBody(),
                null);
        await(() -> floatMenu.getVisibility() == View.GONE);

        // The first start has fetched and saved the ad; this waits until the saved data is one the
        // controller will display.
        await(() -> AppHelper.getInstance().getAdvertisingController()
                .isDisplayAD(SharedPreferencesUtils.getAdvertisingData(app)));
        launch = start(LaunchActivity.class, null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the splash
        // After the splash the launch web view holds the ad as a local file: HTML page.
        String shown = shadowOf((WebView) launch.findViewById(R.id.launch_web)).getLastLoadedUrl();
        assertTrue(shown, shown.startsWith("file:") && shown.endsWith(".html"));
        // Timeline: the splash ends within 2 s, at 4 s home has not started and by 5 s it has, so
        // the ad ends between 4 and 5 s of looper time.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(launch).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), nextStarted(launch).getComponent().getClassName());
    }
}
