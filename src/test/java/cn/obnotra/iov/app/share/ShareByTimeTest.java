/*
 * Tests the timed position share page, reached from a team share and from the car card. Each test
 * confirms the share, follows the SMS intent the page starts, reads the share id from the end of
 * the link, and checks the row the server stored for that id.
 */
package cn.obnotra.iov.app.share;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShareByTimeTest extends ShareTestBase {

    /** The car's position is shared by SMS as a link that ends at the chosen time. */
    @Test
    public void positionShareEndsAtChosenTime() {
        android.app.Activity host = host();
        ActivityNav.car().startTeamShareByTime(host, mCid, null, true, ShareUtils.ShareType.CIRCLE_TEAM, 1, new PageInfo());
        ShareSelectTimeActivity select = start(ShareSelectTimeActivity.class, nextStarted(host));
        // on a 1080x1920 phone the chosen time, its end and the Share button show under the dial
        View screen = select.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at an exact size, so the checked views
        // have real heights.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        for (int id : new int[]{R.id.select_time, R.id.stop_time, R.id.team_time_select_confirm_btn}) {
            View v = screen.findViewById(id);
            assertTrue(v.isShown() && v.getHeight() > 0);
        }
        // the dial opens at two hours
        assertEquals("2小时0分钟", ((TextView) screen.findViewById(R.id.select_time)).getText().toString());
        // The time is taken just before confirming, so the share's end can be checked against it.
        long before = Json.now();
        click(select.getWindow().getDecorView(), R.id.team_time_select_confirm_btn);

        Intent sms = nextStarted(select);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String body = sms.getStringExtra("sms_body");
        // The link follows a colon in the SMS body.
        assertTrue(body, body.contains(": http"));
        String id = body.substring(body.lastIndexOf("/s/") + 3);
        JsonObject share = serverRow("shares", "id", id);
        // Two hours is 7200 seconds; up to 2 seconds of drift between the click and the server's
        // clock is allowed.
        assertTrue(Math.abs(Json.num(share, "until", 0) - (before + 7200)) <= 2);
        // The page closes once the SMS is started.
        assertTrue(select.isFinishing());
    }

    /** From the car card the position is shared outside the app as a link, with no group. */
    @Test
    public void carCardShareGivesOutsideLink() {
        android.app.Activity host = host();
        ActivityNav.car().startShareByTimeActivity(host, mCid, ShareUtils.ShareType.CAR_DYNAMIC, 1, new PageInfo());
        ShareSelectTimeActivity select = start(ShareSelectTimeActivity.class, nextStarted(host));
        click(select.getWindow().getDecorView(), R.id.team_time_select_confirm_btn);

        String body = nextStarted(select).getStringExtra("sms_body");
        // From the car card, the stored share's objid is the car id.
        assertEquals(mCid, Json.str(serverRow("shares", "id", body.substring(body.lastIndexOf("/s/") + 3)), "objid"));
    }
}
