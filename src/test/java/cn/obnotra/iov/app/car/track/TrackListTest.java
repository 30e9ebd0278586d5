/*
 * Exercises the trip list pages against the in-process server. openList has the navigator start
 * TrackListActivity for the test's car. Each test then follows the chain of pages with open, which
 * reads the intent the previous page started, and feeds results back with answer. Outcomes are
 * checked both in the list adapters and in the server's store rows. The tests cover renaming,
 * deleting, merging, collecting, searching by place with history, and the gesture password guard
 * and its creation. One test checks TrackDetailUtils.getMergeRangePoints on its own, and draw
 * turns cell numbers into touch events on a 900×900 pattern view.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.obnotra.iov.app.car.track.data.TrackDetailUtils;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.AES;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.haibison.android.lockpattern.widget.LockPatternView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrackListTest extends TripsTestBase {

    /**
     * The list is started with the DAY_REPORT start type and an empty PageInfo, the same way
     * TrackReplayTest starts it.
     */
    private TrackListActivity openList() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.car().startTrackListActivity(home, mCid, 0, TrackListActivity.StartType.DAY_REPORT, new PageInfo());
        return open(home, TrackListActivity.class);
    }

    /**
     * Each tab is a TrackListFragment found by its container id (all, merged, collected).
     */
    private static TrackListFragment tab(Activity list, int id) {
        return (TrackListFragment) list.getFragmentManager().findFragmentById(id);
    }

    private static ListView rows(Activity list, int id) {
        // mListView is a pull-to-refresh wrapper, and its rows live in the inner ListView. That
        // adapter holds two entries besides the trips, so counts here are written as trips + 2 and
        // the first trip sits at position 1.
        return tab(list, id).mListView.getRefreshListView();
    }

    /** The car's trips, newest first; one renamed, then one deleted. */
    @Test
    public void tripsAreListedRenamedAndDeleted() {
        TrackListActivity list = openList();
        ListView all = rows(list, R.id.all_fragment);
        // Two trips + 2; the first trip is at position 1.
        await(() -> all.getAdapter().getCount() == 2 + 2);
        // Newest first, so trip 1002 comes before 1001.
        assertEquals("1002", ((TrackListData) all.getItemAtPosition(1)).traceid);

        // getChildAt counts only visible children, so the position is offset by the first visible
        // position.
        all.getChildAt(1 - all.getFirstVisiblePosition()).findViewById(R.id.track_edit_name).performClick();
        EditTrackNameActivity edit = open(list, EditTrackNameActivity.class);
        ((EditText) edit.findViewById(R.id.edt_track_name)).setText("To work");
        click(edit, R.id.header_right_title);
        // The header's right title saves the name; the page finishes only after that succeeds.
        await(edit::isFinishing);
        // The edit's result must be handed back before the list shows the new name. The name is
        // also checked in the server's trip_edits row.
        answer(list, edit);
        assertEquals("To work", ((TrackListData) all.getItemAtPosition(1)).trackname);
        assertEquals("To work", row("trip_edits", "traceid", "1002").get("name").getAsString());

        // The header icon opens a menu dialog, and its item is found by its shown text.
        click(list, R.id.header_right_icon);
        clickText(dialog(), list.getString(R.string.delete_track));
        DeleteTrackActivity delete = open(list, DeleteTrackActivity.class);
        RecyclerView trips = (RecyclerView) delete.findViewById(R.id.track_list);
        await(() -> trips.getAdapter().getItemCount() == 2);
        // A RecyclerView has no child views until it is measured and laid out, and no frame runs
        // under Robolectric, so this is done by hand.
        trips.measure(0, 0);
        trips.layout(0, 0, 1000, 2000);
        // Child 1 is the second row, trip 1001, which the store then marks as deleted.
        trips.getChildAt(1).findViewById(R.id.track_delete_imb).performClick();
        clickText(dialog(), delete.getString(R.string.delete));
        await(() -> trips.getAdapter().getItemCount() == 1);
        answer(list, delete);
        // Back in the list after the result: one trip + 2, and 1002 is still the first trip.
        await(() -> all.getAdapter().getCount() == 1 + 2);
        assertEquals("1002", ((TrackListData) all.getItemAtPosition(1)).traceid);
        assertTrue(row("trip_edits", "traceid", "1001").get("deleted").getAsBoolean());
    }

    /** Two trips merged (picked, previewed, completed), the merged trip collected. */
    @Test
    public void tripsAreMergedAndCollected() {
        TrackListActivity list = openList();
        await(() -> rows(list, R.id.all_fragment).getAdapter().getCount() == 2 + 2);
        click(list, R.id.header_right_icon);
        clickText(dialog(), list.getString(R.string.merge_track));
        SelectTrackListActivity select = open(list, SelectTrackListActivity.class);
        ListView picks = (ListView) select.findViewById(R.id.track_list);
        await(() -> picks.getAdapter().getCount() == 2);
        // Both trips are picked before merging; the preview shows 23.6 as the merged mileage.
        picks.getChildAt(0).findViewById(R.id.track_select).performClick();
        picks.getChildAt(1).findViewById(R.id.track_select).performClick();
        click(select, R.id.merge_btn);
        TrackDetailActivity preview = open(select, TrackDetailActivity.class);
        await(() -> text(preview, R.id.track_mile_tv).equals("23.6"));
        click(preview, R.id.header_right_title);
        await(preview::isFinishing);
        // Results are handed back in reverse order of opening: preview to the select page, then
        // the select page to the list.
        answer(select, preview);
        answer(list, select);

        ListView merged = rows(list, R.id.merge_fragment);
        await(() -> merged.getAdapter().getCount() == 1 + 2);
        TrackListData trip = (TrackListData) merged.getItemAtPosition(1);
        // The merged trip's id must match the one the server stored in merged_trips for this car.
        assertEquals(row("merged_trips", "cid", mCid).get("traceid").getAsString(), trip.traceid);

        // Position 1 is the merged trip, offset to a visible child index as above.
        merged.performItemClick(merged.getChildAt(1 - merged.getFirstVisiblePosition()), 1, 1);
        TrackDetailActivity detail = open(list, TrackDetailActivity.class);
        await(() -> text(detail, R.id.track_mile_tv).equals("23.6"));
        // its points (which tell a merged trip) are drawn before it is collected
        await(() -> text(detail, R.id.begin_time_tv).startsWith("("));
        // The header icon collects the trip; success is judged by the toast text.
        click(detail, R.id.header_right_icon);
        await(() -> detail.getString(R.string.collect_success).equals(lastToast()));
        // The collect tab is opened to check that the collected trip appears there.
        click(list, R.id.car_track_collect);
        ListView collected = rows(list, R.id.collect_fragment);
        await(() -> collected.getAdapter().getCount() == 1 + 2);
        assertEquals(trip.traceid, ((TrackListData) collected.getItemAtPosition(1)).traceid);
    }

    /** A merged trip shown from its middle keeps the points of that part, not trimmed by the trip's start. */
    @Test
    public void mergedTripRangeFromItsMiddleKeepsItsPoints() {
        // Four points are built, the first two identical.
        List<TrackPoint> points = new ArrayList<>();
        for (double[] at : new double[][]{{22.5431, 114.0579}, {22.5431, 114.0579}, {22.5420, 114.0200}, {22.5402, 113.9446}}) {
            TrackPoint p = new TrackPoint();
            p.lat = at[0];
            p.lng = at[1];
            points.add(p);
        }
        // With arguments 50 and 100, the result must equal the last two points (indices 2 and 3)
        // in order, compared element by element by List.equals.
        assertEquals(points.subList(2, 4), TrackDetailUtils.getMergeRangePoints(50, 100, points));
    }

    /** Trips found by a place they passed, the place kept in the search history. */
    @Test
    public void tripsAreFoundByPlaceWithHistory() {
        // The phone's saved location gets a city before the list opens.
        GeoCodingAddressDO here = new GeoCodingAddressDO();
        here.addressCity = "深圳市";
        SharedPreferencesUtils.saveLocationData(RuntimeEnvironment.getApplication(), here);
        TrackListActivity list = openList();
        // The sub icon shows the search bar, and tapping its key field opens SearchTrackActivity.
        click(list, R.id.header_right_sub_icon);
        click(list, R.id.track_search_key);
        SearchTrackActivity search = open(list, SearchTrackActivity.class);
        ((EditText) search.findViewById(R.id.search_input)).setText("世界之窗");
        RecyclerView places = (RecyclerView) search.findViewById(R.id.search_list);
        // Exactly one place is suggested for the typed text.
        await(() -> places.getAdapter().getItemCount() == 1);
        // Laid out by hand so the suggestion row exists and can be clicked.
        places.measure(0, 0);
        places.layout(0, 0, 1000, 1000);
        places.getChildAt(0).performClick();
        // The chosen place returns to the list as the search key.
        answer(list, search);
        assertEquals("世界之窗", text(list, R.id.track_search_key));

        click(list, R.id.submit);
        SearchResultActivity result = open(list, SearchResultActivity.class);
        ListView found = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                result.findViewById(R.id.track_rule_list)).getRefreshListView();
        // Two trips found + 2 non-trip entries.
        await(() -> found.getAdapter().getCount() == 2 + 2);

        // A fresh search page started without an intent lists recent searches, and the one place
        // picked above is kept there.
        SearchTrackActivity again = start(SearchTrackActivity.class, null);
        RecyclerView recent = (RecyclerView) again.findViewById(R.id.recent_search_list);
        assertEquals(1, recent.getAdapter().getItemCount());
    }

    /** A track password set guards the list; a wrong pattern is refused, the right one opens it. */
    @Test
    public void trackPasswordGuardsTheList() {
        // Pattern 0-1-2-4 is encrypted with the app's AES helper. It is stored on the server (with
        // zero fails) and locally, so starting the list must go through the lock page first.
        String pass = new String(new AES().encrypt(RuntimeEnvironment.getApplication(), Arrays.asList(
                LockPatternView.Cell.of(0), LockPatternView.Cell.of(1), LockPatternView.Cell.of(2), LockPatternView.Cell.of(4))));
        synchronized (sServer.store) {
            sServer.store.add("gestures", Json.obj("uid", mUid, "pass", pass, "fails", 0));
        }
        AppHelper.getInstance().getUserInfoData().saveTracePassword(mUid, pass.getBytes());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.car().startTrackListActivity(home, mCid, 0, TrackListActivity.StartType.DAY_REPORT, new PageInfo());
        // With a password saved, the navigator starts LockPatternActivity instead of the list.
        LockPatternActivity lock = open(home, LockPatternActivity.class);
        LockPatternView view = (LockPatternView) lock.findViewById(R.id.lock_pattern_view);
        // The last cell differs from the saved pattern (5 instead of 4).
        draw(view, 0, 1, 2, 5);
        await(() -> text(lock, R.id.lock_pattern_tip_text).startsWith("Wrong pattern"));
        // A refused pattern starts nothing.
        assertTrue(shadowOf(lock).getNextStartedActivity() == null);

        draw(view, 0, 1, 2, 4);
        // The right pattern starts the list, carrying the same car id.
        TrackListActivity list = open(lock, TrackListActivity.class);
        assertEquals(mCid, IntentExtra.getCarId(list.getIntent()));
    }

    /** A new track password must have 4 dots and be drawn the same twice; then it is kept and the list opens. */
    @Test
    public void newTrackPasswordIsDrawnTwice() {
        Activity declare = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.common().startCreatePattern(declare, mCid, 0, TrackListActivity.StartType.DAY_REPORT, new PageInfo());
        LockPatternActivity lock = open(declare, LockPatternActivity.class);
        LockPatternView view = (LockPatternView) lock.findViewById(R.id.lock_pattern_view);
        // Two cells are fewer than the four needed, so the too-short tip shows.
        draw(view, 0, 1);
        assertEquals(lock.getString(R.string.lock_pattern_too_short), text(lock, R.id.lock_pattern_tip_text));
        // The first full draw is kept, and the second differs in its last cell, so the differ tip
        // shows.
        draw(view, 0, 1, 2, 5);
        draw(view, 0, 1, 2, 4);
        assertEquals(lock.getString(R.string.lock_pattern_differ), text(lock, R.id.lock_pattern_tip_text));
        // Drawn the same twice, the pattern is saved locally and on the server, and the list
        // opens.
        draw(view, 0, 1, 2, 5);
        draw(view, 0, 1, 2, 5);
        open(lock, TrackListActivity.class);
        assertTrue(AppHelper.getInstance().getUserInfoData().getTracePassword(mUid).isPasswordSetted());
        assertTrue(row("gestures", "uid", mUid).get("pass").getAsString().length() > 0);
    }

    /** Draws the cells on the pattern view with the finger (each cell is its grid square's centre). */
    private static void draw(LockPatternView view, int... cells) {
        // With an exact 900×900 size each cell is a 300 px square; cell n sits at column n % 3 and
        // row n / 3. Example: cell 5 gives column 2, row 1, centre (750, 450).
        view.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 900, 900);
        for (int i = 0; i < cells.length; i++) {
            float x = 150 + 300 * (cells[i] % 3), y = 150 + 300 * (cells[i] / 3);
            // The first cell gets ACTION_DOWN and later ones ACTION_MOVE, so all of them join one
            // stroke.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The UP ends the stroke; its position is not used as a cell.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
