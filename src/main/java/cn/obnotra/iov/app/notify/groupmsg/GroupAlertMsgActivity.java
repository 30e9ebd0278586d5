/*
 * Shows the signed-in user's group notices and acts on row taps that arrive through the global
 * event bus. refresh loads the stored rows of type 92 off the main thread, turns each into a
 * GroupMsg, marks the type read, and then refills mList and hands it to the adapter on the main
 * thread. Row actions come in as AlertGroupMsgEvent: agreeing calls the group web service and, on
 * success, records the agreement in the controller, while deleting goes straight to the
 * controller. Any add, change or delete event for type 92 starts another refresh, and that is how
 * the list picks up those edits.
 */
package cn.obnotra.iov.app.notify.groupmsg;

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
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Group notices (type "92"): invitations and join requests, answered with the agree button; a tap
 * opens the notice's page or its group, a long press deletes it. Opening marks them all read.
 */
public class GroupAlertMsgActivity extends BaseActivity {

    /**
     * The notify type key passed to every controller call and matched against incoming bus events.
     */
    private static final String TYPE = "92";

    private PullToRefreshRecyclerView mRefreshView;

    /**
     * The adapter gets this same list through setData, and row events index into it, so it is
     * changed only in onPostExecute on the main thread.
     */
    private final List<GroupMsg> mList = new ArrayList<>();
    private GroupAlertmsgAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_notify);
        bindHeaderView();
        mRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.notify_lv);
        setLeftTitle();
        setHeaderTitle(getString(R.string.group_notification));
        setPageInfoStatic();
        mAdapter = new GroupAlertmsgAdapter(this);
        mRefreshView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshView.setAdapter(mAdapter);
        // Registering here lets the onEventMainThread methods receive row taps and store changes;
        // it is paired with the unregister in onDestroy.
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
        // Each call starts a new task. Two overlapping refreshes both clear and refill mList, and
        // whichever finishes last decides the content.
        new AsyncTask<Void, Void, List<GroupMsg>>() {
            @Override
            protected List<GroupMsg> doInBackground(Void... params) {
                List<GroupMsg> list = new ArrayList<>();
                for (Message message : controller().getMessageList(getUserId_2(), TYPE)) {
                    list.add(GroupMsg.from(message));
                }
                // This runs on every refresh, including refreshes started by bus events, so
                // notices that arrive while the screen is open are marked read as well.
                controller().setAllMessageRead(getUserId_2(), TYPE);
                return list;
            }

            @Override
            protected void onPostExecute(List<GroupMsg> list) {
                // The list is replaced in place on the main thread after the background work, so
                // row positions in later events refer to this new content.
                mList.clear();
                mList.addAll(list);
                mAdapter.setData(mList);
            }
        }.execute();
    }

    public void onEventMainThread(AlertGroupMsgEvent event) {
        // The event is removed from the sticky store so that it is handled once, even if it was
        // posted as sticky.
        EventBusManager.global().removeStickyEvent(event);
        // A stale position can fall outside a list that a refresh has shrunk; for example,
        // position 4 with 3 rows is ignored.
        if (event.position < 0 || event.position >= mList.size()) {
            return;
        }
        // The notice object is captured rather than its position, so if a refresh replaces mList
        // while the dialog or the server call is pending, the action still targets this msgId.
        final GroupMsg msg = mList.get(event.position);
        // Any other actType, such as 1, does nothing.
        switch (event.actType) {
            case 0:
                agree(msg);
                break;
            case 2:
                // A non-blank url takes priority. With both url and gid set, the web page opens
                // and the group page does not; with neither set, the tap does nothing.
                if (MyTextUtils.isNotBlank(msg.url)) {
                    ActivityNav.common().startCommonWebView(this, msg.url, getPageInfo());
                } else if (MyTextUtils.isNotBlank(msg.gid)) {
                    ActivityNav.discovery().startGroupDetailActivity(this, msg.gid, getPageInfo());
                }
                break;
            case 3:
                // Nothing is removed from mList here. The row leaves the list only through a later
                // refresh, such as one started by a NotifyMsgDeleteEvent for this type.
                DialogUtils.showAlertDialogChoose(this, getString(R.string.tip), getString(R.string.delete_notice_tip),
                        getString(R.string.delete), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Only the positive button deletes; cancel just closes the dialog.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    controller().deleteMessage(getUserId_2(), TYPE, msg.msgId);
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    /** An invitation joins the group; a join request adds the one who asked. */
    private void agree(final GroupMsg msg) {
        // One callback serves both requests. Success records the agreement locally under
        // msg.msgId, while failure or error only shows a toast and leaves the notice unchanged.
        MyAppServerTaskCallback<Object, Object, Object> callback = new MyAppServerTaskCallback<Object, Object, Object>() {
            @Override
            public void onSuccess(Object q, Object b, Object r) {
                // Only the stored status changes here; the row shows it once a refresh reads it
                // back, for example after a NotifyMsgChangeEvent for this type.
                controller().setMessageAgree(getUserId_2(), msg.msgId, TYPE);
            }

            @Override
            public void onFailure(Object q, Object b, Object r) {
                ToastUtils.showFailure(mActivity, getString(R.string.operation_failed));
            }

            @Override
            public void onError(Throwable tr) {
                ToastUtils.showFailure(mActivity, getString(R.string.operation_failed));
            }
        };
        // Only the exact type apply_join counts as a join request. Any other type, including null,
        // is treated as an invitation and joins msg.gid.
        if ("apply_join".equals(msg.type)) {
            RequestMembers member = new RequestMembers();
            // The actor is the user who asked to join, so that id becomes the member to add.
            member.mid = msg.actor_id;
            member.mtype = 1;
            ArrayList<RequestMembers> members = new ArrayList<>();
            members.add(member);
            // The raw casts let the Object-typed callback fit the service's parameter; the
            // callback never reads its result arguments.
            GroupWebService.getInstance().addCircleMember(true, msg.gid, members, (MyAppServerTaskCallback) callback);
        } else {
            GroupWebService.getInstance().joinGroup(msg.gid, (MyAppServerTaskCallback) callback);
        }
    }

    /**
     * getTypes can be null or can list several types; only a list that names 92 causes a reload.
     */
    public void onEventMainThread(NotifyMsgAddEvent event) {
        if (event.getTypes() != null && event.getTypes().contains(TYPE)) {
            refresh();
        }
    }

    /**
     * A change event carries a single type; an event for any other type leaves the list as it is.
     */
    public void onEventMainThread(NotifyMsgChangeEvent event) {
        if (TYPE.equals(event.getType())) {
            refresh();
        }
    }

    /**
     * A delete event also carries one type, so deletes of other notice kinds do not reload this
     * list.
     */
    public void onEventMainThread(NotifyMsgDeleteEvent event) {
        if (TYPE.equals(event.getType())) {
            refresh();
        }
    }
}
