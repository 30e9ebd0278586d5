/*
 * Tests two pickers. pickGroup seeds a group whose only member is the user, opens
 * FocusCirclesActivity through ActivityNav, taps its first row and checks that the result carries
 * the group's id and name. pickFriendOpensChat loads the friend list into the app's cache, opens
 * ChooseFriendActivity, selects the single friend and confirms. The chat intent it starts must
 * carry the gid of the pair group found in sServer.store.
 */
package cn.obnotra.iov.app.mainmenu;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.user.UserTestBase;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PickersTest extends UserTestBase {

    /** A group is picked and handed back to the caller. */
    @Test
    public void pickGroup() {
        JsonObject me = addUser("Quin");
        JsonArray members = new JsonArray();
        // The single member entry refers to the signed-in user's uid, so the group is listed as
        // theirs.
        members.add(Json.obj("mid", Json.str(me, "uid"), "mtype", "1", "role", 3, "jointime", Json.now()));
        synchronized (sServer.store) {
            sServer.store.add("groups", Json.obj("gid", "7001", "gtype", "6", "kind", "group", "owner", Json.str(me, "uid"),
                    "gname", "Night riders", "members", members));
        }
        loginAs(me);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.user().startFocusCircles(from, 2022, null);
        Intent request = nextStarted(from);
        FocusCirclesActivity circles = start(FocusCirclesActivity.class, request);
        ListView list = (ListView) circles.findViewById(R.id.list_circles);
        // The wait ends only when the adapter holds more rows than the ListView's headers, that
        // is, once the group has loaded.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // A position equal to the header count is the first data row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(circles).getResultCode());
        assertEquals("7001", IntentExtra.getGroupId(shadowOf(circles).getResultIntent()));
        assertEquals("Night riders", IntentExtra.getDisplayName(shadowOf(circles).getResultIntent()));
    }

    /** One friend picked opens the chat with them. */
    @Test
    public void pickFriendOpensChat() {
        JsonObject me = addUser("Rae");
        JsonObject sam = addUser("Sam");
        befriend(me, sam);
        String uid = loginAs(me);
        // The friend list is fetched into AppHelper's user data and awaited before the picker
        // opens, because the picker's row is read below without any wait.
        UserWebService.getInstance().getFriendsList(true, new GetFriendsListTaskCallback());
        await(() -> AppHelper.getInstance().getUserInfoData().getFriendsList(uid).size() == 1);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.home().startChooseFriendActivity(from, null);
        ChooseFriendActivity choose = start(ChooseFriendActivity.class, nextStarted(from));
        ListView list = (ListView) choose.findViewById(R.id.friend_lv);
        // The first adapter row after the headers; it must be the only friend.
        int row = list.getHeaderViewsCount();
        assertEquals("Sam", ((PeldenoContactForAddMember) list.getAdapter().getItem(row)).getContactListDisplayName());
        list.performItemClick(null, row, 0);
        // The header's right title confirms the selection and starts the chat.
        click(choose, R.id.header_right_title);
        Intent chat = nextStarted(choose);
        assertNotNull(chat.getComponent());
        // get(0) takes the first group of kind "pair" in the store; the chat must open exactly
        // that group.
        JsonObject pair = sServer.store.find("groups", "kind", "pair").get(0);
        assertEquals(Json.str(pair, "gid"), IntentExtra.getGroupId(chat));
    }
}
