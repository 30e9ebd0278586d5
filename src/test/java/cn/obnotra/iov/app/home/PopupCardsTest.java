/*
 * Puts an unread popup addressed to the signed-in user into the server store and pulls it through
 * PopupWebService. It waits until the popup is stored locally as unread and its server row is
 * gone. Home is then opened: the first intent it fires must start NotifyActivity, and that card's
 * only button must close it, leave no unread popups and clear the popup tag.
 */
package cn.obnotra.iov.app.home;

import android.content.Intent;
import android.widget.TextView;

import cn.obnotra.iov.app.popupdialog.NotifyActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.PopupWebService;
import cn.obnotra.iov.app.webapi.callback.ReceivePopupTaskCallback;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonArray;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PopupCardsTest extends HomeTestBase {

    /** An unread popup from the server shows over home in NotifyActivity; its button marks it read. */
    @Test
    public void unreadPopupShowsAndIsMarkedRead() {
        JsonArray buttons = new JsonArray();
        buttons.add(Json.obj("title", "Got it", "operate", "G0001001"));
        // Writes under the store's own lock, the same lock these tests take around most direct
        // reads and writes of the store.
        synchronized (sServer.store) {
            sServer.store.add("popups", Json.obj("to", mUid, "popup", Json.obj("sender", "s1", "msgid", "pp" + mUid,
                    "type", "94", "stype", "2", "sendtime", String.valueOf(Json.now()), "message",
                    Json.obj("instruct", "G0001", "title", "Welcome", "txt", "Hello driver", "button", buttons).toString())));
        }
        PopupWebService.getInstance().receiveMessage(true, new ReceivePopupTaskCallback("home-test"));
        await(() -> AppHelper.getInstance().getPopupMsgData().hasUnreadPopupMsg(mUid));
        await(() -> serverRow("popups", "to", mUid) == null); // confirmed
        // screens left open by earlier tests may have taken the popup tag when the popup arrived
        AppHelper.getInstance().getPopupMsgData().clearPopupTag();

        MainActivity main = home();
        // The popup must be the first activity home starts, so nothing else may be launched from
        // home before this line.
        Intent popup = nextStarted(main);
        assertEquals(NotifyActivity.class.getName(), popup.getComponent().getClassName());
        NotifyActivity notify = start(NotifyActivity.class, popup);
        assertEquals("Welcome", ((TextView) notify.findViewById(R.id.notify_card_title)).getText().toString());
        // Child 0 of the button container is the card's single button, built from the one-entry
        // button array above.
        click(((android.view.ViewGroup) notify.findViewById(R.id.notify_card_buttons)).getChildAt(0));
        await(notify::isFinishing);
        assertEquals(0, AppHelper.getInstance().getPopupMsgData().getUnreadMsgList(mUid).size());
        assertNull(AppHelper.getInstance().getPopupMsgData().getPopupTag());
    }
}
