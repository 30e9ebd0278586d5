package cn.obnotra.iov.app.drive;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.obnotra.iov.app.car.track.TripsTestBase;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.navi.inputloc.InputLocActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.data.AppPushMessage;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.cstonline.peldeno3.R;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DriveModeTest extends TripsTestBase {

    /** Job 5: drive mode from the KPlay bar; the nearby panel searches gas stations, the voice panel listens, a push shows as a banner. */
    @Test
    public void driveModePanelsAndBanner() {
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

        EventBusManager.global().post(new Gson().fromJson("{\"title\":\"Fuel\",\"text\":\"Fuel is low\"}", AppPushMessage.class));
        ShadowLooper.idleMainLooper();
        assertTrue(ViewUtils.isVisible(drive.findViewById(R.id.drive_mode_notify)));
        assertEquals("Fuel is low", text(drive, R.id.notify_message_tv));
    }
}
