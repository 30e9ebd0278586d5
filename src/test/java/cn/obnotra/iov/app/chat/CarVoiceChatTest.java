/*
 * Checks the chat with one's own car. A user, a car and a two-member group (the user with role 3,
 * the car with role 1) are written to the store, and the chat is started from the navigator's
 * intent. Pressing the voice button must end in a "speech engine not available" toast. Calling
 * onSpeechStart on the controller shows the speech dialog, which is laid out at 1080×1920 and
 * closed with its back button. Finally a typed request is sent, and the test waits until the local
 * message store holds it with send status "1".
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.voice.VoiceCarChatController;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarVoiceChatTest extends ChatTestBase {

    /**
     * In the chat with my car the speech button starts the recognizer; the speech service
     * (not reachable here) answers with an error the screen shows; a typed request is sent.
     */
    @Test
    public void speechErrorIsShownAndTextIsSent() {
        String uid = loginAs(addUser("Ann"));
        String gid;
        synchronized (sServer.store) {
            // The group id comes from the store's counter, and the car's id is "c" + that group
            // id.
            gid = String.valueOf(sServer.store.next("gid", 30001));
            sServer.store.add("cars", Json.obj("cid", "c" + gid, "uid", uid, "plate", "A12345", "name", "Blue"));
            JsonArray members = new JsonArray();
            // The user is a member of type "1" and the car a member of type "2".
            members.add(Json.obj("mid", uid, "mtype", "1", "role", 3));
            members.add(Json.obj("mid", "c" + gid, "mtype", "2", "role", 1));
            sServer.store.add("groups", Json.obj("gid", gid, "gtype", "2", "kind", "pair", "owner", uid, "members", members));
        }
        Activity from = start(Activity.class, null);
        ActivityNav.chat().startManChat(from, gid, "2", null);
        // The chat intent is read at once, without waiting.
        CircleChatActivity chat = start(CircleChatActivity.class, shadowOf(from).getNextStartedActivity());

        // Only a DOWN is sent, stamped with the current uptime.
        long now = SystemClock.uptimeMillis();
        chat.findViewById(R.id.car_voice_chat_iv).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Waits until the latest toast's text is exactly the recognizer's error.
        await(() -> ShadowToast.getLatestToast() != null && "speech engine not available".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.show_drawable_txt)).getText().toString()));
        // as when the recognizer hears speech begin: the speech dialog, at 1080x1920, shows its Back
        ((VoiceCarChatController) ReflectionHelpers.getField(chat, "mVoiceCarChatController")).onSpeechStart();
        // No frame runs, so the dialog's decor view is measured and laid out by hand at phone size
        // before its back button can have a height.
        View speech = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        speech.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        speech.layout(0, 0, 1080, 1920);
        View back = speech.findViewById(R.id.back_btn);
        // Back must be shown and have a non-zero height, not only exist.
        assertTrue(back.isShown() && back.getHeight() > 0);
        click(back);

        ((EditText) chat.findViewById(R.id.message_send_tv)).setText("where are you");
        click(chat.findViewById(R.id.friend_chat_send_btn));
        String group = gid;
        await(() -> {
            for (Message m : AppHelper.getInstance().getMessageData().getGroupMessageList(uid, group)) {
                // A message counts as sent once it contains the text and its send status is "1".
                if (m.msgBody.contains("where are you") && "1".equals(m.msgSendStatus)) {
                    return true;
                }
            }
            return false;
        });
    }
}
