/*
 * Checks that a message arriving through each of four push SDK receivers (JPush, MiPush, Huawei
 * push and the Umeng service) ends up in a single notification, and that tapping it opens the app
 * at the message's page. Each SDK gets the payload in the shape its receiver reads: JPush as
 * intent extras, MiPush as a message object, Huawei as UTF-8 bytes, and Umeng as a JSON body with
 * the payload nested inside. The test polls the notification manager's shadow until the merged
 * notification appears. It then replays that notification's saved content intent through
 * PushMessageIdReceiver to reach the launch activity.
 */
package cn.obnotra.iov.app.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.chat.ChatTestBase;
import cn.obnotra.iov.standin.Json;

import com.google.gson.JsonObject;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PushNotifyTest extends ChatTestBase {

    /**
     * Builds the shared JSON payload used by MiPush, Huawei and Umeng: id, text, message type 3, a
     * page url ending in the id, and badge 2.
     */
    private static String payload(String id, String text) {
        return Json.GSON.toJson(Json.obj("id", id, "text", text, "msg_type", 3, "url", "http://127.0.0.1/p/" + id,
                "badge", 2));
    }

    /**
     * A push delivered by each of the four push SDKs, as the SDK hands it to the app's
     * receiver, shows a notification while the app is in the background; its click opens the app
     * with the message's page.
     */
    @Test
    public void pushFromEachSdkShowsAndOpensTheApp() {
        loginAs(addUser("Ann"));
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow exposes every notification the app has posted.
        ShadowNotificationManager shadowNm = shadowOf(nm);

        Intent jpush = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        // JPush keeps id, type and url in the EXTRA_EXTRA JSON, while the title and body travel as
        // their own extras, so the text is not part of this JSON.
        jpush.putExtra(JPushInterface.EXTRA_EXTRA, Json.GSON.toJson(Json.obj("id", "j1", "msg_type", 3,
                "url", "http://127.0.0.1/p/j1")));
        jpush.putExtra(JPushInterface.EXTRA_TITLE, "Peldeno");
        jpush.putExtra(JPushInterface.EXTRA_MESSAGE, "from jpush");
        // The receivers are called directly with the application context rather than through a
        // broadcast.
        new MyJPushReceiver().onReceive(app, jpush);

        MiPushMessage mi = new MiPushMessage();
        mi.setContent(payload("m1", "from mipush"));
        new MyMiPushReceiver().onReceive(app, new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .putExtra(PushMessageReceiver.KEY_MESSAGE, mi));

        // The Huawei receiver reads its payload as raw UTF-8 bytes.
        new MyHwPushReceiver().onReceive(app, new Intent(PushEventReceiver.ACTION_RECEIVE)
                .putExtra(PushEventReceiver.EXTRA_MSG_DATA, payload("h1", "from huawei").getBytes(StandardCharsets.UTF_8)));

        // The Umeng message wraps the payload string under body.custom with display_type custom,
        // and the whole object is serialized into the service's "body" extra.
        JsonObject umeng = Json.obj("msg_id", "u", "display_type", "custom",
                "body", Json.obj("custom", payload("u1", "from umeng")));
        // create then startCommand runs the service's onCreate and then onStartCommand with flags
        // 0 and startId 1.
        Robolectric.buildService(UmengPushService.class, new Intent().putExtra("body", Json.GSON.toJson(umeng)))
                .create().startCommand(0, 1);
        // same message type: one notification, counting the four messages
        await(() -> shadowNm.getAllNotifications().size() == 1
                && "【4条】from umeng".equals(shadowOf(shadowNm.getAllNotifications().get(0)).getContentText().toString()));
        Notification shown = shadowNm.getAllNotifications().get(0);

        // The content intent is a PendingIntent, and getSavedIntent gives back the intent it
        // wraps, as the system would fire it on a tap.
        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        new PushMessageIdReceiver().onReceive(app, click);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertNotNull(launch);
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        // The expected url is that of u1, the last message, so the merged notification opens the
        // latest message's page.
        assertEquals("http://127.0.0.1/p/u1", launch.getStringExtra("click_notificationbar_url"));
    }
}
