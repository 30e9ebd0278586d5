/*
 * Exercises the navigation screens on top of TripsTestBase, which supplies the car id mCid and its
 * trips. Destination lists are always reached through NavigationActivity's search box. One test
 * types a place, picks the single suggestion, confirms the route and checks that navigation starts
 * and history records the place. Another checks that history keeps an entry without a city. A
 * third sets home, which is stored in navi_addrs with type 0, then with a simulated location
 * checks the home travel time. It also saves a frequent address from the car's trip end points and
 * deletes it again.
 */
package cn.obnotra.iov.app.navi;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import cn.obnotra.iov.app.car.track.TripsTestBase;
import cn.obnotra.iov.app.navi.confirmdest.NavigationDestListActivity;
import cn.obnotra.iov.app.navi.confirmroute.ConfirmRouteActivity;
import cn.obnotra.iov.app.navi.inputdest.InputDestActivity;
import cn.obnotra.iov.app.navi.mostusedaddr.MostUsedAddrActivity;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.navi.setaddr.SetAddrActivity;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.amap.api.navi.AmapNaviPage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

public class NavigationTest extends TripsTestBase {

    /**
     * Every call opens a fresh NavigationActivity for mCid with an empty PageInfo and follows its
     * search box to a new destination list.
     */
    private NavigationDestListActivity openDestinations() {
        NavigationActivity navigation = start(NavigationActivity.class,
                NavigationActivity.newIntent(RuntimeEnvironment.getApplication(), new PageInfo(), mCid));
        click(navigation, R.id.search_input);
        return open(navigation, NavigationDestListActivity.class);
    }

    /** A destination typed, picked among the places suggested, its route confirmed, navigation started. */
    @Test
    public void typedDestinationIsNavigatedTo() {
        NavigationDestListActivity destinations = openDestinations();
        click(destinations, R.id.search_input);
        InputDestActivity input = open(destinations, InputDestActivity.class);
        ((EditText) input.findViewById(R.id.search_input)).setText("世界之窗");
        RecyclerView places = (RecyclerView) input.findViewById(R.id.content_list);
        // Waits until the adapter has been replaced by a PoiSearchAdapter holding exactly one
        // suggestion, so a result of the typed query is clicked rather than an earlier list.
        await(() -> places.getAdapter() instanceof PoiSearchAdapter && places.getAdapter().getItemCount() == 1);
        row(places, 0).performClick();
        ConfirmRouteActivity route = open(input, ConfirmRouteActivity.class);
        // History is read after the pick; index 0 must hold the place just chosen.
        assertEquals("世界之窗", NavSearchHistoryController.getSearchHistoryList(input).get(0).address);
        // Either layout is accepted, because the screen shows one or the other depending on the
        // routes found.
        await(() -> ViewUtils.isVisible(route.findViewById(R.id.more_route_layout))
                || ViewUtils.isVisible(route.findViewById(R.id.single_route_layout)));
        // assertNotSame compares identities, so starting navigation must hand over a new params
        // object; re-sending the same object would fail.
        Object before = AmapNaviPage.getInstance().getLastParams();
        click(route, R.id.start_navi_btn);
        assertNotSame(before, AmapNaviPage.getInstance().getLastParams());
    }

    /** A recent place picked without a city is still listed, and so is the one before it. */
    @Test
    public void recentPlaceWithoutCityIsKept() {
        Context app = RuntimeEnvironment.getApplication();
        NavSearchHistoryController.addNavSearchHistoryData(app, new NaviAddrInfo(0, "世界之窗", 22.53, 113.97, "深圳", "深圳", "", 0));
        // The second place has null city fields; both entries must remain, so the size is 2.
        NavSearchHistoryController.addNavSearchHistoryData(app, new NaviAddrInfo(0, "欢乐谷", 22.54, 113.98, null, null, "", 0));
        assertEquals(2, NavSearchHistoryController.getSearchHistoryList(app).size());
    }

    /** Home set from a place suggested; a place the car often goes to saved, then deleted. */
    @Test
    public void homeAndMostUsedAddressesAreKeptOnTheServer() {
        NavigationDestListActivity destinations = openDestinations();
        RecyclerView rows = (RecyclerView) destinations.findViewById(R.id.content_list);
        // At least four rows must be bound before rows 1 and 0 are used; row 1 holds the home
        // button and row 0 the edit button.
        await(() -> rows.getAdapter().getItemCount() >= 4);
        row(rows, 1).findViewById(R.id.home_view).performClick();
        SetAddrActivity setHome = open(destinations, SetAddrActivity.class);
        ((EditText) setHome.findViewById(R.id.search_input)).setText("世界之窗");
        RecyclerView places = (RecyclerView) setHome.findViewById(R.id.content_list);
        await(() -> places.getAdapter().getItemCount() == 1);
        row(places, 0).performClick();
        // SetAddrActivity finishes itself once the address is saved, so the server row is read
        // only after that.
        await(setHome::isFinishing);
        JsonObject home = row("navi_addrs", "cid", mCid);
        assertEquals("世界之窗", home.get("address").getAsString());
        assertEquals(0, home.get("type").getAsInt());

        // Away from home the list shows the way home, and none to the company, which is not set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.6095);
        here.setLongitude(114.0290);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        // A second destination list is opened; the first one, rows, is still used below.
        RecyclerView again = (RecyclerView) openDestinations().findViewById(R.id.content_list);
        await(() -> row(again, 1) != null && row(again, 1).findViewById(R.id.go_home_use_time).isShown());
        assertFalse(row(again, 1).findViewById(R.id.go_company_use_time).isShown());

        // Back in the first destination list, its edit button leads to MostUsedAddrActivity.
        row(rows, 0).findViewById(R.id.edit).performClick();
        MostUsedAddrActivity mostUsed = open(destinations, MostUsedAddrActivity.class);
        RecyclerView addresses = (RecyclerView) mostUsed.findViewById(R.id.content_list);
        // The heading and the two places where the car's trips ended; none saved yet.
        await(() -> addresses.getAdapter().getItemCount() == 3);
        // Row 0 is the heading, so row 1 is the first place; its button saves it, which shows up
        // as a type "2" row in navi_addrs.
        row(addresses, 1).findViewById(R.id.addr_op_btn).performClick();
        await(() -> sServer.store.find("navi_addrs", "type", "2").size() == 1);
        // After saving, the list is rebuilt; the test waits until row 0 carries a button and taps
        // it to remove the saved place again.
        await(() -> row(addresses, 0) != null && row(addresses, 0).findViewById(R.id.addr_op_btn) != null);
        row(addresses, 0).findViewById(R.id.addr_op_btn).performClick();
        await(() -> sServer.store.find("navi_addrs", "type", "2").isEmpty());
    }
}
