/*
 * Covers topics end to end against the test server's store. The first test publishes a topic,
 * finds it in the feed, the detail screen, its tag's list and my topics, then praises and comments
 * on it and deletes both through bottom menus and confirm dialogs. Other tests quote a trip picked
 * through the track screens, leave detail right after sending a comment, and check that camera
 * photos taken after a preview delete get distinct paths. The helpers pick menu rows, press dialog
 * buttons and pass activity results between screens the test started itself. Every read of
 * sServer.store holds the store's lock.
 */
package cn.obnotra.iov.app.discovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.ApplicationInitService;
import cn.obnotra.iov.app.car.track.TrackDetailActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.car.track.TrackPrivateDeclareActivity;

import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.life.widget.PullToRefreshAutoLoadRecyclerView;
import cn.obnotra.iov.app.discovery.topic.MyTopicActivity;
import cn.obnotra.iov.app.discovery.topic.PublisTopicPreviewPhotoActivity;
import cn.obnotra.iov.app.discovery.topic.PublishTopicActivity;
import cn.obnotra.iov.app.discovery.topic.TopicDetailActivity;
import cn.obnotra.iov.app.discovery.topic.TopicListActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TopicsTest extends DiscoveryTestBase {

    /** Rows of table whose key holds value. */
    private static int count(String table, String key, String value) {
        synchronized (sServer.store) {
            return sServer.store.find(table, key, value).size();
        }
    }

    /** Picks an entry of the bottom menu that is showing. */
    static void chooseMenu(String text) {
        // The latest dialog is taken to be the menu; its first RecyclerView, found depth-first,
        // holds the entries.
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView rows = (RecyclerView) findRecycler(menu.getWindow().getDecorView());
        layOut(rows);
        View row = findText(rows, text, false);
        // The matched text view may not own the listener, so the loop climbs to the first ancestor
        // that has one, which is the row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /**
     * Depth-first search in child order, returning the first RecyclerView or null when the tree
     * holds none.
     */
    private static RecyclerView findRecycler(android.view.View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * The store counts checked after each call show that the negative button of these alerts is
     * the one that carries out the delete.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /** Publish, read in the feed and the tag's list, praise, comment and delete, my topics. */
    @Test
    public void publishCommentPraiseDelete() {
        DiscoveryHost host = discoveryTab(0);
        ActivityNav.discovery().startPublishTopic(host, null, 0, host.getPageInfo());
        Intent publishIntent = nextStarted(host);
        assertEquals(PublishTopicActivity.class.getName(), publishIntent.getComponent().getClassName());
        PublishTopicActivity publish = start(PublishTopicActivity.class, publishIntent);
        ((EditText) publish.findViewById(R.id.topic_content_et)).setText("New tyres #cars#");
        click(publish, R.id.header_right_title);
        // The publish screen finishing marks the post done; the count then expects exactly one
        // stored row, so a double submit would fail.
        await(publish::isFinishing);
        assertEquals(1, count("topics", "subcontent", "New tyres #cars#"));

        RecyclerView feed = ((PullToRefreshAutoLoadRecyclerView) host.findViewById(R.id.recycler_view)).getRefreshableView();
        ((cn.obnotra.iov.app.discovery.life.LifeFragment) host.tab).manualRefresh();
        await(() -> { layOut(feed); return shows(host, "New tyres #cars#"); });
        clickText(host, "New tyres #cars#");
        Intent detailIntent = nextStarted(host);
        assertEquals(TopicDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        TopicDetailActivity detail = start(TopicDetailActivity.class, detailIntent);
        RecyclerView rows = detail.findViewById(R.id.details_list);
        await(() -> { layOut(rows); return shows(detail, "New tyres #cars#"); });

        click(detail, R.id.thumb_up_number_tv);
        // Praise is confirmed in the store: the topic's zans array must hold exactly one entry.
        await(() -> { synchronized (sServer.store) { return Json.arr(sServer.store.first("topics", "subcontent", "New tyres #cars#"), "zans").size() == 1; } });
        ((EditText) detail.findViewById(R.id.message_send_tv)).setText("Which brand?");
        click(detail, R.id.comments_send_btn);
        await(() -> { layOut(rows); return shows(detail, "Which brand?"); });

        // The tag's list and my topics and comments hold it.
        HashMap<String, String> tag = new HashMap<>();
        tag.put("type", "6");
        // The label matches the tag in the content, so the tag's list must include the topic.
        tag.put("label", "cars");
        ActivityNav.discovery().startTopicList(detail, "cars", tag, detail.getPageInfo());
        TopicListActivity byTag = start(TopicListActivity.class, nextStarted(detail));
        RecyclerView tagList = ((PullToRefreshRecyclerView) byTag.findViewById(R.id.topic_list_view)).getRefreshableView();
        await(() -> { layOut(tagList); return shows(byTag, "New tyres #cars#"); });
        // Started directly with a plain intent; the check searches the whole window, since it
        // doesn't go through a known list id.
        MyTopicActivity mine = start(MyTopicActivity.class, new Intent(detail, MyTopicActivity.class));
        await(() -> findText(mine.getWindow().getDecorView(), "New tyres #cars#", false) != null);

        // My comment goes on a long press, then the topic from its menu.
        await(() -> { layOut(rows); return findText(rows, "Which brand?", false) != null; });
        View comment = findText(rows, "Which brand?", false);
        // Only some ancestor of the comment text takes long presses, so the loop climbs until it
        // finds that row.
        while (!comment.isLongClickable()) {
            comment = (View) comment.getParent();
        }
        comment.performLongClick();
        chooseMenu(detail.getString(R.string.delete));
        confirm();
        await(() -> count("comments", "content", "Which brand?") == 0);
        // Menu for the topic itself; deleting it must also close the detail screen.
        click(detail, R.id.operate_btn);
        chooseMenu(detail.getString(R.string.delete));
        confirm();
        await(() -> count("topics", "subcontent", "New tyres #cars#") == 0);
        await(detail::isFinishing);
        assertTrue(detail.isFinishing());
    }

    /** A comment quoting a trip of my car picked on the trip screens goes with the trip. */
    @Test
    public void commentQuotesTrip() {
        JsonObject topic = addTopic(me, "Road trip", Json.now());
        synchronized (sServer.store) {
            // A car owned by me must exist in the app's car data, or the trip screens have no car
            // to list trips for; it is fetched and saved before detail opens.
            sServer.store.add("cars", Json.obj("cid", "c8", "uid", uid(me), "plate", "粤B12345", "name", "Blue",
                    "gid", "gc8", "bind", "1", "din", "Dc8", "dtype", "1", "onlined", 1));
        }
        boolean[] saved = new boolean[1];
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback() {
            @Override
            public void onSuccess(GetMyCarListTask.QueryParams q, Void v, GetMyCarListTask.ResJO r) {
                saved[0] = AppHelper.getInstance().getCarData().saveMyCarList(uid(me), r);
            }
        });
        // The callback sets the flag only once saveMyCarList reports success, so the wait covers
        // both the request and the save.
        await(() -> saved[0]);
        DiscoveryHost host = discoveryTab(0);
        ActivityNav.discovery().startTopicDetail(host, false, false, Json.str(topic, "subid"), host.getPageInfo());
        TopicDetailActivity detail = start(TopicDetailActivity.class, nextStarted(host));

        click(detail, R.id.quote_more_type_btn);
        click(detail, R.id.history_trace_btn);
        TrackPrivateDeclareActivity notice = start(TrackPrivateDeclareActivity.class, nextStarted(detail));
        click(notice, R.id.enter_track_now);
        TrackListActivity list = start(TrackListActivity.class, nextStarted(notice));
        ListView trips = ((PullToRefreshListView) list.findViewById(R.id.track_rule_list)).getRefreshListView();
        await(() -> trips.getAdapter().getCount() > 2);
        // The child index is the adapter position minus the first visible position, so with the
        // list at the top (first visible 0) position 1 is child 1; the wait for more than two
        // items ensures that row exists.
        trips.performItemClick(trips.getChildAt(1 - trips.getFirstVisiblePosition()), 1, 1);
        TrackDetailActivity trip = start(TrackDetailActivity.class, nextStarted(list));
        // The mileage text fills in once the trip details have loaded, so the trip is only picked
        // after that.
        await(() -> ((TextView) trip.findViewById(R.id.track_mile_tv)).length() > 0);
        click(trip, R.id.header_right_icon);
        await(trip::isFinishing);
        // Results go back down the chain in reverse order, trip to list, list to notice, notice to
        // detail, so detail ends up holding the picked trip.
        answer(list, trip);
        answer(notice, list);
        answer(detail, notice);

        // Sent with no typed text; the comment carries only the quoted trip.
        click(detail, R.id.comments_send_btn);
        await(() -> count("comments", "objid", Json.str(topic, "subid")) == 1);
        JsonObject quote;
        synchronized (sServer.store) {
            quote = Json.arr(sServer.store.first("comments", "objid", Json.str(topic, "subid")), "quote").get(0).getAsJsonObject();
        }
        // The stored comment's first quote must be a trip; its des text is then expected in the
        // detail list.
        assertEquals("historical_track", Json.str(quote.getAsJsonObject("data"), "type"));
        RecyclerView rows = detail.findViewById(R.id.details_list);
        await(() -> { layOut(rows); return findText(rows, Json.str(quote, "des")) != null; });
    }

    /** Leaving a topic right after sending a comment; the late reply must not crash. */
    @Test
    public void leaveRightAfterComment() {
        JsonObject topic = addTopic(me, "Night drive", Json.now());
        DiscoveryHost host = discoveryTab(0);
        ActivityNav.discovery().startTopicDetail(host, false, false, Json.str(topic, "subid"), host.getPageInfo());
        // Built through a controller so the test can pause, stop and destroy the screen itself.
        ActivityController<TopicDetailActivity> page = Robolectric.buildActivity(TopicDetailActivity.class, nextStarted(host)).setup();
        ((EditText) page.get().findViewById(R.id.message_send_tv)).setText("See you");
        page.get().findViewById(R.id.comments_send_btn).performClick();
        // The screen is gone before the server's reply comes back.
        page.pause().stop().destroy();
        await(() -> count("comments", "content", "See you") == 1);
        // The stored comment's reply still has to reach the left screen.
        long end = System.currentTimeMillis() + 1000;
        // Waits a full second of wall time so the late reply is handled after destroy; the test
        // passes only if nothing throws meanwhile.
        await(() -> System.currentTimeMillis() > end);
    }

    /** A camera photo taken after one was deleted in the preview gets a file of its own. */
    @Test
    public void cameraPhotoAfterPreviewDelete() {
        // As on a device, the application's init service sets up the files the camera writes.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (ApplicationInitService.class.getName().equals(i.getComponent().getClassName())) {
                Robolectric.buildService(ApplicationInitService.class, i).create().startCommand(0, 1);
            }
        }
        await(() -> TempFileProvider.CONTENT_URI_CROP_IMAGE != null);
        PublishTopicActivity publish = start(PublishTopicActivity.class, new Intent(RuntimeEnvironment.getApplication(), PublishTopicActivity.class));
        shoot(publish);
        shoot(publish);
        shoot(publish);
        // Three photos are held here; dropping the first stands for deleting it in the preview
        // screen.
        ArrayList<String> kept = previewPaths(publish);
        kept.remove(0);
        // The preview's result hands back the kept list, the same way the preview screen would.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PublisTopicPreviewPhotoActivity.EXTRA_PATHS, kept));
        shoot(publish);
        // With paths a, b and c, deleting a leaves b and c; the fourth photo must take a new path
        // d, giving 3 distinct values, while reusing b or c would give 2.
        assertEquals(3, new HashSet<>(previewPaths(publish)).size());
    }

    private static void shoot(PublishTopicActivity publish) {
        click(publish, R.id.add_camera_btn);
        // Answers the camera request with OK and no data intent.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    }

    /** The photo paths the publish screen hands its preview, opened from the first photo. */
    private static ArrayList<String> previewPaths(PublishTopicActivity publish) {
        ((LinearLayout) publish.findViewById(R.id.topic_photos_layout)).getChildAt(0).performClick();
        // Peek leaves the preview request pending, so the later receiveResult can still take it
        // with getNextStartedActivityForResult.
        return new ArrayList<>(shadowOf(publish).peekNextStartedActivityForResult().intent
                .getStringArrayListExtra(PublisTopicPreviewPhotoActivity.EXTRA_PATHS));
    }

    /** Hands the result child set to parent, which started child for a result. */
    private static void answer(Activity parent, Activity child) {
        // Consumes the parent's pending request and replays the child's result code and intent on
        // it; idling the main looper lets the work the result posts run before the next step.
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }
}
