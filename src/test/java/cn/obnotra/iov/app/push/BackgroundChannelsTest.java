/*
 * Tests the background socket channels and the message pull with ChatTestBase helpers. Two users
 * share a circle, and the test logs in as one of them. It runs the watch services by hand so the
 * Cmd and Messenger channel managers connect and log in. Then it uses Robolectric's clock to check
 * the heartbeat, a forced close with reconnect, and that a message from the other user starts
 * PullNewChatMsgService. The second test sends before login and relies on the services started
 * with the app to pull the message.
 */
package cn.obnotra.iov.app.push;

import android.app.Activity;
import android.content.Intent;

import cn.obnotra.iov.app.chat.ChatTestBase;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.tcpchannel.CmdChannelManager;
import cn.obnotra.iov.app.webapi.tcpchannel.MessengerChannelManager;
import cn.obnotra.iov.app.webapi.tcpchannel.TcpChannelManager;
import cn.obnotra.iov.standin.Json;

import com.cylemex.android.carter.service.CmdChannelWatchService;
import com.cylemex.android.carter.service.MessengerChannelWatchService;
import com.cylemex.android.carter.service.PullNewChatMsgService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class BackgroundChannelsTest extends ChatTestBase {

    /**
     * After login both channels connect to the stand-in and log in; the heartbeat keeps the
     * Cmd channel alive, a dropped channel reconnects, and a custom message starts the pull.
     */
    @Test
    public void channelsConnectKeepAliveReconnectAndTriggerThePull() throws Exception {
        JsonObject ann = addUser("Ann"), bob = addUser("Bob");
        String gid = addCircle("Riders", ann, bob);
        loginAs(ann);
        start(Activity.class, null);
        CmdChannelManager cmd = CmdChannelManager.getInstance(RuntimeEnvironment.getApplication());
        MessengerChannelManager messenger = MessengerChannelManager.getInstance(RuntimeEnvironment.getApplication());

        // Runs each watch service's work directly; STATUS_LOGIN_SUCCESS on both means each socket
        // connected and logged in.
        runServiceWork(CmdChannelWatchService.class);
        runServiceWork(MessengerChannelWatchService.class);
        await(() -> cmd.getStatus() == TcpChannelManager.STATUS_LOGIN_SUCCESS
                && messenger.getStatus() == TcpChannelManager.STATUS_LOGIN_SUCCESS);

        // a heartbeat after 30 s is answered, so 40 s later the channel has not gone quiet
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        runServiceWork(CmdChannelWatchService.class);
        // The real sleep gives the heartbeat reply time to arrive before the clock jumps again.
        Thread.sleep(500);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(40));
        assertFalse(cmd.isReceiveTimeout());

        // Closing drops the status to STATUS_DISCONNECTED at once; only the next watch-service run
        // reconnects it.
        cmd.close();
        assertEquals(TcpChannelManager.STATUS_DISCONNECTED, cmd.getStatus());
        runServiceWork(CmdChannelWatchService.class);
        await(() -> cmd.getStatus() == TcpChannelManager.STATUS_LOGIN_SUCCESS);

        // Drains every service start recorded so far, so the next one read is caused by the
        // message.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // earlier starts are not what this test looks at
        }
        sendFromOtherPhone(bob, gid, "ping");
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(PullNewChatMsgService.class.getName(), started[0].getComponent().getClassName());

        // the pulled message is from a group the app did not know: its chat is made and its name fetched
        runServiceWork(PullNewChatMsgService.class);
        await(() -> {
            // Services started by the pull are run on every poll, until the group info holds the
            // circle's name.
            runStartedServices();
            GroupInfo group = AppHelper.getInstance().getGroupData().getGroupInfo(Json.str(ann, "uid"), gid);
            return group != null && "Riders".equals(group.groupName);
        });
    }

    /** A message sent while the app was closed is pulled by the services the app keeps alive at start. */
    @Test
    public void messageSentWhileClosedIsPulledAtStart() throws Exception {
        JsonObject ann = addUser("Ann"), bob = addUser("Bob");
        String gid = addCircle("Riders", ann, bob);
        sendFromOtherPhone(bob, gid, "are you coming?");
        String annId = loginAs(ann);
        start(Activity.class, null);

        // Runs the services recorded while the app started, which are expected to pull the message
        // sent before login.
        runStartedServices();
        await(() -> !AppHelper.getInstance().getMessageData().getGroupMessageList(annId, gid).isEmpty());
    }
}
