/*
 * Drives the circle chat screen end to end against the in-process server. Texts Ann sends are
 * checked in the server's store. Messages other members post over HTTP come in either through the
 * Cmd channel push plus the queued pull service, or through one direct round of the pull service.
 * The card test seeds a car as a group member and posts several message kinds before the chat
 * opens. It then clicks buttons found by their text, after forcing a tall layout so every row
 * exists.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.tcpchannel.CmdChannelManager;
import cn.obnotra.iov.app.webapi.tcpchannel.TcpChannelManager;
import cn.obnotra.iov.standin.Json;

import com.cylemex.android.carter.service.CmdChannelWatchService;
import com.cylemex.android.carter.service.PullNewChatMsgService;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CircleChatTest extends ChatTestBase {

    /**
     * A circle chat opened through the navigator sends a text to the other member, and a
     * text the other member sends from their phone arrives through the Cmd channel's push and the
     * pull service.
     */
    @Test
    public void textGoesOutAndComesBackThroughThePush() throws Exception {
        JsonObject ann = addUser("Ann"), bob = addUser("Bob");
        String gid = addCircle("Riders", ann, bob);
        String annId = loginAs(ann);

        Activity from = start(Activity.class, null);
        ActivityNav.chat().startCircleChat(from, gid, "6", null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        CircleChatActivity chat = start(CircleChatActivity.class, intent);
        ((EditText) chat.findViewById(R.id.message_send_tv)).setText("hi Bob");
        click(chat.findViewById(R.id.friend_chat_send_btn));
        // Ann's send reaches the server off the main thread; the wait counts messages addressed to
        // Bob while holding the store's lock.
        await(() -> {
            synchronized (sServer.store) {
                return sServer.store.find("messages", "to", Json.str(bob, "uid")).size() == 1;
            }
        });

        // the Cmd channel connects and logs in as the app's background service does it
        CmdChannelWatchService.actionReschedule(RuntimeEnvironment.getApplication());
        // Running the queued watch service is what connects the channel and logs it in; the wait
        // below needs the logged-in status before Bob posts.
        runStartedServices();
        CmdChannelManager cmd = CmdChannelManager.getInstance(RuntimeEnvironment.getApplication());
        await(() -> cmd.getStatus() == TcpChannelManager.STATUS_LOGIN_SUCCESS);

        sendFromOtherPhone(bob, gid, "hi Ann");
        // Services are rerun on every poll, since the pull service may be queued only after the
        // push arrives. The wait ends when Ann's local messages for the group hold the text.
        await(() -> {
            runStartedServices();
            for (Message m : AppHelper.getInstance().getMessageData().getGroupMessageList(annId, gid)) {
                if (m.msgBody != null && m.msgBody.contains("hi Ann")) {
                    return true;
                }
            }
            return false;
        });
        RecyclerView list = ((PullToRefreshRecyclerView) chat.findViewById(R.id.circle_chat_lv)).getRefreshableView();
        // Two rows: Ann's own text and Bob's reply.
        await(() -> list.getAdapter().getItemCount() == 2);
        // After the pull, nothing addressed to Ann is left in the server's store.
        assertTrue(sServer.store.find("messages", "to", annId).isEmpty());
    }

    /**
     * The emoticon panel shows the server's group beside the built-in one, and an emoticon of
     * that group goes to the other member as a type-7 message.
     */
    @Test
    public void serverEmoticonGoesOut() {
        JsonObject ann = addUser("Ann"), bob = addUser("Bob");
        String gid = addCircle("Riders", ann, bob);
        loginAs(ann);
        Activity from = start(Activity.class, null);
        ActivityNav.chat().startCircleChat(from, gid, "6", null);
        CircleChatActivity chat = start(CircleChatActivity.class, shadowOf(from).getNextStartedActivity());
        click(chat.findViewById(R.id.friend_chat_smile_switch_btn));
        LinearLayout groups = chat.findViewById(R.id.more_exp_rg);
        // Two tabs are expected, the built-in group and the server's; the second one is opened.
        await(() -> groups.getChildCount() == 2);
        click(groups.getChildAt(1));
        ViewPager pager = chat.findViewById(R.id.my_viewpager);
        // The pager fills asynchronously; its first page must be a grid before item 0 is clicked
        // (with no view, which performItemClick allows).
        await(() -> pager.getChildCount() > 0 && pager.getChildAt(0) instanceof GridView);
        ((GridView) pager.getChildAt(0)).performItemClick(null, 0, 0);
        await(() -> {
            synchronized (sServer.store) {
                return sServer.store.find("messages", "to", Json.str(bob, "uid")).size() == 1;
            }
        });
        JsonObject item = sServer.store.first("messages", "to", Json.str(bob, "uid")).getAsJsonObject("item");
        assertEquals("7", Json.str(item, "type"));
        // The sent item must be type 7 and must name group id 1 inside its serialized message.
        assertTrue(Json.str(item, "message").contains("\"groupid\":\"1\""));
    }

    /**
     * A card with a list of buttons from a member's car, a member's own (default) card and a
     * message type this version does not know show in the chat, and each button does what it says:
     * the car is asked where it is, the card's page opens, the update is offered. A news card shows
     * its small cards even when one of them came with an empty list.
     */
    @Test
    public void cardsShowAndTheirButtonsAct() throws Exception {
        JsonObject ann = addUser("Ann"), bob = addUser("Bob");
        // The car id is car followed by the group id, so each circle gets its own car.
        String gid = addCircle("Riders", ann, bob), bobId = Json.str(bob, "uid"), cid = "car" + gid;
        synchronized (sServer.store) {
            sServer.store.add("cars", Json.obj("cid", cid, "uid", bobId, "plate", "B12345", "name", "Red"));
            // The car joins the group as an mtype 2 member, so the first message below can be sent
            // with the car as sender.
            Json.arr(sServer.store.first("groups", "gid", gid), "members").add(Json.obj("mid", cid, "mtype", "2", "role", 1));
        }
        loginAs(ann);
        String page = sServer.baseUrl() + "/files/none.html";
        // All four messages are posted before the chat opens; runServiceWork below then runs one
        // pull round.
        sendFromOtherPhone(bob, gid, "4", cid, "2", Json.obj("instruct", "10010003", "txt", "Doors locked",
                "button", Json.array(Arrays.asList(Json.obj("title", "Where is it", "instruct", "10010001")))));
        sendFromOtherPhone(bob, gid, "4", bobId, "1", Json.obj("instruct", "default", "txt", "Road closed",
                "img", Json.obj("path", sServer.baseUrl() + "/files/none.png"),
                "button", Json.array(Arrays.asList(Json.obj("title", "Details", "param", Json.obj("url", page))))));
        // Type 55 is expected to show as the app's compatible-message text with an upgrade button.
        sendFromOtherPhone(bob, gid, "55", bobId, "1", Json.obj("txt", "from a newer version"));
        // a news card one of whose small cards came with an empty list
        sendFromOtherPhone(bob, gid, "6", bobId, "1", Json.obj("extra_cards", Json.array(Arrays.asList(
                Json.obj("cnt", new JsonArray()),
                Json.obj("cnt", Json.array(Arrays.asList(Json.obj("id", "n1", "title", "Tyre week"))))))));

        Activity from = start(Activity.class, null);
        ActivityNav.chat().startCircleChat(from, gid, "6", null);
        CircleChatActivity chat = start(CircleChatActivity.class, shadowOf(from).getNextStartedActivity());
        runServiceWork(PullNewChatMsgService.class);
        RecyclerView list = ((PullToRefreshRecyclerView) chat.findViewById(R.id.circle_chat_lv)).getRefreshableView();
        // One row for each posted message.
        await(() -> list.getAdapter().getItemCount() == 4);
        // The unknown type's row is matched by the app's own string resource, not by the text that
        // was sent.
        for (String text : new String[]{"Doors locked", "Road closed", chat.getString(R.string.chat_compatible_message), "Tyre week"}) {
            assertNotNull(text, findText(list, text));
        }

        // The car card's button must send a message to Bob whose body carries that button's
        // instruct value; the wait searches the serialized list for it.
        click(findText(list, "Where is it"));
        await(() -> {
            synchronized (sServer.store) {
                return sServer.store.find("messages", "to", bobId).toString().contains("10010001");
            }
        });
        click(findText(list, "Details"));
        // The default card's button opens a web view on the url from its param.
        assertEquals(page, IntentExtra.getWebViewUrl(shadowOf(chat).getNextStartedActivity()));
        // The upgrade button on the unknown-type row shows an alert dialog.
        click(findText(list, chat.getString(R.string.upgrade_to_the_new_version)));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * The row view showing text, or the nearest of its parents that takes clicks, once the list is
     * laid out tall enough for every row; null when none shows it.
     */
    private static View findText(RecyclerView list, String text) {
        // A 20000 px exact height makes the RecyclerView lay out every row at once; at screen
        // height, later rows would not be bound and could not be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return findIn(list, text);
    }

    private static View findIn(View root, String text) {
        // A match must be a TextView with exactly the text that is also shown. From there the
        // search climbs to the first ancestor with a click listener, or to the topmost view if
        // none has one, so clicking the result reaches the handler.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            while (!root.hasOnClickListeners() && root.getParent() instanceof View) {
                root = (View) root.getParent();
            }
            return root;
        }
        // Depth-first over children in order, returning the first match. For a view that is not a
        // ViewGroup the loop ends at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findIn(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
