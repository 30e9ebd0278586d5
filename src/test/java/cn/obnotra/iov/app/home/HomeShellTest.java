package cn.obnotra.iov.app.home;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import cn.obnotra.iov.app.LaunchActivity;
import cn.cstonline.peldeno3.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class HomeShellTest extends HomeTestBase {

    /** Job 1: a signed-in start opens home with its three tabs and the menu drawer; tabs switch. */
    @Test
    public void homeOpensWithTabsAndDrawer() {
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
        await(() -> {
            click(main, R.id.home_map_back_btn);
            return main.findViewById(R.id.home_main_map).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, main.findViewById(R.id.home_map_all_screen_layout).getVisibility());

        click(main, R.id.home_menu_btn);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer_layout);
        await(() -> {
            drawer.computeScroll(); // the slide advances as the drawer is drawn
            return drawer.isDrawerOpen(GravityCompat.START);
        });

        click(main, R.id.main_tab_mall);
        assertEquals(MainActivity.TAB_MALL, pager.getCurrentItem());
        click(main, R.id.main_tab_discovery);
        assertEquals(MainActivity.TAB_DISCOVERY, pager.getCurrentItem());
        assertNotNull(main.findViewById(R.id.find_pager));
    }
}
