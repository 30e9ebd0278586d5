/*
 * Tests the car friends tab under discovery: owners listed near me, the women-only filter, cached
 * rows shown on a fresh start before the server answers, the list opened from a label, and a row
 * rebound to another user. Rows are found by laying out the list and searching its text, so each
 * check repeats layOut inside await until the adapter has bound the rows.
 */
package cn.obnotra.iov.app.discovery;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.carloopers.CarlooperDataUtil;
import cn.obnotra.iov.app.discovery.carloopers.CarlooperListActivity;
import cn.obnotra.iov.app.discovery.carloopers.CarloopersFragment;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CarFriendsTest extends DiscoveryTestBase {

    /**
     * Unwraps the RecyclerView from its pull-to-refresh wrapper; the tab and the label list share
     * this id.
     */
    private static RecyclerView list(android.app.Activity a) {
        return ((PullToRefreshRecyclerView) a.findViewById(R.id.id_recycler)).getRefreshableView();
    }

    /** Car owners near me, the women-only filter, the cache shown first, a list by label. */
    @Test
    public void carFriendsWithFilterCacheAndLabel() {
        JsonObject ann = addUser("Ann"), bea = addUser("Bea");
        // Sex 2 is the value the women filter keeps, as the steps below show: Bea stays and Ann
        // goes.
        bea.addProperty("sex", 2);
        synchronized (sServer.store) {
            sServer.store.add("cars", Json.obj("cid", "c1", "uid", uid(me), "tid", "t9", "name", "Mine"));
            // Ann's car shares tid t9 with mine, which gives her the "Same car" label checked
            // later.
            sServer.store.add("cars", Json.obj("cid", "c2", "uid", uid(ann), "tid", "t9", "name", "Twin"));
        }
        DiscoveryHost host = discoveryTab(1);
        await(() -> { layOut(list(host)); return shows(host, "Ann"); });
        assertTrue(shows(host, "Bea"));

        CarLooperFilter women = new CarLooperFilter();
        women.mType = CarLooperFilter.CarlooperSearchType.WOMAN;
        // The filter is saved to preferences before manualRefresh, which reloads the list with it.
        SharedPreferencesUtils.saveCarLooperFilter(host, women);
        ((CarloopersFragment) host.tab).manualRefresh();
        await(() -> { layOut(list(host)); return !shows(host, "Ann"); });
        assertTrue(shows(host, "Bea"));

        // The next start shows the cached rows of this filter before the server answers.
        String key = SharedPreferencesUtils.getCarLooperFilterString(host);
        // Waits until the cache under this filter's key holds one row, Bea's.
        await(() -> CarlooperDataUtil.getInstance().getLocalData(key).size() == 1);
        synchronized (sServer.store) {
            // The name changes only on the server, so the new host must first show the cached
            // "Bea" and then the server's "Renamed".
            bea.addProperty("nickname", "Renamed");
        }
        DiscoveryHost again = Robolectric.buildActivity(DiscoveryHost.class,
                new Intent(host, DiscoveryHost.class).putExtra("tab", 1)).create().get();
        layOut(list(again));
        assertTrue(findText(list(again), "Bea", false) != null);
        await(() -> { layOut(list(again)); return findText(list(again), "Renamed", false) != null; });

        // Ann drives the same model as me: her "Same car" label lists such owners.
        SharedPreferencesUtils.saveCarLooperFilter(host, new CarLooperFilter());
        // An empty filter is saved first, so this tab lists everyone again.
        DiscoveryHost all = discoveryTab(1);
        await(() -> { layOut(list(all)); return shows(all, "Same car"); });
        clickText(all, "Same car");
        Intent byLabel = nextStarted(all);
        assertEquals(CarlooperListActivity.class.getName(), byLabel.getComponent().getClassName());
        CarlooperListActivity sameCar = start(CarlooperListActivity.class, byLabel);
        await(() -> { layOut(list(sameCar)); return shows(sameCar, "Ann"); });
        // Bea has no such label, so she is not in this list.
        assertFalse(shows(sameCar, "Renamed"));

        // Ann's row, with its label, rebound to Bea (no labels) keeps no label of Ann's.
        RecyclerView rows = list(all);
        await(() -> { layOut(rows); return findText(rows, "Renamed", false) != null; });
        RecyclerView.ViewHolder annRow = rows.findContainingViewHolder(findText(rows, "Same car", false));
        // Binds Ann's holder, which carries a label, at Bea's position; the adapter must clear
        // labels left over from the previous bind.
        rows.getAdapter().bindViewHolder(annRow, rows.findContainingViewHolder(findText(rows, "Renamed", false)).getAdapterPosition());
        assertEquals(0, ((ViewGroup) annRow.itemView.findViewById(R.id.label_layout)).getChildCount());
    }
}
