/*
 * Drives the life tab of the discovery screen against the test server. It seeds one user with an
 * older event and a newer topic and waits for the feed to show both. It then adds a still newer
 * topic and runs a pull-from-start refresh, expecting that topic plus the refresh-here marker and
 * no no-new notice.
 */
package cn.obnotra.iov.app.discovery;

import android.support.v7.widget.RecyclerView;

import cn.obnotra.iov.app.discovery.life.widget.PullToRefreshAutoLoadRecyclerView;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;

import cn.obnotra.iov.standin.Json;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LifeFeedTest extends DiscoveryTestBase {

    /** The life tab shows events and topics from the server; pull down puts new ones on top. */
    @Test
    public void lifeFeedLoadsAndRefreshes() {
        JsonObject ann = addUser("Ann");
        long now = Json.now();
        addEvent(ann, "Lake drive", 1, now - 100);
        // The topic is 50 after the event and "Fresh news" is at now, so the later refresh always
        // has something newer than everything already loaded.
        addTopic(ann, "Washed my car today", now - 50);

        DiscoveryHost host = discoveryTab(0);
        PullToRefreshAutoLoadRecyclerView list = host.findViewById(R.id.recycler_view);
        RecyclerView rv = list.getRefreshableView();
        // Waits for the adapter to exist and hold at least five items before layout; checking text
        // any earlier could run before the first load arrives.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 5);
        layOut(rv);
        assertTrue(shows(host, "Washed my car today"));
        assertTrue(shows(host, "Lake drive"));

        addTopic(ann, "Fresh news", now);
        // PULL_FROM_START makes setRefreshing run the top refresh, not the load-more end.
        list.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
        list.setRefreshing();
        await(() -> !list.isRefreshing());
        layOut(rv);
        assertTrue(shows(host, "Fresh news"));
        assertTrue(shows(host, host.getString(R.string.life_refresh_here)));
        assertFalse(shows(host, host.getString(R.string.life_refresh_no_new)));
    }
}
