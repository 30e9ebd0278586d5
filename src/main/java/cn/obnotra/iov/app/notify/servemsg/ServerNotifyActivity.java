/*
 * Shows the signed-in user's notices of one stored type, 89 unless a subclass overrides
 * getNotifyType, and handles row taps sent over the global event bus. refresh reads the rows off
 * the main thread, converts them to ServerMsg, marks the type read, then refills mList and
 * notifies the adapter. A tap clears the row's prompt flag in memory and in the controller before
 * opening its url; a long press asks for confirmation before deleting through the controller. Add,
 * change and delete events for the type reload the list.
 */
package cn.obnotra.iov.app.notify.servemsg;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.controller.NotifyMessageController;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgDeleteEvent;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Service notices (type "89"): a tap clears the notice's dot and opens its page, a long press
 * deletes it. Opening marks them all read.
 */
public class ServerNotifyActivity extends BaseActivity {

    private PullToRefreshRecyclerView mRefreshView;

    private final List<ServerMsg> mList = new ArrayList<>();
    private ServerNotifyAdapter mAdapter;

    /**
     * Subclasses override this together with getTitleRes. Every controller call and event filter
     * goes through it, so one override switches the whole screen to another type.
     */
    protected String getNotifyType() {
        return "89";
    }

    protected int getTitleRes() {
        return R.string.service_notification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_notify);
        bindHeaderView();
        mRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.notify_lv);
        setLeftTitle();
        setHeaderTitle(getTitleRes());
        setPageInfoStatic();
        // The adapter receives mList here; refresh later changes only that list's contents and
        // then calls notifyDataSetChanged.
        mAdapter = new ServerNotifyAdapter(this, mList);
        mRefreshView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshView.setAdapter(mAdapter);
        EventBusManager.global().register(this);
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    private NotifyMessageController controller() {
        return getAppHelper().getNotifyMessageController();
    }

    private void refresh() {
        new AsyncTask<Void, Void, List<ServerMsg>>() {
            @Override
            protected List<ServerMsg> doInBackground(Void... params) {
                List<ServerMsg> list = new ArrayList<>();
                for (Message message : controller().getMessageList(getUserId_2(), getNotifyType())) {
                    list.add(ServerMsg.from(message));
                }
                // Because this runs on every refresh, rows that arrive while the screen is open
                // are marked read too.
                controller().setAllMessageRead(getUserId_2(), getNotifyType());
                return list;
            }

            @Override
            protected void onPostExecute(List<ServerMsg> list) {
                mList.clear();
                mList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    public void onEventMainThread(ServerNotifyEvent event) {
        EventBusManager.global().removeStickyEvent(event);
        // A stale position can fall outside a shrunk list; for example, position 5 with 2 rows is
        // ignored.
        if (event.position < 0 || event.position >= mList.size()) {
            return;
        }
        // The object is captured rather than the index, so the delete dialog still targets this
        // msgId if a refresh replaces mList first.
        final ServerMsg msg = mList.get(event.position);
        if (event.actType == 2) {
            // The controller is called only when the flag is set, so a second tap on a cleared row
            // makes no call; clearing the field here keeps mList in step with the stored flag
            // until the next refresh.
            if (msg.promptStatus != 0) {
                msg.promptStatus = 0;
                controller().setMessageUnneedPrompt(getUserId_2(), msg.msgId, getNotifyType());
            }
            // The page opens only for a non-blank url; the flag is cleared either way.
            if (MyTextUtils.isNotBlank(msg.url)) {
                ActivityNav.common().startCommonWebView(this, msg.url, getPageInfo());
            }
        } else if (event.actType == 3) {
            DialogUtils.showAlertDialogChoose(this, getString(R.string.tip), getString(R.string.delete_notice_tip),
                    getString(R.string.delete), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only the positive button deletes; the row leaves the list through a
                            // later refresh, not here.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                controller().deleteMessage(getUserId_2(), getNotifyType(), msg.msgId);
                            }
                        }
                    });
        }
    }

    public void onEventMainThread(NotifyMsgAddEvent event) {
        // getTypes can be null or list several types; only a list containing the current type
        // reloads.
        if (event.getTypes() != null && event.getTypes().contains(getNotifyType())) {
            refresh();
        }
    }

    public void onEventMainThread(NotifyMsgChangeEvent event) {
        // Change and delete events carry a single type; events for other types are ignored.
        if (getNotifyType().equals(event.getType())) {
            refresh();
        }
    }

    public void onEventMainThread(NotifyMsgDeleteEvent event) {
        if (getNotifyType().equals(event.getType())) {
            refresh();
        }
    }
}
