/*
 * Drives the car app flow end to end against the in-process server: a car is seeded, home opens on
 * it, the end drawer's store leads to the full app list, one app is added there, and the home
 * strip then shows and opens it. Each cell is checked by creating and binding a holder through the
 * adapter directly, so the test reads the content of a given position rather than whatever the
 * list has laid out. Started activities are read off the shadow of the activity that launched
 * them, which removes each intent as it is read.
 */
package cn.obnotra.iov.app.home;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.applicationopen.CarAppListActivity;
import cn.obnotra.iov.app.home.map.CarAppAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class CarAppStoreTest extends HomeTestBase {

    /** The app store (drawer, then all apps) adds an app to the car; the strip shows it with the
     *  car's value and opens it through CarAppUtils.openCarApp. */
    @Test
    public void addedAppShowsOnTheStripAndOpens() {
        String cid = Json.str(addCar("Blue"), "cid");
        MainActivity main = home();
        TextView title = (TextView) main.findViewById(R.id.home_title_tv);
        // Waiting for the car's name in the title ties the checks that follow to the seeded car.
        await(() -> "Blue".equals(title.getText().toString()));
        RecyclerView strip = (RecyclerView) main.findViewById(R.id.car_app_recyclerview);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(1, strip.getAdapter().getItemCount()); // just the "more" cell

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer_layout);
        drawer.openDrawer(GravityCompat.END);
        RecyclerView store = (RecyclerView) main.findViewById(R.id.app_store_list);
        // computeScroll is called on each poll to move the drawer's slide along; the store has
        // loaded once it holds more than the header at position 0.
        await(() -> {
            drawer.computeScroll();
            return store.getAdapter().getItemCount() > 1;
        });
        RecyclerView.ViewHolder header = store.getAdapter().onCreateViewHolder(store, 0);
        store.getAdapter().onBindViewHolder(header, 0);
        click(header.itemView.findViewById(R.id.app_all_btn));
        Intent all = shadowOf(main).getNextStartedActivity();
        assertEquals(cid, IntentExtra.getCarId(all));

        CarAppListActivity list = start(CarAppListActivity.class, all);
        RecyclerView apps = ((PullToRefreshRecyclerView) list.findViewById(R.id.app_list_recyclerView)).getRefreshableView();
        await(() -> apps.getAdapter().getItemCount() == 7);
        RecyclerView.ViewHolder first = apps.getAdapter().onCreateViewHolder(apps, 0);
        apps.getAdapter().onBindViewHolder(first, 0);
        assertEquals("Car state", ((TextView) first.itemView.findViewById(R.id.tv_app_name)).getText().toString());
        // Adding is confirmed on the server before the strip is checked, so a failure points at
        // the add and not at the strip's refresh.
        click(first.itemView.findViewById(R.id.btn_application_status));
        await(() -> serverRow("car_apps", "cid", cid) != null);

        // the strip shows the added app, with the car's fuel from the server
        await(() -> strip.getAdapter().getItemCount() == 2);
        CarAppAdapter adapter = (CarAppAdapter) strip.getAdapter();
        // Each poll binds a fresh cell, since a view bound once keeps its old text; the content
        // view is null-checked because it may be absent until the app's data is bound.
        await(() -> "38".equals(bound(strip, adapter).findViewById(R.id.app_icon_content) == null ? null
                : ((TextView) bound(strip, adapter).findViewById(R.id.app_icon_content)).getText().toString()));
        View cell = bound(strip, adapter);
        assertEquals("Car state", ((TextView) cell.findViewById(R.id.id_app_text)).getText().toString());
        click(cell);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("cn.obnotra.iov.app.car.OtherCarHomeActivity", opened.getComponent().getClassName());
        assertEquals(cid, IntentExtra.getCarId(opened));
    }

    /**
     * Creates a holder of position 0's own view type, so the matching layout is inflated, binds it
     * and returns a new view on every call.
     */
    private static View bound(RecyclerView strip, CarAppAdapter adapter) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(strip, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }
}
