/*
 * Walks a team trip through the circle chat. A car is seeded for Ann, a circle is chosen for the
 * team, and the chat reopens on the team map. Bob's voice message is played on the map by running
 * the main looper one task at a time, and screens are laid out at 1080x1920 to check what is
 * visible. The captaincy is then handed to Bob through the transfer list and its search, and Ann
 * quits. timePopups runs once as captain and once after the hand-over: it checks the time popup
 * and, for the captain, changes the end time with the dial.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.home.team.SelectCircleForTeamActivity;
import cn.obnotra.iov.app.home.team.TeamMemberActivity;
import cn.obnotra.iov.app.home.team.TeamTransferActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeamTripTest extends ChatTestBase {

    /**
     * A circle is picked for a team trip led by my car; the chat opens on the team map,
     * which shows the team; from its member list I hand the team over, then leave it.
     */
    @Test
    public void startTeamInCircleShowMapAndQuit() throws Exception {
        JsonObject ann = addUser("Ann"), bob = addUser("Bob"), cy = addUser("Cy");
        String gid = addCircle("Riders", ann, bob, cy);
        String uid = loginAs(ann);
        synchronized (sServer.store) {
            // The car id is passed below to startSelectCircleForTeam.
            sServer.store.add("cars", Json.obj("cid", "car" + gid, "uid", uid, "plate", "A12345", "name", "Blue"));
        }
        Activity from = start(Activity.class, null);
        ActivityNav.chat().startCircleChat(from, gid, "6", null);
        CircleChatActivity chat = start(CircleChatActivity.class, shadowOf(from).getNextStartedActivity());
        ((EditText) chat.findViewById(R.id.message_send_tv)).setText("ride today?");
        click(chat.findViewById(R.id.friend_chat_send_btn));

        ActivityNav.car().startSelectCircleForTeam(chat, "car" + gid, null);
        SelectCircleForTeamActivity select = start(SelectCircleForTeamActivity.class, shadowOf(chat).getNextStartedActivity());
        ListView circles = (ListView) select.findViewById(R.id.select_circle_for_team_list);
        // Two rows are expected in the circle list, and the one at position 1 is picked.
        await(() -> circles.getAdapter().getCount() == 2);
        circles.performItemClick(null, 1, 1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing the negative button is what goes on to the team map intent awaited below.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent[] map = new Intent[1];
        // The intent is captured through a one-element array, because the lambda cannot assign a
        // local variable.
        await(() -> (map[0] = shadowOf(select).getNextStartedActivity()) != null);
        assertTrue(IntentExtra.getIsShowMap(map[0]));

        CircleChatActivity team = start(CircleChatActivity.class, map[0]);
        assertTrue(team.isMapShowing());
        // the chat tells in words that the team's location sharing started
        boolean told = false;
        for (Message m : AppHelper.getInstance().getMessageData().getGroupMessageList(uid, gid)) {
            // The team-created text must appear with no % left in it, so its format arguments were
            // filled in.
            told |= m.msgBody.contains(team.getString(R.string.callback_createTeam_2)) && !m.msgBody.contains("%");
        }
        assertTrue(told);
        // Bob's team voice message plays on the map, and the talk button stays on screen meanwhile
        Files.write(new File(sServer.filesDir, "bob.spx").toPath(), new byte[]{1, 2, 3});
        sendFromOtherPhone(bob, gid, "2", Json.str(bob, "uid"), "1", Json.obj("cnt",
                Json.obj("path", sServer.baseUrl() + "/files/bob.spx", "sec", 4, "t", 2)));
        // the pull the chat service makes; then the main looper runs one task at a time, so the panel is
        // seen while that message plays, and the clock runs past the 3 s that joining members show
        ChatWebService.getInstance().receiveMessage(false, new ReceiveMessageTaskCallback("TeamTripTest"));
        View wave = team.findViewById(R.id.voice_play_wave);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs one queued main-thread task at a time until the wave view shows. When the looper is
        // idle it sleeps and moves the clock on 200 ms instead. The loop is bounded by 10 s of
        // wall clock.
        for (long end = System.currentTimeMillis() + 10000; !wave.isShown(); ) {
            assertTrue("no voice played", System.currentTimeMillis() < end);
            if (main.isIdle()) {
                Thread.sleep(20);
                ShadowSystemClock.advanceBy(Duration.ofMillis(200));
            } else {
                main.runOneTask();
            }
        }
        ViewGroup root = (ViewGroup) team.findViewById(android.R.id.content);
        layOut(root);
        View talk = team.findViewById(R.id.team_map_container).findViewById(R.id.voice_btn);
        Rect onScreen = new Rect(0, 0, talk.getWidth(), talk.getHeight());
        // Maps the talk button's bounds into the content root's coordinates; they must be
        // non-empty and lie between 0 and 1920 vertically.
        root.offsetDescendantRectToMyCoords(talk, onScreen);
        assertTrue(talk.isShown() && onScreen.height() > 0 && onScreen.top >= 0 && onScreen.bottom <= 1920);
        TextView people = (TextView) team.findViewById(R.id.team_share_people_number);
        await(() -> people.getText().length() > 0);
        timePopups(team, gid, true);

        click(team.findViewById(R.id.team_person_num));
        TeamMemberActivity members = start(TeamMemberActivity.class, shadowOf(team).getNextStartedActivity());
        // hand-over: the other members under their letters; Bob becomes captain
        click(members.findViewById(R.id.team_transfer_btn));
        TeamTransferActivity transfer = start(TeamTransferActivity.class, shadowOf(members).getNextStartedActivity());
        ListView list = (ListView) transfer.findViewById(R.id.public_account_listview);
        // Four rows: two letter headers and two names; Ann is not among them.
        await(() -> list.getAdapter().getCount() == 4);
        View screen = transfer.findViewById(android.R.id.content);
        layOut(screen);
        String[] rows = {"B", "Bob", "C", "Cy"};
        assertEquals(rows.length, list.getChildCount());
        for (int i = 0; i < rows.length; i++) {
            assertTrue(list.getChildAt(i).getHeight() > 0);
            // Even rows are headers and odd rows are names, matching the order in rows.
            View row = list.getChildAt(i).findViewById(i % 2 == 0 ? R.id.header_tv : R.id.item_group_member_name);
            assertEquals(rows[i], ((TextView) row).getText().toString());
        }
        // The search's cancel stays hidden until a search starts.
        assertFalse(transfer.findViewById(R.id.cancel).isShown());
        // a search: the typed key's result row shows over the list, and picking it hands over
        click(transfer.findViewById(R.id.search_layout).findViewById(R.id.common_search_layout));
        ((EditText) transfer.findViewById(R.id.search_input)).setText("Bob");
        ListView result = (ListView) transfer.findViewById(R.id.group_result_listview);
        layOut(screen);
        assertTrue(transfer.findViewById(R.id.cancel).isShown());
        assertTrue(result.isShown() && result.getChildCount() == 1 && result.getChildAt(0).getHeight() > 0);
        // Picks the single result row, then confirms with the dialog's negative button.
        result.performItemClick(result.getChildAt(0), 0, result.getItemIdAtPosition(0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(transfer::isFinishing);
        synchronized (sServer.store) {
            // The server now stores Bob's uid as the group's head_uid.
            assertEquals(Json.str(bob, "uid"), Json.str(sServer.store.first("groups", "gid", gid), "head_uid"));
        }
        // the team map's next poll makes Bob the captain in the app too
        Intent[] again = new Intent[1];
        await(() -> {
            // Each try moves the looper 3 s on so the map's poll can run, opens the member list
            // and reads the user id from the new intent. The wait ends when that id is Bob's.
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(3));
            click(team.findViewById(R.id.team_person_num));
            again[0] = shadowOf(team).getNextStartedActivity();
            return Json.str(bob, "uid").equals(IntentExtra.getUserId(again[0]));
        });
        timePopups(team, gid, false);
        members = start(TeamMemberActivity.class, again[0]);
        // Ann is no longer captain, so her transfer button is gone.
        assertEquals(View.GONE, members.findViewById(R.id.team_transfer_btn).getVisibility());
        click(members.findViewById(R.id.team_quit_btn));
        await(members::isFinishing);
        synchronized (sServer.store) {
            JsonObject group = sServer.store.first("groups", "gid", gid);
            assertEquals("team", Json.str(group, "kind"));
            // Kind stays team, and three entries remain in the member array (size minus one is 2).
            assertEquals(2, Json.arr(group, "members").size() - 1);
        }
    }

    /** Lays a screen out as a 1080x1920 phone would. */
    private static void layOut(View root) {
        // Exact specs force this size whatever the views' own layout params ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * The team map's time popup shows the countdown, and to the captain a worded button to change
     * the time, whose popup shows OK and Cancel; each laid out on a 1080x1920 phone. The captain's
     * change opens at the time left, and its dial's 3-hour mark (straight down) makes the team end
     * three hours on, which the map and the time popup then count down.
     */
    private static void timePopups(CircleChatActivity team, String gid, boolean captain) {
        // Clicking the time area opens the popup, which popupShowing reads back.
        click(team.findViewById(R.id.update_time));
        View time = popupShowing(R.id.chronometer);
        TextView update = (TextView) time.findViewById(R.id.update_time_btn);
        assertEquals(captain, time.findViewById(R.id.update_time_btn_layout).isShown());
        assertEquals(captain, update.isShown() && update.getHeight() > 0 && update.getText().length() > 0);
        if (!captain) {
            click(time.findViewById(R.id.onclick_gone));
            return;
        }
        click(update);
        View edit = popupShowing(R.id.confirm_btn, R.id.cancel_btn);
        TextView chosen = (TextView) edit.findViewById(R.id.select_time);
        // Seconds until the stored end. The text may show left or left + 1, since a second can
        // pass between the popup filling in and this read.
        int left = (int) (teamEnd(gid) - Json.now());
        String shown = chosen.getText().toString();
        assertTrue(shown, shown.equals(TimeUtils.formatTimeToStr(left)) || shown.equals(TimeUtils.formatTimeToStr(left + 1)));
        CircularTimeSelector dial = (CircularTimeSelector) edit.findViewById(R.id.time_selector);
        // The touch point is 82 dp straight below the dial's centre, the point this test uses for
        // the 3-hour mark.
        float x = dial.getWidth() / 2f, y = dial.getHeight() / 2f + dial.dip2px(82);
        // Down then up at the same point counts as a tap on the dial.
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("3小时0分钟", chosen.getText().toString());
        long now = Json.now();
        click(edit.findViewById(R.id.confirm_btn));
        TextView countdown = (TextView) team.findViewById(R.id.update_time).findViewById(R.id.chronometer);
        // The countdown must read 03:00:00 or fall between 02:50:00 and 02:59:59.
        await(() -> countdown.getText().toString().matches("03:00:00|02:5\\d:\\d\\d"));
        // The server's end must be within 2 s of the moment before confirming plus 10800 s, which
        // is three hours.
        assertTrue(Math.abs(teamEnd(gid) - (now + 10800)) <= 2);
        // after the map's next poll, the time popup counts down from there too
        await(() -> {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(3));
            // Opens the popup, reads its countdown, then closes it with a second click on the same
            // view.
            click(team.findViewById(R.id.update_time));
            TextView again = (TextView) popupShowing(R.id.chronometer).findViewById(R.id.chronometer);
            click(team.findViewById(R.id.update_time));
            return again.getText().toString().matches("03:00:00|02:5\\d:\\d\\d");
        });
    }

    private static long teamEnd(String gid) {
        synchronized (sServer.store) {
            return Json.num(sServer.store.first("groups", "gid", gid), "end", 0);
        }
    }

    /** The latest popup's content laid out at 1080x1920, each of ids in it shown with height. */
    private static View popupShowing(int... ids) {
        // The content of the most recent popup window the application showed.
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layOut(v);
        for (int id : ids) {
            assertTrue(v.findViewById(id).isShown() && v.findViewById(id).getHeight() > 0);
        }
        return v;
    }
}
