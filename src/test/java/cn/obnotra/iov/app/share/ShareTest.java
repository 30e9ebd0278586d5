/*
 * Drives a ranking share from start to finish. A two-way friendship is written to the server store
 * and synced into the app. The ranking screen's share icon opens the platform dialog, and the
 * in-app target leads through contact selection to a confirm dialog whose negative button sends.
 * The test polls the server's messages table for a row addressed to the friend. It then reopens
 * the platform chooser to check that the chat the send created is listed first under the friend's
 * nickname.
 */
package cn.obnotra.iov.app.share;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.ranking.RankingActivity;
import cn.obnotra.iov.app.share.data.SendRankMsg;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.view.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShareTest extends ShareTestBase {

    /** A rank share goes from the platform dialog to a friend as a chat message. */
    @Test
    public void rankShareGoesToFriendAsMessage() {
        String friend = addUser();
        // Rows go in both directions so each user lists the other. The store is shared with
        // sServer, so every touch of it is made under its lock.
        synchronized (sServer.store) {
            sServer.store.add("friends", Json.obj("uid", mUid, "fid", friend, "remark", "", "time", Json.now()));
            sServer.store.add("friends", Json.obj("uid", friend, "fid", mUid, "remark", "", "time", Json.now()));
        }
        // A one-element array, because the anonymous callback can only write through an
        // effectively final reference.
        boolean[] synced = new boolean[1];
        UserWebService.getInstance().getFriendsList(true, new MyAppServerGetTaskCallback<GetFriendsListTask.QueryParams, GetFriendsListTask.ResJO>() {
            @Override
            public void onSuccess(GetFriendsListTask.QueryParams q, Void v, GetFriendsListTask.ResJO res) {
                synced[0] = true;
            }

            @Override
            public void onFailure(GetFriendsListTask.QueryParams q, Void v, GetFriendsListTask.ResJO res) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        // The forced fetch must succeed. onFailure and onError leave the flag false, so either of
        // them ends this wait in a timeout failure.
        await(() -> synced[0]);

        Intent intent = new Intent();
        IntentExtra.setCarId(intent, mCid);
        RankingActivity ranking = start(RankingActivity.class, intent);
        View shareIcon = ranking.findViewById(R.id.header_right_icon);
        // The share icon is clicked only once it has become visible.
        await(() -> shareIcon.getVisibility() == View.VISIBLE);
        shareIcon.performClick();
        Dialog dialog = shareDialog();
        click(dialog.findViewById(android.R.id.content), R.id.share_to_peldeno);

        // The platform dialog's in-app choice starts an activity. The test reads only that intent,
        // to check the message it carries is a rank message.
        Intent select = nextStarted(ranking);
        assertTrue(IntentExtra.getBaseSendMessage(select) instanceof SendRankMsg);
        // The selection screen is skipped: the contacts list is started with the same message, and
        // is built from the intent this records.
        ActivityNav.common().startContactsListActivity(ranking, IntentExtra.getBaseSendMessage(select), new PageInfo());
        ContactsListActivity contacts = start(ContactsListActivity.class, nextStarted(ranking));
        ListView list = contacts.findViewById(R.id.friend_lv);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Items ahead of the friends may not be contacts, so the scan stops at the first
        // PeldenoContact. If there is none, getItem runs past the end.
        int pos = 0;
        while (!(list.getAdapter().getItem(pos) instanceof cn.obnotra.iov.app.data.content.PeldenoContact)) {
            pos++;
        }
        list.performItemClick(null, pos, pos);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // In this confirm dialog the negative button is the one that sends.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        JsonObject[] sent = new JsonObject[1];
        // The assignment inside the condition keeps the row found, so it can be read after the
        // wait.
        await(() -> (sent[0] = serverRow("messages", "to", friend)) != null);
        // The sent row must contain this code somewhere in its JSON text.
        assertTrue(sent[0].toString().contains("10020101"));

        // the chat the share made is offered next time, by the friend's name
        ActivityNav.common().startSelectSharingPlatfrom(ranking, IntentExtra.getBaseSendMessage(select), false, new PageInfo());
        ListView recent = start(SelectSharingPlatformActivity.class, nextStarted(ranking)).findViewById(R.id.recent_chat_person_list);
        // Adapter index getHeaderViewsCount() is the first data row, past any headers.
        assertEquals("Driver " + friend, ((GroupChatItem) recent.getAdapter().getItem(recent.getHeaderViewsCount())).name);
        View row = recent.getAdapter().getView(recent.getHeaderViewsCount(), null, recent);
        assertEquals("Driver " + friend, ((TextView) row.findViewById(R.id.nick_name)).getText().toString());
    }
}
