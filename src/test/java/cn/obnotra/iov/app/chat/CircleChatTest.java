package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.tcpchannel.CmdChannelManager;
import cn.obnotra.iov.app.webapi.tcpchannel.TcpChannelManager;
import cn.obnotra.iov.standin.Json;

import com.cylemex.android.carter.service.CmdChannelWatchService;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CircleChatTest extends ChatTestBase {

    /**
     * Job 1: a circle chat opened through the navigator sends a text to the other member, and a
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
        await(() -> {
            synchronized (sServer.store) {
                return sServer.store.find("messages", "to", Json.str(bob, "uid")).size() == 1;
            }
        });

        // the Cmd channel connects and logs in as the app's background service does it
        CmdChannelWatchService.actionReschedule(RuntimeEnvironment.getApplication());
        runStartedServices();
        CmdChannelManager cmd = CmdChannelManager.getInstance(RuntimeEnvironment.getApplication());
        await(() -> cmd.getStatus() == TcpChannelManager.STATUS_LOGIN_SUCCESS);

        sendFromOtherPhone(bob, gid, "hi Ann");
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
        await(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(sServer.store.find("messages", "to", annId).isEmpty());
    }

    /**
     * Job 1: the emoticon panel shows the server's group beside the built-in one, and an emoticon of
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
        await(() -> groups.getChildCount() == 2);
        click(groups.getChildAt(1));
        ViewPager pager = chat.findViewById(R.id.my_viewpager);
        await(() -> pager.getChildCount() > 0 && pager.getChildAt(0) instanceof GridView);
        ((GridView) pager.getChildAt(0)).performItemClick(null, 0, 0);
        await(() -> {
            synchronized (sServer.store) {
                return sServer.store.find("messages", "to", Json.str(bob, "uid")).size() == 1;
            }
        });
        JsonObject item = sServer.store.first("messages", "to", Json.str(bob, "uid")).getAsJsonObject("item");
        assertEquals("7", Json.str(item, "type"));
        assertTrue(Json.str(item, "message").contains("\"groupid\":\"1\""));
    }
}
