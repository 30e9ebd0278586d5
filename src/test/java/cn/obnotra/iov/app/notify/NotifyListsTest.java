/*
 * Feeds notices into the notify message controller for a signed-in user and checks each notice
 * list screen. notice builds a Message and hands it to receiveMessage, which fills the lists. The
 * dynamic and event lists must bind one row per notice once laid out. The group and service lists
 * react to sticky events on the global bus by opening CommonWebViewActivity and updating the
 * stored notice. The score list only needs to show its row.
 */
package cn.obnotra.iov.app.notify;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.obnotra.iov.app.chat.ChatTestBase;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.notify.dynamicmsg.DynamicNotifyActivity;
import cn.obnotra.iov.app.notify.eventmsg.EventNotifyActivity;
import cn.obnotra.iov.app.notify.groupmsg.AlertGroupMsgEvent;
import cn.obnotra.iov.app.notify.groupmsg.GroupAlertMsgActivity;
import cn.obnotra.iov.app.notify.scoremsg.ScoreNotifyActivity;
import cn.obnotra.iov.app.notify.servemsg.ServerNotifyActivity;
import cn.obnotra.iov.app.notify.servemsg.ServerNotifyEvent;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NotifyListsTest extends ChatTestBase {

    private static void notice(String uid, String type, String body) {
        Message msg = new Message();
        // A fresh UUID per call keeps two notices with identical bodies distinct; bizid reuses the
        // same value.
        msg.msgId = UUID.randomUUID().toString();
        msg.bizid = msg.msgId;
        msg.msgType = type;
        msg.msgBody = body;
        // The send time is in seconds: milliseconds divided by 1000.
        msg.msgSendTime = System.currentTimeMillis() / 1000;
        msg.notifyPromptStatus = 1;
        AppHelper.getInstance().getNotifyMessageController().receiveMessage(uid, msg);
    }

    private static int rows(Activity a) {
        // The PullToRefresh wrapper holds the RecyclerView; this counts adapter items, not
        // laid-out views.
        return ((PullToRefreshRecyclerView) a.findViewById(R.id.notify_lv)).getRefreshableView().getAdapter().getItemCount();
    }

    /** Lays the list out as a frame does (binding its rows) once it holds n rows; the rows it shows. */
    private static int shown(Activity a, int n) {
        // First waits for n adapter items, then measures and lays out a 480x2000 box so rows are
        // bound; getChildCount is the number of row views that layout produced.
        await(() -> rows(a) == n);
        RecyclerView list = ((PullToRefreshRecyclerView) a.findViewById(R.id.notify_lv)).getRefreshableView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildCount();
    }

    /** The dynamic and event lists show every one of their notices. */
    @Test
    public void dynamicAndEventListsShowEachNotice() {
        String uid = loginAs(addUser("Ann"));
        // Two notices of each type, so each list is expected to hold and show 2 rows.
        for (int i = 0; i < 2; i++) {
            notice(uid, "91", "{\"type\":\"topic\",\"actor_name\":\"Bob\",\"txt\":\"Nice ride\",\"extra\":{\"txt\":\"Trip\"}}");
            notice(uid, "93", "{\"txt\":\"Meet at nine\",\"extra\":[{\"txt\":\"Futian\"}]}");
        }
        // A plain Activity serves as the launcher; ActivityNav only records its intents, and each
        // screen is then started from the next recorded intent.
        Activity from = start(Activity.class, null);
        ActivityNav.chat().startDynamicNotify(from, null);
        assertEquals(2, shown(start(DynamicNotifyActivity.class, shadowOf(from).getNextStartedActivity()), 2));
        ActivityNav.chat().startEventNotify(from, null);
        assertEquals(2, shown(start(EventNotifyActivity.class, shadowOf(from).getNextStartedActivity()), 2));
    }

    /** The group, service and score lists show the stored notices, mark them read and open their pages. */
    @Test
    public void noticeListsShowAndOpen() {
        String uid = loginAs(addUser("Ann"));
        notice(uid, "92", "{\"type\":\"notice\",\"txt\":\"Riders changed its name\",\"gname\":\"Riders\",\"url\":\"http://127.0.0.1/g\"}");
        notice(uid, "89", "{\"title\":\"Service\",\"txt\":\"Your car is due\",\"url\":\"http://127.0.0.1/s\"}");
        notice(uid, "score", "{\"title\":\"Score\",\"txt\":\"You scored 90\"}");
        Activity from = start(Activity.class, null);

        ActivityNav.chat().startGroupMsgList(from, null);
        GroupAlertMsgActivity group = start(GroupAlertMsgActivity.class, shadowOf(from).getNextStartedActivity());
        // Waits for the stored notice's row before the tap event is posted.
        await(() -> rows(group) == 1);
        // Instead of tapping a row, an AlertGroupMsgEvent with actType 2 is posted sticky on the
        // global bus; a sticky post reaches current subscribers and stays for later ones.
        AlertGroupMsgEvent tap = new AlertGroupMsgEvent();
        tap.actType = 2;
        EventBusManager.global().postSticky(tap);
        Intent web = shadowOf(group).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The notice stored under type "92" must now carry read status "10".
        assertEquals("10", AppHelper.getInstance().getNotifyMessageController().getMessageList(uid, "92").get(0).msgReadStatus);

        ActivityNav.chat().startServiceNotify(from, null);
        ServerNotifyActivity service = start(ServerNotifyActivity.class, shadowOf(from).getNextStartedActivity());
        await(() -> rows(service) == 1);
        ServerNotifyEvent open = new ServerNotifyEvent();
        open.actType = 2;
        EventBusManager.global().postSticky(open);
        assertEquals(CommonWebViewActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
        // The service notice's prompt status, set to 1 in notice, must now be 0.
        assertEquals(0, AppHelper.getInstance().getNotifyMessageController().getMessageList(uid, "89").get(0).notifyPromptStatus);

        ActivityNav.chat().startScoreNotify(from, null);
        ScoreNotifyActivity score = start(ScoreNotifyActivity.class, shadowOf(from).getNextStartedActivity());
        // The score list is only checked for its single row.
        await(() -> rows(score) == 1);
    }
}
