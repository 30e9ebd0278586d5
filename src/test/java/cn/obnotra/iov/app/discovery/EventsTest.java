/*
 * Walks the event screens as the signed-in user against the in-process server. It covers the list
 * and city picker, intro, sign-up and its cancel, my and friends' events, details with like and
 * comment, and sharing an event into a chat. Each test writes users, events, cars and friend rows
 * into the store first. It then opens every screen from the intent the previous screen started
 * (nextStarted), so each step depends on the click before it. Server effects are checked by
 * reading rows, and screen effects by laying lists out and searching their text.
 */
package cn.obnotra.iov.app.discovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.discovery.activity.ActivitiesActivity;
import cn.obnotra.iov.app.discovery.activity.ActivityDetailsActivity;
import cn.obnotra.iov.app.discovery.activity.ActivityIntroActivity;
import cn.obnotra.iov.app.discovery.activity.ApplyActivity;
import cn.obnotra.iov.app.discovery.activity.ChooseCityActivity;
import cn.obnotra.iov.app.discovery.activity.UserActivity;
import cn.obnotra.iov.app.discovery.life.widget.PullToRefreshAutoLoadRecyclerView;
import cn.obnotra.iov.app.share.SelectSharingPlatformActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.carter.service.PullNewChatMsgService;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventsTest extends DiscoveryTestBase {

    /**
     * In these dialogs the confirming action sits on the negative button; the sign-up cancel and
     * the new chat both rely on it.
     */
    private static void confirmDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /** Discovery's feed, then All events, once both show the event named. */
    private static ActivitiesActivity allEventsShowing(String name) {
        // Tab 0 is the life feed. It must list the event before its All events entry is used; the
        // list screen is then started from the intent that click queued.
        DiscoveryHost host = discoveryTab(0);
        RecyclerView feed = ((PullToRefreshAutoLoadRecyclerView) host.findViewById(R.id.recycler_view)).getRefreshableView();
        await(() -> { layOut(feed); return shows(host, name); });
        clickText(host, host.getString(R.string.all_activities));
        ActivitiesActivity list = start(ActivitiesActivity.class, nextStarted(host));
        RecyclerView rv = ((PullToRefreshRecyclerView) list.findViewById(R.id.activities_list)).getRefreshableView();
        await(() -> { layOut(rv); return shows(list, name); });
        return list;
    }

    /** The city's events (the city picker offers my car's city and the hot cities), intro, sign-up and
     *  its cancel, my events, details with like and comment. */
    @Test
    public void eventListIntroSignUpDetails() {
        JsonObject org = addUser("Organizer");
        JsonObject event = addEvent(org, "Lake drive", 1, Json.now());
        synchronized (sServer.store) {
            // This bound car is what the picker's carCities extra is checked against below.
            sServer.store.add("cars", Json.obj("cid", "c1", "uid", uid(me), "plate", "粤B12345", "bind", "1"));
        }

        ActivitiesActivity list = allEventsShowing("Lake drive");
        Intent[] pick = new Intent[1];
        // The click sits inside the poll. Each round pops one started intent and checks it, so a
        // picker started before the car data arrives is passed over and the click is repeated,
        // until the extra carries the expected city.
        await(() -> { click(list, R.id.city_addr_layout); pick[0] = shadowOf(list).getNextStartedActivity();
            return pick[0] != null && pick[0].getStringArrayListExtra("carCities").contains("深圳市"); });
        ChooseCityActivity cities = start(ChooseCityActivity.class, pick[0]);
        RecyclerView top = cities.findViewById(R.id.top_city_list);
        await(() -> { layOut(top); return shows(cities, cities.getString(R.string.city_hot)); });
        assertTrue(shows(cities, cities.getString(R.string.city_of_my_cars)));

        clickText(list, "Lake drive");
        Intent introIntent = nextStarted(list);
        assertEquals(ActivityIntroActivity.class.getName(), introIntent.getComponent().getClassName());
        ActivityIntroActivity intro = start(ActivityIntroActivity.class, introIntent);
        RecyclerView introList = intro.findViewById(R.id.intro_list);
        await(() -> { layOut(introList); return shows(intro, "Lake drive"); });

        // Signing up finishes ApplyActivity. The server row is checked first, then the intro,
        // which must switch its button to the cancel text and list me as "Me", the nickname signIn
        // gave.
        click(intro, R.id.apply_btn);
        ApplyActivity apply = start(ApplyActivity.class, nextStarted(intro));
        ((EditText) apply.findViewById(R.id.et_des)).setText("See you");
        click(apply, R.id.btn_apply);
        await(apply::isFinishing);
        await(() -> EventApiRows.applies(sServer, event) == 1);
        await(() -> { layOut(introList); return shows(intro, intro.getString(R.string.cancel_apply)); });
        assertTrue(shows(intro, "Me"));

        // It is among my events now.
        UserActivity mine = start(UserActivity.class, UserActivity.newIntent(intro, 3, null, null));
        RecyclerView mineList = ((PullToRefreshRecyclerView) mine.findViewById(R.id.my_activities_list)).getRefreshableView();
        // Type 3 in newIntent opens my events; the event must appear there while the sign-up
        // stands.
        await(() -> { layOut(mineList); return shows(mine, "Lake drive"); });

        clickText(intro, intro.getString(R.string.cancel_apply));
        confirmDialog();
        // Confirming the cancel removes the sign-up, bringing the count back to 0.
        await(() -> EventApiRows.applies(sServer, event) == 0);

        // Details: like and comment.
        clickText(intro, "Lake drive");
        ActivityDetailsActivity details = start(ActivityDetailsActivity.class, nextStarted(intro));
        RecyclerView detailList = details.findViewById(R.id.details_list);
        await(() -> { layOut(detailList); return shows(details, "Lake drive"); });
        click(details, R.id.thumb_up_layout);
        // The like adds one entry to the event's zans array on the server.
        await(() -> Json.arr(event, "zans").size() == 1);
        ((EditText) details.findViewById(R.id.message_send_tv)).setText("Count me in next time");
        click(details, R.id.comments_send_btn);
        await(() -> { layOut(detailList); return shows(details, "Count me in next time"); });
    }

    /** Friends' events arrive in the server's event form and show as event rows (they used to go in unconverted). */
    @Test
    public void friendsEventsShowAsRows() {
        JsonObject ann = addUser("Ann");
        JsonObject event = addEvent(addUser("Org"), "Hill climb", 1, Json.now());
        synchronized (sServer.store) {
            sServer.store.add("friends", Json.obj("uid", uid(me), "fid", uid(ann)));
            sServer.store.add("friends", Json.obj("uid", uid(ann), "fid", uid(me)));
            // The friend rows go both ways, and Ann signs up instead of me, so the event can only
            // reach this list as a friend's event.
            Json.arr(event, "applies").add(Json.obj("uid", uid(ann)));
        }
        // Type 2 opens friends' events.
        UserActivity friends = start(UserActivity.class, UserActivity.newIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), 2, null, null));
        RecyclerView list = ((PullToRefreshRecyclerView) friends.findViewById(R.id.my_activities_list)).getRefreshableView();
        await(() -> { layOut(list); return shows(friends, "Hill climb"); });
    }

    /**
     * An event I joined is shared from its details (Invite friends > the app > New chat > a
     * friend); its card, with its button, shows in my chat and in the friend's, and the button opens
     * the event.
     */
    @Test
    public void sharedEventShowsInBothChats() {
        JsonObject ann = addUser("Ann");
        JsonObject event = addEvent(addUser("Org"), "Lake drive", 1, Json.now());
        synchronized (sServer.store) {
            sServer.store.add("friends", Json.obj("uid", uid(me), "fid", uid(ann), "remark", "", "time", Json.now()));
            sServer.store.add("friends", Json.obj("uid", uid(ann), "fid", uid(me), "remark", "", "time", Json.now()));
            // Friend rows in both directions make Ann my friend, and my own sign-up gives the
            // joined state the share flow starts from.
            Json.arr(event, "applies").add(Json.obj("uid", uid(me)));
        }
        // Refreshes the friends list, then waits until the share contacts hold exactly one entry,
        // so the new chat screen has Ann to pick.
        UserWebService.getInstance().getFriendsList(true, null);
        await(() -> AppHelper.getInstance().getContactData().getPeldenoContactListForShare(uid(me)).size() == 1);

        ActivitiesActivity list = allEventsShowing("Lake drive");
        clickText(list, "Lake drive");
        ActivityIntroActivity intro = start(ActivityIntroActivity.class, nextStarted(list));
        await(() -> { layOut((RecyclerView) intro.findViewById(R.id.intro_list)); return shows(intro, "Lake drive"); });
        clickText(intro, "Lake drive");
        ActivityDetailsActivity details = start(ActivityDetailsActivity.class, nextStarted(intro));
        await(() -> { layOut((RecyclerView) details.findViewById(R.id.details_list)); return shows(details, details.getString(R.string.call_friend)); });
        clickText(details, details.getString(R.string.call_friend));
        // The share dialog is the latest dialog, and its in-app entry starts
        // SelectSharingPlatformActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_to_peldeno).performClick();

        SelectSharingPlatformActivity select = start(SelectSharingPlatformActivity.class, nextStarted(details));
        click(select, R.id.create_new_chat_item);
        View newChat = select.findViewById(R.id.fragment_container);
        ListView friends = newChat.findViewById(R.id.friend_lv);
        // Ticks every adapter row whose contact id is Ann's; rows of other types are skipped.
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            Object item = friends.getAdapter().getItem(i);
            if (item instanceof PeldenoContact && uid(ann).equals(((PeldenoContact) item).contactId)) {
                friends.performItemClick(null, i, i);
            }
        }
        // The header's right title creates the chat. After the confirm, the server's first message
        // to Ann carries the new chat's group id in its item.
        newChat.findViewById(R.id.header_right_title).performClick();
        confirmDialog();
        JsonObject[] sent = new JsonObject[1];
        await(() -> {
            synchronized (sServer.store) {
                return (sent[0] = sServer.store.first("messages", "to", uid(ann))) != null;
            }
        });
        String gid = Json.str(sent[0].getAsJsonObject("item"), "gid");

        // my chat, then the friend's (as on her phone), each shows the card and its button opens the event
        chatShowsEventCard(gid);
        // Switching the app to Ann shows the friend's side with the same gid.
        loginAs(ann);
        chatShowsEventCard(gid);
    }

    /**
     * Opens the chat for gid through the app's navigation from a bare activity, and pulls messages
     * until the event card shows. It then checks that the card's button starts the event intro.
     */
    private static void chatShowsEventCard(String gid) {
        Activity from = start(Activity.class, null);
        ActivityNav.chat().startManChat(from, gid, "1", null);
        CircleChatActivity chat = start(CircleChatActivity.class, nextStarted(from));
        RecyclerView rows = ((PullToRefreshRecyclerView) chat.findViewById(R.id.circle_chat_lv)).getRefreshableView();
        await(() -> {
            // Each poll builds the pull service and runs its do-work action once, fetching new
            // messages before the list is laid out and searched.
            Robolectric.buildService(PullNewChatMsgService.class, new Intent().setAction(
                    "com.cylemex.android.carter.service.intent.action.ACTION_DO_WORK")).create().startCommand(0, 1);
            layOut(rows);
            return shows(chat, "Lake drive");
        });
        clickText(chat, chat.getString(R.string.common_text_title_check_activity));
        assertEquals(ActivityIntroActivity.class.getName(), nextStarted(chat).getComponent().getClassName());
    }
}
