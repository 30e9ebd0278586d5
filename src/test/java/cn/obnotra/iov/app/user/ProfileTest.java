/*
 * Tests the user's own profile flow under Robolectric. It seeds a user and one topic in the server
 * store and opens the home page through ActivityNav. It then checks the name, number and topic
 * count. In the news list, a topic deleted on the server and announced on the event bus leaves the
 * event row, whose tap opens its intro. On the edit page it uploads two album pictures and edits
 * the nickname and mood through CommonItemUserEditActivity results. The server keeps the old
 * values until the page's save is pressed.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.activity.ActivityIntroActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.user.news.LatestNewsActivity;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends UserTestBase {

    /**
     * My home page with my latest news; pictures added to the album; nickname and mood
     * edited and saved together.
     */
    @Test
    public void viewAndEditMyProfile() throws Exception {
        JsonObject me = addUser("Eve");
        String uid = loginAs(me);
        synchronized (sServer.store) {
            sServer.store.add("topics", Json.obj("subid", "5001", "uid", uid, "subtype", "1", "subcontent", "First drive",
                    "subtime", Json.now(), "pics", new JsonArray(), "labels", new JsonArray(), "zans", new JsonArray(),
                    "collects", new JsonArray(), "views", 0));
        }
        // A bare activity serves as the launch point, so nextStarted can read the intent that
        // startMyInfo started from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.user().startMyInfo(from, null, uid);
        FriendHomeActivity home = start(FriendHomeActivity.class, nextStarted(from));
        await(() -> "Eve".contentEquals(((TextView) home.findViewById(R.id.user_name)).getText()));
        assertEquals(Json.str(me, "peldeno"), ((TextView) home.findViewById(R.id.friend_home_peldenoNo)).getText().toString());

        // The count settles on "1" for the single seeded topic. The event is added only
        // afterwards, so it shows up in the news list (two items) but not in this number.
        await(() -> "1".contentEquals(((TextView) home.findViewById(R.id.dynamic_num)).getText()));
        synchronized (sServer.store) {
            sServer.store.add("events", Json.obj("actid", "5002", "acttype", 1, "title", "Night drive", "organizer", uid,
                    "ptime", Json.now() - 3600, "stime", Json.now(), "etime", Json.now() + 86400));
        }
        click(home, R.id.friend_info_dynamic);
        LatestNewsActivity news = start(LatestNewsActivity.class, nextStarted(home));
        RecyclerView newsList = ((PullToRefreshRecyclerView) news.findViewById(R.id.id_news_recycler)).getRefreshableView();
        await(() -> newsList.getAdapter() != null && newsList.getAdapter().getItemCount() == 2);
        // with the topic above it deleted (on the server, then the event its delete posts), a tap on the event opens it
        await(() -> newsList.findViewHolderForAdapterPosition(1) != null);
        synchronized (sServer.store) {
            sServer.store.remove("topics", row -> "5001".equals(Json.str(row, "subid")));
        }
        // The row is removed both in the store and by the delete event the app posts, which is
        // what the list reacts to. Waiting for no pending adapter updates makes position 0 the
        // event's holder before it is clicked.
        EventBusManager.global().post(new TopicInfoEvent(TopicInfoEvent.VALUE_EVENT_TYPE_DELETE, "5001"));
        await(() -> newsList.getAdapter().getItemCount() == 1 && !newsList.hasPendingAdapterUpdates());
        newsList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intro = shadowOf(news).getNextStartedActivity();
        // Comparing against null instead of dereferencing makes a missing start fail this
        // assertion, and the next line checks that actid 5002 travels as a long extra.
        assertEquals(ActivityIntroActivity.class.getName(), intro == null ? null : intro.getComponent().getClassName());
        assertEquals(5002L, intro.getLongExtra("activityId", 0));
        click(home, R.id.header_right_title);
        EditUserInfoActivity edit = start(EditUserInfoActivity.class, nextStarted(home));

        // album "+": two pictures uploaded one after the other (each as the crop hands it back);
        // the first keeps the id the server gave it
        UserImagesFragment album = (UserImagesFragment) edit.getFragmentManager()
                .findFragmentById(R.id.user_images_fragment);
        RecyclerView grid = (RecyclerView) album.getView();
        String firstId = null;
        for (int n = 1; n <= 2; n++) {
            // The picture is written to the temp path for key 102, and the album's result handler
            // is then called directly with request code 20123 and no data intent, as the crop
            // would hand it back.
            try (FileOutputStream out = new FileOutputStream(TempFileProvider.getTempFilePath(edit, 102))) {
                Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            album.onActivityResult(20123, Activity.RESULT_OK, null);
            // Tiles are counted as the avatar plus one per picture plus "+": after the first
            // upload 3, after the second 4.
            int tiles = n + 2; // the avatar, the pictures, "+"
            await(() -> grid.getAdapter().getItemCount() == tiles);
            JsonArray pictures = Json.arr(sServer.store.first("users", "uid", uid), "albums");
            assertEquals(n, pictures.size());
            // The first pass records the first picture's id. The second pass checks that the same
            // id still leads the server's albums array, so the new upload is appended after it.
            firstId = firstId == null ? Json.str(pictures.get(0).getAsJsonObject(), "id") : firstId;
            assertEquals(firstId, Json.str(pictures.get(0).getAsJsonObject(), "id"));
        }

        click(edit, R.id.user_info_nickName);
        Intent request = nextStarted(edit);
        CommonItemUserEditActivity item = start(CommonItemUserEditActivity.class, request);
        type(item, R.id.common_item_input, "Evelyn");
        click(item, R.id.header_right_title);
        // The edit page gets the item page's result for the same request, which puts the new text
        // on screen without touching the server.
        returnResult(edit, request, item);
        click(edit, R.id.user_info_mood);
        request = nextStarted(edit);
        item = start(CommonItemUserEditActivity.class, request);
        type(item, R.id.common_item_input, "Sunny");
        click(item, R.id.header_right_title);
        returnResult(edit, request, item);
        assertEquals("Evelyn", ((TextView) edit.findViewById(R.id.user_info_nickName_tv)).getText().toString());
        // Until save, the server row still holds the original nickname.
        assertEquals("Eve", Json.str(sServer.store.first("users", "uid", uid), "nickname"));

        click(edit, R.id.header_right_title);
        await(edit::isFinishing);
        JsonObject saved = sServer.store.first("users", "uid", uid);
        assertEquals("Evelyn", Json.str(saved, "nickname"));
        assertEquals("Sunny", Json.str(saved, "signature"));
        // Saving writes nickname and signature to the server row and also updates the app's cached
        // user info, read through getMyNickname.
        assertEquals("Evelyn", getMyNickname(uid));
    }

    /**
     * Reads the nickname from AppHelper's locally held user info for the given uid, not from the
     * server store.
     */
    private static String getMyNickname(String uid) {
        return AppHelper.getInstance().getUserInfoData().getMyInfo(uid).getNickname();
    }
}
