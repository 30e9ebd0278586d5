/*
 * Checks that the circle chat's header icon leads to the member list. Three users and a circle are
 * seeded straight into the server's store, Ann is logged in, and the chat is opened from the
 * navigator's intent. The member screen is then started from the intent the click produced. The
 * test waits only for at least three rows, since letter header rows can add to the count.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChatMembersTest extends ChatTestBase {

    /** The circle chat's header opens the member list, which shows the circle's members from the server. */
    @Test
    public void headerOpensTheMemberList() {
        JsonObject ann = addUser("Ann"), bob = addUser("Bob"), cid = addUser("Cid");
        String gid = addCircle("Riders", ann, bob, cid);
        loginAs(ann);
        Activity from = start(Activity.class, null);
        ActivityNav.chat().startCircleChat(from, gid, "6", null);
        CircleChatActivity chat = start(CircleChatActivity.class, shadowOf(from).getNextStartedActivity());

        click(chat.findViewById(R.id.header_right_icon));
        Intent members = shadowOf(chat).getNextStartedActivity();
        assertEquals(CircleMembersActivity.class.getName(), members.getComponent().getClassName());
        CircleMembersActivity list = start(CircleMembersActivity.class, members);
        ListView listView = (ListView) list.findViewById(R.id.circle_member);
        // three members, under their letter headers
        await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() >= 3);
    }
}
