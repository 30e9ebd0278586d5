/*
 * Tests, under Robolectric, how an image shared from another app reaches a chat. A send intent
 * carrying an image Uri enters SharePicToFriendActivity, which hands the picture's path on to
 * SelectSharingPlatformActivity. The test seeds a group into the server store and walks New chat,
 * then "Choose a group", then FocusCirclesActivity. It feeds that page's result back, confirms the
 * dialog and polls the store for the delivered message. A second pass finds the group by name with
 * an unreadable gallery Uri, and a separate test logs out first so the entry page goes to the
 * launcher instead.
 */
package cn.obnotra.iov.app.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.mainmenu.FocusCirclesActivity;
import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.outshare.SharePicToFriendActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OutShareTest extends ShareTestBase {

    /**
     * Writes a real 80x60 PNG to a temp file so the shared stream points at readable image data.
     * It returns an ACTION_SEND intent of type image/png with the file Uri as EXTRA_STREAM. Both
     * tests start the share page with it.
     */
    private Intent sendImage() throws Exception {
        File pic = File.createTempFile("shared", ".png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pic));
        return intent;
    }

    /**
     * An image shared from another app goes on to picking the chat to send it to, and
     * reaches a group chosen through New chat's "Choose a group" row.
     */
    @Test
    public void sharedImageGoesToChosenGroup() throws Exception {
        Intent send = sendImage();
        SharePicToFriendActivity in = start(SharePicToFriendActivity.class, send);
        Intent next = nextStarted(in);
        assertEquals(SelectSharingPlatformActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SelectSharingPlatformActivity.USE_TYPE_OUT_SHARE_PIC,
                next.getIntExtra(SelectSharingPlatformActivity.SELECT_SHARE_PAGE_USE_TYPE, -1));
        ArrayList<CharSequence> pics = IntentExtra.getOutSharePicList(next);
        // For a file Uri the picture list carries the plain file path, not the Uri text, so the
        // path of the sent Uri must match the first entry.
        assertEquals(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath(), pics.get(0).toString());

        String other = addUser();
        JsonArray members = new JsonArray();
        members.add(Json.obj("mid", mUid, "mtype", "1", "role", 3, "jointime", Json.now()));
        members.add(Json.obj("mid", other, "mtype", "1", "role", 1, "jointime", Json.now()));
        String gid;
        // The store is held while the next gid is drawn and the group row added, so both steps
        // happen as one. The group's members are the logged-in user and the extra user.
        synchronized (sServer.store) {
            gid = String.valueOf(sServer.store.next("gid", 30001));
            sServer.store.add("groups", Json.obj("gid", gid, "gtype", "6", "kind", "group", "owner", mUid,
                    "gname", "Night riders", "members", members));
        }
        SelectSharingPlatformActivity select = start(SelectSharingPlatformActivity.class, next);
        click(select.getWindow().getDecorView(), R.id.create_new_chat_item);
        ListView list = select.findViewById(R.id.friend_lv);
        // The first row of the New chat list is the "Choose a group" entry, checked by its string
        // before it is clicked.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(select.getString(R.string.get_focus_circle), ((TextView) row).getText().toString());
        list.performItemClick(row, 0, 0);
        // The started intent is kept as the request so that the circles page's result can later be
        // delivered to the select page against that same request.
        Intent request = nextStarted(select);
        FocusCirclesActivity circles = start(FocusCirclesActivity.class, request);
        ListView groups = circles.findViewById(R.id.list_circles);
        // The circle list fills asynchronously and has header views, so the first group sits at
        // position getHeaderViewsCount() once the count passes that number.
        await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > groups.getHeaderViewsCount());
        groups.performItemClick(null, groups.getHeaderViewsCount(), 0);
        shadowOf(select).receiveResult(request, Activity.RESULT_OK, shadowOf(circles).getResultIntent());
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Here the dialog's negative button is the one that goes ahead with the send, as the
        // following poll of the server store shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A one-element array lets the polling lambda hand the found row out, since a lambda
        // cannot assign a local.
        JsonObject[] got = new JsonObject[1];
        await(() -> (got[0] = serverRow("messages", "to", other)) != null);
        // The message addressed to the other member carries the chosen group's gid and type "3" in
        // its item.
        assertEquals(gid, Json.str(got[0].getAsJsonObject("item"), "gid"));
        assertEquals("3", Json.str(got[0].getAsJsonObject("item"), "type"));

        // next time the group (no person chat yet) is found by its name, and a gallery image that
        // cannot be read leaves nothing to send: the page just closes
        Intent gone = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/404"));
        SelectSharingPlatformActivity again = start(SelectSharingPlatformActivity.class,
                nextStarted(start(SharePicToFriendActivity.class, gone)));
        ((EditText) again.findViewById(R.id.search_input)).setText(again.getRecentContactList().get(0).name);
        ListView found = again.findViewById(R.id.recent_chat_person_search_list);
        await(() -> found.getAdapter().getCount() == 2); // the section title and the group
        assertEquals(gid, ((GroupChatItem) found.getAdapter().getItem(1)).groupId);
        // the typed key is highlighted in the found name
        String key = ((EditText) again.findViewById(R.id.search_input)).getText().toString();
        Spannable name = new SpannableString(((TextView) found.getAdapter().getView(1, null, found)
                .findViewById(R.id.nick_name)).getText());
        // Exactly one foreground-colour span must exist, and it must cover exactly the typed key.
        ForegroundColorSpan[] marks = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals(key, name.subSequence(name.getSpanStart(marks[0]), name.getSpanEnd(marks[0])).toString());
        found.performItemClick(null, 1, 1);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The unreadable content Uri leaves no picture to send, so after confirming, the select
        // page finishes on its own.
        await(again::isFinishing);
    }

    /** Without an account the shared image leads to the launcher. */
    @Test
    public void notLoggedInGoesToLauncher() throws Exception {
        // With the session cleared, the share entry page routes to LaunchActivity instead of the
        // chat picker.
        AppHelper.getInstance().logout();
        SharePicToFriendActivity in = start(SharePicToFriendActivity.class, sendImage());
        assertEquals(LaunchActivity.class.getName(), nextStarted(in).getComponent().getClassName());
    }
}
