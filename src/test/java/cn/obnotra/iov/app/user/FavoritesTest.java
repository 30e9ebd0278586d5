/*
 * Seeds two events organised by another user, of which only one lists the logged-in user among its
 * collectors. The favourites screen is opened on its events page and must list exactly that event.
 * The list lives in a fragment the pager creates, so it is found through the fragment manager and
 * polled until its adapter has data.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.user.favorites.FavoriteActivity;
import cn.obnotra.iov.app.user.favorites.FavoriteEventsFragment;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class FavoritesTest extends UserTestBase {

    /** The events tab lists the events I collected. */
    @Test
    public void collectedEventsAreListed() {
        JsonObject me = addUser("Ola");
        JsonObject host = addUser("Pat");
        JsonArray collects = new JsonArray();
        // collects holds the uids of users who collected the event. Only event 9001 gets this one.
        collects.add(Json.str(me, "uid"));
        long now = Json.now();
        synchronized (sServer.store) {
            // etime is 86400 after stime, so both events share the same window and differ only in
            // collectors.
            sServer.store.add("events", Json.obj("actid", "9001", "title", "Lake drive", "organizer", Json.str(host, "uid"),
                    "collects", collects, "ptime", now, "stime", now, "etime", now + 86400));
            sServer.store.add("events", Json.obj("actid", "9002", "title", "Hill climb", "organizer", Json.str(host, "uid"),
                    "collects", new JsonArray(), "ptime", now, "stime", now, "etime", now + 86400));
        }
        loginAs(me);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.discovery().startFavoriteActivity(from, null);
        FavoriteActivity favorites = start(FavoriteActivity.class, nextStarted(from));
        ViewPager pager = (ViewPager) favorites.findViewById(R.id.id_favorite_viewpager);
        // After the switch to page 3, the wait below looks for the events fragment's list.
        pager.setCurrentItem(3);
        RecyclerView[] events = new RecyclerView[1];
        await(() -> (events[0] = eventsList(favorites)) != null && events[0].getAdapter() != null
                && events[0].getAdapter().getItemCount() > 0);
        // Exactly 1 shows that event 9002, which no one collected, is left out.
        assertEquals(1, events[0].getAdapter().getItemCount());
    }

    /** The events tab's list. */
    private static RecyclerView eventsList(Activity favorites) {
        // Returns null until the events fragment exists and has a view, so await keeps polling.
        for (Fragment f : favorites.getFragmentManager().getFragments()) {
            if (f instanceof FavoriteEventsFragment && f.getView() != null) {
                return ((PullToRefreshRecyclerView) f.getView().findViewById(R.id.id_favorite_recycler)).getRefreshableView();
            }
        }
        return null;
    }
}
