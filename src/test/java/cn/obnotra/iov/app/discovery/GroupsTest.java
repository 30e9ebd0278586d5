/*
 * Exercises the group screens against the in-process server: browsing by tag and joining, joining
 * with approval, creating and administering a group with its QR card, and reporting. addGroup
 * writes a public group owned by one user, and member and row read the store back under its lock.
 * That lets tests wait on server state while screens send their requests. Each test moves from
 * screen to screen through the intent the last click started, and switches user with loginAs where
 * the other side must act.
 */
package cn.obnotra.iov.app.discovery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.group.GroupActivity;
import cn.obnotra.iov.app.discovery.group.GroupCreateActivity;
import cn.obnotra.iov.app.discovery.group.GroupCreateSuccessActivity;
import cn.obnotra.iov.app.discovery.group.GroupDescActivity;
import cn.obnotra.iov.app.discovery.group.GroupDetailActivity;
import cn.obnotra.iov.app.discovery.group.GroupMemberManagerActivity;
import cn.obnotra.iov.app.discovery.group.GroupSiftingActivity;
import cn.obnotra.iov.app.discovery.group.JoinGroupActivity;
import cn.obnotra.iov.app.discovery.group.MyGroupsActivity;
import cn.obnotra.iov.app.discovery.group.PublicInformActivity;
import cn.obnotra.iov.app.notify.groupmsg.GroupAlertMsgActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.user.CaptureCodeActivity;
import cn.obnotra.iov.app.user.QRCodePageActivity;
import cn.obnotra.iov.app.user.QRCodeUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupsTest extends DiscoveryTestBase {

    /**
     * The owner is the only member, with role 3, and gid and gnumber come from separate store
     * counters. With needcheck "1" a joiner gets in at once, as browseByTagJoinAndMyGroups shows.
     * approvalGroupJoinsWhenTheOwnerAccepts sets "2" so a join waits for the owner.
     */
    private static JsonObject addGroup(JsonObject owner, String name, String labelId, String labelName) {
        synchronized (sServer.store) {
            JsonArray members = new JsonArray();
            members.add(Json.obj("mid", uid(owner), "mtype", "1", "role", 3, "jointime", Json.now()));
            JsonArray labels = new JsonArray();
            labels.add(Json.obj("labelid", labelId, "labelname", labelName));
            return sServer.store.add("groups", Json.obj("gid", String.valueOf(sServer.store.next("gid", 80001)),
                    "gtype", 6, "kind", "group", "owner", uid(owner), "gname", name, "members", members, "total", 500,
                    "needcheck", "1", "ispublic", "1", "gnumber", String.valueOf(sServer.store.next("gnumber", 100001)),
                    "glabel", labels, "gdes", "We fish"));
        }
    }

    /**
     * True when any entry in the group's members has a mid equal to uid; false on an empty array.
     */
    private static boolean member(JsonObject group, String uid) {
        synchronized (sServer.store) {
            for (JsonElement m : Json.arr(group, "members")) {
                if (uid.equals(Json.str(m.getAsJsonObject(), "mid"))) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns the first row of table that passes test, or null when none does.
     */
    private static JsonObject row(String table, Predicate<JsonObject> test) {
        synchronized (sServer.store) {
            return sServer.store.find(table, test).isEmpty() ? null : sServer.store.find(table, test).get(0);
        }
    }

    /** A group's tag in the car friends tab lists its groups (sifted by the tag catalogue); look, join, see
     *  it in my groups. */
    @Test
    public void browseByTagJoinAndMyGroups() {
        JsonObject ann = addUser("Ann");
        JsonObject fishers = addGroup(ann, "Fishers", "l1", "Fishing");
        DiscoveryHost host = discoveryTab(1);
        RecyclerView friends = ((PullToRefreshRecyclerView) host.findViewById(R.id.id_recycler)).getRefreshableView();
        await(() -> { layOut(friends); return shows(host, "Fishing"); });
        TextView square = host.findViewById(R.id.group_tag_icon);
        // The tag icon must show a non-empty text before it is clicked. The intent it starts is
        // popped, so the later tag click reads its own.
        assertTrue(square.isShown() && square.getText().length() > 0);
        square.performClick();
        assertEquals(GroupActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        clickText(host, "Fishing");
        Intent byTag = nextStarted(host);
        assertEquals(GroupActivity.class.getName(), byTag.getComponent().getClassName());
        GroupActivity groups = start(GroupActivity.class, byTag);
        RecyclerView list = ((PullToRefreshRecyclerView) groups.findViewById(R.id.group_list)).getRefreshableView();
        await(() -> { layOut(list); return shows(groups, "Fishers"); });
        click(groups, R.id.header_right_title);
        // The sift screen must list the "Interests" catalogue entry; its confirm then returns
        // RESULT_OK to the caller.
        GroupSiftingActivity sift = start(GroupSiftingActivity.class, nextStarted(groups));
        RecyclerView tags = sift.findViewById(R.id.group_sifting_list);
        await(() -> { layOut(tags); return shows(sift, "Interests"); });
        click(sift, R.id.header_right_title);
        assertEquals(Activity.RESULT_OK, shadowOf(sift).getResultCode());

        clickText(groups, "Fishers");
        GroupDetailActivity detail = start(GroupDetailActivity.class, nextStarted(groups));
        // The join text shows once the details load. lin_bottom is the join button, and since the
        // group needs no check the server adds me straight away.
        await(() -> shows(detail, detail.getString(R.string.group_join)));
        click(detail, R.id.lin_bottom);
        await(() -> member(fishers, uid(me)));

        MyGroupsActivity mine = start(MyGroupsActivity.class, new Intent(detail, MyGroupsActivity.class));
        ListView myList = mine.findViewById(R.id.mygroups_list);
        // measure(0, 0) passes UNSPECIFIED specs, and the fixed 1080 by 4000 layout makes the
        // ListView create its rows so the search can see them.
        await(() -> { myList.measure(0, 0); myList.layout(0, 0, 1080, 4000); return findText(myList, "Fishers", false) != null; });
        // its search bar opens the search row
        mine.findViewById(R.id.search_layout).findViewById(R.id.common_search_layout).performClick();
        assertTrue(mine.findViewById(R.id.search_input).isShown());
    }

    /** Joining a group that needs approval waits, with its reason, until the owner accepts it from the group notices. */
    @Test
    public void approvalGroupJoinsWhenTheOwnerAccepts() {
        JsonObject ann = addUser("Ann");
        JsonObject anglers = addGroup(ann, "Anglers", "l2", "Fishing");
        synchronized (sServer.store) {
            // Set under the lock before any screen loads the group, so the detail and join screens
            // both see the approval rule.
            anglers.addProperty("needcheck", "2");
        }
        DiscoveryHost host = discoveryTab(0);
        ActivityNavDiscovery.getInstance().startGroupDetailActivity(host, Json.str(anglers, "gid"), host.getPageInfo());
        GroupDetailActivity detail = start(GroupDetailActivity.class, nextStarted(host));
        await(() -> shows(detail, detail.getString(R.string.group_join)));
        click(detail, R.id.lin_bottom);
        JoinGroupActivity join = start(JoinGroupActivity.class, nextStarted(detail));
        ((EditText) join.findViewById(R.id.join_group_input)).setText("I fish on Sundays");
        // header_right_title sends the join request with the typed reason, which the owner later
        // sees among the notices.
        click(join, R.id.header_right_title);
        await(join::isFinishing);
        // Sending the reason creates a request, not a membership.
        assertFalse(member(anglers, uid(me)));

        // Ann, the owner, now uses the app; fetching messages brings the join request into the
        // group notices.
        loginAs(ann);
        ChatWebService.getInstance().receiveMessage(true, new ReceiveMessageTaskCallback("GroupsTest"));
        GroupAlertMsgActivity notices = start(GroupAlertMsgActivity.class, null);
        RecyclerView list = ((PullToRefreshRecyclerView) notices.findViewById(R.id.notify_lv)).getRefreshableView();
        await(() -> { layOut(list); return findText(list, "I fish on Sundays") != null; });
        // Clicks the first agree button in the list, which holds only this request.
        list.findViewById(R.id.id_btn_agree).performClick();
        await(() -> member(anglers, uid(me)));
    }

    /**
     * Create a group with a picture, its success page, then edit its introduction and manage members; its QR
     * card holds its link, and that picture, picked in the scanner, opens the group's page.
     */
    @Test
    public void createAndAdministerGroup() throws Exception {
        JsonObject bob = addUser("Bob");
        MyGroupsActivity mine = start(MyGroupsActivity.class, null);
        // The create screen is opened from my groups, and its intent is popped from mine below.
        ActivityNav.discovery().startCreateGroupActivity(mine, mine.getPageInfo(), 0);
        GroupCreateActivity create = start(GroupCreateActivity.class, nextStarted(mine));
        // Writes a few bytes at the temp path the create screen gets for 102, then reports a
        // successful result for request 20123.
        try (FileOutputStream out = new FileOutputStream(TempFileProvider.getTempFilePath(create, 102))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        create.onActivityResult(20123, Activity.RESULT_OK, null);
        ((EditText) create.findViewById(R.id.common_item_input)).setText("Night riders");
        // Confirm is pressed until it sends (the avatar upload is done), once, so one group is made.
        Dialog before = ShadowDialog.getLatestDialog();
        // Sending is detected as the first click that brings up a dialog other than before, which
        // ends the poll.
        await(() -> { click(create, R.id.header_right_title); return ShadowDialog.getLatestDialog() != before; });
        await(() -> row("groups", g -> "Night riders".equals(Json.str(g, "gname"))) != null);
        JsonObject group = row("groups", g -> "Night riders".equals(Json.str(g, "gname")));
        // A gpic holding "/files/" shows the picture reached the server before the group was made.
        assertTrue(Json.str(group, "gpic").contains("/files/"));
        Intent success = nextStarted(create);
        assertEquals(GroupCreateSuccessActivity.class.getName(), success.getComponent().getClassName());

        // A member joins; the owner's detail page edits the introduction and removes the member.
        synchronized (sServer.store) {
            // Bob is written straight into members with role 1, under the lock, so the member
            // screen has someone to remove.
            Json.arr(group, "members").add(Json.obj("mid", uid(bob), "mtype", "1", "role", 1, "jointime", Json.now()));
        }
        ActivityNavDiscovery.getInstance().startGroupDetailActivity(mine, Json.str(group, "gid"), mine.getPageInfo());
        GroupDetailActivity detail = start(GroupDetailActivity.class, nextStarted(mine));
        await(() -> shows(detail, "Night riders"));
        click(detail, R.id.lin_group_sign);
        GroupDescActivity desc = start(GroupDescActivity.class, nextStarted(detail));
        ((EditText) desc.findViewById(R.id.update_mood_input)).setText("We ride at night");
        click(desc, R.id.header_right_title);
        // Reads gdes under the lock until the server holds the new introduction.
        await(() -> { synchronized (sServer.store) { return "We ride at night".equals(Json.str(group, "gdes")); } });

        ActivityNavDiscovery.getInstance().startGroupMemberManagerActivity(detail, Json.str(group, "gid"), 2, 3, detail.getPageInfo());
        GroupMemberManagerActivity members = start(GroupMemberManagerActivity.class, nextStarted(detail));
        ListView memberList = members.findViewById(R.id.member_list);
        await(() -> { memberList.measure(0, 0); memberList.layout(0, 0, 1080, 4000); return findText(memberList, "Bob", false) != null; });
        View row = findText(memberList, "Bob", false);
        // Climbs from Bob's text view to the list's direct child, his row, so the manager icon
        // clicked is the one in his row.
        while (row.getParent() != memberList) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.group_manager_image).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button confirms the removal, after which Bob's entry leaves members.
        await(() -> !member(group, uid(bob)));

        click(detail, R.id.lin_group_qrcode);
        QRCodePageActivity card = start(QRCodePageActivity.class, nextStarted(detail));
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrcode_image)).getDrawable()).getBitmap();
        // The card's bitmap must decode to the base URL, then "/qrcode/group/" and the gid, so the
        // link is checked through a real decode.
        assertEquals(sServer.baseUrl() + "/qrcode/group/" + Json.str(group, "gid"), QRCodeUtils.decodeQRCodeBitmap(code));
        ActivityNav.qrcode().startScanQRCodePage(card, card.getPageInfo());
        Intent scan = nextStarted(card);
        // The same bitmap is saved as a PNG file and handed to the scanner as the intent's data,
        // as the picture picked there.
        File picture = new File(card.getCacheDir(), "group.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent opened = nextStarted(start(CaptureCodeActivity.class, scan.setData(Uri.fromFile(picture))));
        // Scanning the picture must start the group's detail page for this gid.
        assertEquals(GroupDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Json.str(group, "gid"), IntentExtra.getGroupId(opened));
    }

    /** A group is reported with a reason, from its page's menu. */
    @Test
    public void reportGroup() {
        JsonObject ann = addUser("Ann");
        JsonObject group = addGroup(ann, "Spam group", "l9", "Misc");
        DiscoveryHost host = discoveryTab(0);
        ActivityNavDiscovery.getInstance().startGroupDetailActivity(host, Json.str(group, "gid"), host.getPageInfo());
        GroupDetailActivity detail = start(GroupDetailActivity.class, nextStarted(host));
        await(() -> shows(detail, "Spam group"));
        // The header's right icon opens the page menu, and chooseMenu in TopicsTest picks the
        // report entry by its text.
        click(detail, R.id.header_right_icon);
        TopicsTest.chooseMenu(detail.getString(R.string.group_report));
        PublicInformActivity report = start(PublicInformActivity.class, nextStarted(detail));
        ListView reasons = report.findViewById(R.id.inform_list);
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1080, 4000);
        // Picks the second reason (position 1), once the manual layout has made the rows.
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        click(report, R.id.btn_confirm);
        // The report must arrive as a row in "reports" whose objid is the group's gid.
        await(() -> row("reports", r -> Json.str(group, "gid").equals(Json.str(r, "objid"))) != null);
    }
}
