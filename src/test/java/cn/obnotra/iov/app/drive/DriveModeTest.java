/*
 * Tests drive mode, which the KPlay bar opens from a bare host activity. The first test checks
 * that the pop panel's gas station entry starts InputLocActivity with the gas-station near
 * instruction and the show-button flag. It also waits for the voice panel's list to hold two items
 * and checks that a push message posted on the global event bus shows its text as a banner. The
 * second test stores a group with the user and the car as members and fetches it through
 * GroupWebService before drive mode opens. It then expects the group picker's first row to show
 * the group's name.
 */
package cn.obnotra.iov.app.drive;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.obnotra.iov.app.car.track.TripsTestBase;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.navi.inputloc.InputLocActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.data.AppPushMessage;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DriveModeTest extends TripsTestBase {

    /** Drive mode from the KPlay bar; the nearby panel searches gas stations, the voice panel listens, a push shows as a banner. */
    @Test
    public void driveModePanelsAndBanner() {
        // The bare activity only hosts the bar; clicking the bar starts drive mode, and open takes
        // the screen that was started.
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new KplayBarLayout(home).performClick();
        KplayActivity drive = open(home, KplayActivity.class);

        click(drive, R.id.btn_pop);
        click(drive, R.id.gas_station_layout);
        Intent near = nextStarted(drive);
        assertEquals(InputLocActivity.class.getName(), near.getComponent().getClassName());
        assertEquals(NearInstructionEnum.GAS_STATION, IntentExtra.getNearInstruction(near));
        assertTrue(IntentExtra.getIsShowBtn(near));

        click(drive, R.id.kplay_voice_btn);
        RecyclerView heard = (RecyclerView) drive.findViewById(R.id.nav_voice_list);
        await(() -> heard.getAdapter().getItemCount() == 2);

        // The push is built from JSON with a title and a text; only the text is checked on the
        // banner.
        EventBusManager.global().post(new Gson().fromJson("{\"title\":\"Fuel\",\"text\":\"Fuel is low\"}", AppPushMessage.class));
        // Lets work queued on the main looper run before the banner's visibility is read.
        ShadowLooper.idleMainLooper();
        assertTrue(ViewUtils.isVisible(drive.findViewById(R.id.drive_mode_notify)));
        assertEquals("Fuel is low", text(drive, R.id.notify_message_tv));
    }

    /** Drive mode's group button lists the groups the car is in, by name. */
    @Test
    public void groupPickerListsTheCarsGroups() {
        String gid;
        synchronized (sServer.store) {
            // The gid comes from the store's gid sequence, so it is a fresh id, turned into a
            // string.
            gid = String.valueOf(sServer.store.next("gid", 30001));
            JsonArray members = new JsonArray();
            // Both the user and the car are members, so the group counts as one the car is in.
            members.add(Json.obj("mid", mUid, "mtype", "1", "role", 3, "remind", 1));
            members.add(Json.obj("mid", mCid, "mtype", "2", "role", 1, "remind", 1));
            sServer.store.add("groups", Json.obj("gid", gid, "gtype", "6", "kind", "circle", "gname", "Riders",
                    "owner", mUid, "members", members));
        }
        boolean[] fetched = new boolean[1];
        // The fetch must finish before drive mode opens; the flag is set only in onSuccess.
        GroupWebService.getInstance().getGroupInfoAndMember(true, gid, new GetGroupInfoAndMemberTaskCallback() {
            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams q, Void v, GetGroupInfoAndMemberTask.ResJO res) {
                fetched[0] = true;
            }
        });
        await(() -> fetched[0]);

        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new KplayBarLayout(home).performClick();
        KplayActivity drive = open(home, KplayActivity.class);
        click(drive, R.id.drive_group_btn);
        CarJoinGroupActivity picker = open(drive, CarJoinGroupActivity.class);
        RecyclerView groups = ((PullToRefreshRecyclerView) picker.findViewById(R.id.groups_list)).getRefreshableView();
        // The seeded group is expected in the first row of the picker's list.
        assertEquals("Riders", ((TextView) row(groups, 0).findViewById(R.id.mygroups_name)).getText().toString());
    }
}
