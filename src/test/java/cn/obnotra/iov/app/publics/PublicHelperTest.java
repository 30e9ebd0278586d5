/*
 * Tests the screens for an account the logged-in user manages: the inbox of managed accounts, the
 * list of follower chats, and the chat where the user replies as the account. runAccount seeds an
 * account that lists mUid among its managers, followerWrites puts a follower's message into that
 * account's chat group on the server, and localHas checks the app's local public-helper message
 * store. The tests can therefore see both what the app fetched and what it sent. The second test
 * restarts loading through pause and resume, to show that a first empty answer does not block a
 * later one.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.publics.helper.PublicHelperChatActivity;
import cn.obnotra.iov.app.publics.helper.PublicHelperChatListActivity;
import cn.obnotra.iov.app.publics.helper.PublicMessageListActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class PublicHelperTest extends PublicsTestBase {

    /** An account I run, named name. */
    private String runAccount(String name) {
        // The id is derived from mUid, so each test's fresh user gets its own account in the
        // shared store; calling this twice in one test would add a second row with the same id.
        String id = "ph" + mUid;
        JsonArray managers = new JsonArray();
        managers.add(new JsonPrimitive(mUid));
        synchronized (sServer.store) {
            sServer.store.add("public_accounts", Json.obj("id", id, "kind", "8", "name", name, "pic", "", "managers", managers));
        }
        return id;
    }

    /** A follower's message in the account's chat gid. */
    private void followerWrites(String id, String gid, String text) {
        synchronized (sServer.store) {
            // Message ids come from the store's public_msgid counter, so each call gets a new one;
            // the body is a JSON string with a txt field, and sendtime lies before Json.now().
            sServer.store.add("public_msgs", Json.obj("msgid", "t" + sServer.store.next("public_msgid", 1), "gid", gid,
                    "publicid", id, "mid", "guest7", "mtype", "1", "name", "Zhou Min", "path", "", "type", "1",
                    "message", Json.obj("txt", text).toString(), "sendtime", Json.now() - 60));
        }
    }

    private boolean localHas(String gid, String text) {
        // Reads the messages stored locally for this user and gid and matches a substring of
        // msgBody; messages with a null body are skipped.
        for (Message m : AppHelper.getInstance().getPublicHelperMessageData().getMessageList(mUid, gid)) {
            if (m.msgBody != null && m.msgBody.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Inbox, the account's chats, the chat pulling messages in and sending a reply as the account. */
    @Test
    public void inboxChatsAndReply() {
        String id = runAccount("Night Drivers");
        String gid = "hg" + mUid;
        followerWrites(id, gid, "Any drive tonight?");
        BaseActivity from = start(BaseActivity.class, intent(BaseActivity.class));
        ActivityNav.publicAccount().startPublicHelperChatListActivity(from, from.getPageInfo());
        PublicHelperChatListActivity inbox = start(PublicHelperChatListActivity.class, nextStarted(from));
        RecyclerView rows = (RecyclerView) inbox.findViewById(R.id.list);
        // One managed account gives one inbox row; its holder is created and bound by hand so
        // there is a row view to click.
        await(() -> rows.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        ((RecyclerView.Adapter) rows.getAdapter()).bindViewHolder(row, 0);
        click(row.itemView);
        Intent users = nextStarted(inbox);
        // The inbox passes the account's id on as the public ids extra of the message list.
        assertEquals(id, IntentExtra.getPublicIds(users));

        PublicMessageListActivity list = start(PublicMessageListActivity.class, users);
        ListView lv = (ListView) list.findViewById(R.id.list_break);
        await(() -> row(lv, "Zhou Min") >= 0);
        clickRow(lv, "Zhou Min");
        Intent open = nextStarted(list);
        // Tapping the follower's row opens the chat for the group the follower wrote into.
        assertEquals(gid, IntentExtra.getGroupId(open));

        PublicHelperChatActivity chat = start(PublicHelperChatActivity.class, open);
        // The chat must pull the follower's message into the local store before the reply is
        // typed.
        await(() -> localHas(gid, "Any drive tonight?"));
        ((EditText) chat.findViewById(R.id.message_send_tv)).setText("Yes, nine at the bay");
        click(chat.getWindow().getDecorView(), R.id.friend_chat_send_btn);
        await(() -> localHas(gid, "Yes, nine at the bay"));
        JsonObject sent;
        synchronized (sServer.store) {
            // The reply is found on the server by its text; it must go out with mtype "8" and the
            // account id, not mUid, as mid.
            sent = sServer.store.find("public_msgs", m -> Json.str(m, "message").contains("nine at the bay")).get(0);
        }
        assertEquals("8", Json.str(sent, "mtype"));
        assertEquals(id, Json.str(sent, "mid"));
    }

    /** An empty first answer must not stop later loads: after coming back the list asks again. */
    @Test
    public void messageListAsksAgainAfterAnEmptyAnswer() {
        String id = runAccount("Quiet Account");
        Intent open = intent(PublicMessageListActivity.class);
        IntentExtra.setPublicIds(open, id);
        // Built with a kept ActivityController rather than start(), so the same activity can be
        // paused and resumed later.
        ActivityController<PublicMessageListActivity> controller = Robolectric.buildActivity(PublicMessageListActivity.class, open).setup();
        ListView lv = (ListView) controller.get().findViewById(R.id.list_break);
        // With no messages the list view goes GONE, which marks the first, empty answer as
        // handled.
        await(() -> lv.getVisibility() == View.GONE);

        followerWrites(id, "hq" + mUid, "Hello?");
        // The resume must trigger a new load, and that load must find the message written in
        // between.
        controller.pause().resume();
        await(() -> row(lv, "Zhou Min") >= 0);
    }
}
