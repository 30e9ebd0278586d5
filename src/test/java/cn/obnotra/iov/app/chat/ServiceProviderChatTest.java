/*
 * Checks a service provider chat. Ann alone is put in a gtype 3 group, and the server gets one
 * service for merchant m7. Opening the chat should fill the input panel with that single service.
 * Showing the list and clicking the service should leave a message in Ann's local list for the
 * group: its body must carry 80010001 and the service's instruct value, and its send status must
 * be "1".
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.view.ViewGroup;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

public class ServiceProviderChatTest extends ChatTestBase {

    /** The provider's services come from the server into the input panel; one asks for the service in the chat. */
    @Test
    public void serviceListAsksForAService() {
        JsonObject ann = addUser("Ann");
        String uid = loginAs(ann);
        String gid;
        // The lock keeps the counter, the group and the service insert together, as in the base
        // class helpers.
        synchronized (sServer.store) {
            gid = String.valueOf(sServer.store.next("gid", 30001));
            JsonArray members = new JsonArray();
            members.add(Json.obj("mid", uid, "mtype", "1", "role", 3));
            sServer.store.add("groups", Json.obj("gid", gid, "gtype", "3", "kind", "pair", "owner", uid, "members", members));
            sServer.store.add("services", Json.obj("merchantid", "m7", "type", "3", "name", "Car wash", "instruct", "wash"));
        }
        Activity from = start(Activity.class, null);
        ActivityNav.chat().startServiceProviderChat(from, "m7", gid, "3", "Shine Garage");
        ServiceProviderChatActivity chat = start(ServiceProviderChatActivity.class, shadowOf(from).getNextStartedActivity());
        ViewGroup services = (ViewGroup) chat.findViewById(R.id.more_list_panel);
        // One child per service the server returned for m7.
        await(() -> services.getChildCount() == 1);

        click(chat.findViewById(R.id.chat_list_btn));
        click(services.getChildAt(0));
        String group = gid;
        await(() -> {
            for (Message m : AppHelper.getInstance().getMessageData().getGroupMessageList(uid, group)) {
                // The message counts only once its send status is "1", not merely once it is
                // stored locally.
                if (m.msgBody.contains("80010001") && m.msgBody.contains("wash") && "1".equals(m.msgSendStatus)) {
                    return true;
                }
            }
            return false;
        });
    }
}
