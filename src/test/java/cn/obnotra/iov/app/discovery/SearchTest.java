/*
 * Exercises search reached from the life tab. In the first test, the feed's first row opens
 * SearchAllActivity, whose "lake" query must list the matching user and event and leave out a user
 * whose name doesn't match. Its per-kind "more" rows open DiscoverySearchResultActivity, where a
 * user search finds the user, and a group search with no groups seeded shows the empty suggestion.
 * The second test refreshes a result list and checks, through the static mSearchAllData, that the
 * single seeded topic is held once.
 */
package cn.obnotra.iov.app.discovery;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import cn.obnotra.iov.app.discovery.activity.DiscoverySearchResultActivity;
import cn.obnotra.iov.app.discovery.carloopers.search.SearchAllActivity;
import cn.obnotra.iov.app.discovery.life.widget.PullToRefreshAutoLoadRecyclerView;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchTest extends DiscoveryTestBase {

    /**
     * Lays out the result RecyclerView on every call, so rows bound since the last pass are
     * visible to shows; each await calls it again on every poll.
     */
    private static RecyclerView list(android.app.Activity a) {
        RecyclerView rv = ((PullToRefreshRecyclerView) a.findViewById(R.id.id_recycler)).getRefreshableView();
        layOut(rv);
        return rv;
    }

    /** The search bar of the life tab searches users, events and topics; "more" lists one kind. */
    @Test
    public void searchAllKindsThenMore() {
        JsonObject lake = addUser("Lakeside Lee");
        addUser("Other");
        addEvent(lake, "Lake drive", 1, Json.now());
        addTopic(lake, "The lake road is open", Json.now());

        DiscoveryHost host = discoveryTab(0);
        RecyclerView feed = ((PullToRefreshAutoLoadRecyclerView) host.findViewById(R.id.recycler_view)).getRefreshableView();
        // Layout runs inside the wait because a view holder for position 0 only exists after a
        // layout pass; position 0 of the feed is the entry that opens search.
        await(() -> { layOut(feed); return feed.findViewHolderForAdapterPosition(0) != null; });
        feed.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent searchIntent = nextStarted(host);
        assertEquals(SearchAllActivity.class.getName(), searchIntent.getComponent().getClassName());

        SearchAllActivity search = start(SearchAllActivity.class, searchIntent);
        ((EditText) search.findViewById(R.id.search_input)).setText("lake");
        click(search, R.id.search_btn);
        await(() -> { list(search); return shows(search, "Lake drive"); });
        assertTrue(shows(search, "Lakeside Lee"));
        // "Other" contains no "lake", so the query must have filtered it out.
        assertFalse(shows(search, "Other"));

        // The "more" row for users; its screen gets its own query, here "lee".
        click(search, R.id.carlooper_layout);
        Intent more = nextStarted(search);
        assertEquals(DiscoverySearchResultActivity.class.getName(), more.getComponent().getClassName());
        DiscoverySearchResultActivity result = start(DiscoverySearchResultActivity.class, more);
        ((EditText) result.findViewById(R.id.search_input)).setText("lee");
        click(result, R.id.search_btn);
        await(() -> { list(result); return shows(result, "Lakeside Lee"); });
        // "Lake drive" holds no "lee", so it must not be listed.
        assertFalse(shows(result, "Lake drive"));

        // Clicked on the first search screen again; no group was seeded, so the group list can
        // only show its empty suggestion.
        click(search, R.id.group_layout);
        DiscoverySearchResultActivity groups = start(DiscoverySearchResultActivity.class, nextStarted(search));
        ((EditText) groups.findViewById(R.id.search_input)).setText("lee");
        click(groups, R.id.search_btn);
        await(() -> shows(groups, groups.getString(R.string.empty_data_suggest_group)));
    }

    /** Pulling the search results down reloads them, and each topic is listed once. */
    @Test
    public void pullDownListsEachTopicOnce() {
        JsonObject kim = addUser("Kim");
        addTopic(kim, "Harbour parking is free", Json.now());
        SearchAllActivity search = start(SearchAllActivity.class, null);
        ((EditText) search.findViewById(R.id.search_input)).setText("harbour");
        click(search, R.id.search_btn);
        await(() -> { list(search); return shows(search, "Harbour parking is free"); });
        PullToRefreshRecyclerView pull = search.findViewById(R.id.id_recycler);
        pull.setRefreshing();
        await(() -> !pull.isRefreshing());
        // mSearchAllData is static and shared with the screen. One topic was seeded, so a size of
        // 1 after the refresh means the reload did not add a second copy.
        assertEquals(1, SearchAllActivity.mSearchAllData.topicList.size());
    }
}
