package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.home.team.SelectCircleForTeamActivity;
import cn.obnotra.iov.app.home.team.TeamMemberActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeamTripTest extends ChatTestBase {

    /**
     * Job 5: a circle is picked for a team trip led by my car; the chat opens on the team map,
     * which shows the team; from its member list I leave the team.
     */
    @Test
    public void startTeamInCircleShowMapAndQuit() {
        JsonObject ann = addUser("Ann"), bob = addUser("Bob");
        String gid = addCircle("Riders", ann, bob);
        String uid = loginAs(ann);
        synchronized (sServer.store) {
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
        await(() -> circles.getAdapter().getCount() == 2);
        circles.performItemClick(null, 1, 1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent[] map = new Intent[1];
        await(() -> (map[0] = shadowOf(select).getNextStartedActivity()) != null);
        assertTrue(IntentExtra.getIsShowMap(map[0]));

        CircleChatActivity team = start(CircleChatActivity.class, map[0]);
        assertTrue(team.isMapShowing());
        // the chat tells in words that the team's location sharing started
        boolean told = false;
        for (Message m : AppHelper.getInstance().getMessageData().getGroupMessageList(uid, gid)) {
            told |= m.msgBody.contains(team.getString(R.string.callback_createTeam_2)) && !m.msgBody.contains("%");
        }
        assertTrue(told);
        TextView people = (TextView) team.findViewById(R.id.team_share_people_number);
        await(() -> people.getText().length() > 0);

        click(team.findViewById(R.id.team_person_num));
        TeamMemberActivity members = start(TeamMemberActivity.class, shadowOf(team).getNextStartedActivity());
        click(members.findViewById(R.id.team_quit_btn));
        await(members::isFinishing);
        synchronized (sServer.store) {
            JsonObject group = sServer.store.first("groups", "gid", gid);
            assertEquals("team", Json.str(group, "kind"));
            assertEquals(1, Json.arr(group, "members").size() - 1);
        }
    }
}
