/*
 * Shows a pull-to-refresh list of the current user's notify messages of type "93", loading them
 * off the main thread through the notify message controller. The initial load and a pull-down
 * fetch the first 30 messages, mark all of that type read and replace the list; a pull-up appends
 * the next page, starting at the current list size. mNotifyList is shared by reference with the
 * adapter, so each change is followed by notifyDataSetChanged. The header's right icon opens a
 * one-item dialog that deletes all type "93" messages. EventBus add, change and delete events for
 * that type trigger a full reload; registration lasts from onCreate to onDestroy.
 */
package cn.obnotra.iov.app.notify.eventmsg;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgDeleteEvent;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EventNotifyActivity extends BaseActivity {
    private CommonActionDialog clearDialog;

    @BindView(R.id.notify_lv)
    PullToRefreshRecyclerView mRefreshView;

    private EventNotifyAdapter mAdapter;
    /**
     * Same instance the adapter reads; it is mutated only in the refresh listener and in
     * onPostExecute, both on the main thread.
     */
    private List<Message> mNotifyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_notify);
        bindHeaderView();
        // Must run after setContentView so R.id.notify_lv can be found; initView uses mRefreshView
        // right after.
        ButterKnife.bind(this);
        setLeftTitle();
        setRightIcon(R.drawable.friend_home_more_btn);
        setHeaderTitle(getString(R.string.event_reminder));
        setPageInfoStatic();

        initView();
        // Registered after initView, because every event handler calls refreshDataAll, which needs
        // mAdapter and mRefreshView.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mAdapter = new EventNotifyAdapter(mNotifyList, mActivity);
        mRefreshView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setAdapter(mAdapter);
        // BOTH enables pull-down (full reload) and pull-up (next page).
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Clearing first removes stale rows at once while the reload runs.
                mNotifyList.clear();
                mAdapter.notifyDataSetChanged();
                refreshDataAll();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                queryMore();
            }
        });
        mNotifyList.clear();
        refreshDataAll();
    }

    private void refreshDataAll() {
        AsyncTask<Void, Void, List<Message>> asyncTask = new AsyncTask<Void, Void, List<Message>>() {
            @Override
            protected List<Message> doInBackground(Void... params) {
                // First page: offset 0, up to 30 messages; all messages of the type are then
                // marked read after this page is fetched.
                List<Message> list = AppHelper.getInstance().getNotifyMessageController().getMessageList(
                        getUserId_2(), "93", 0, 30);
                AppHelper.getInstance().getNotifyMessageController().setAllMessageRead(
                        getUserId_2(), "93");
                return list;
            }

            @Override
            protected void onPostExecute(List<Message> list) {
                mRefreshView.onRefreshComplete();
                // Replaces rather than appends, so reloads from several events never duplicate
                // rows; the last one to finish wins.
                mNotifyList.clear();
                mNotifyList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        };
        asyncTask.execute();
    }

    private void queryMore() {
        AsyncTask<Void, Void, List<Message>> asyncTask = new AsyncTask<Void, Void, List<Message>>() {
            @Override
            protected List<Message> doInBackground(Void... params) {
                // The offset is the number of rows already shown: with 30 rows loaded the next
                // query starts at 30, with none it starts at 0.
                int startIndex = (mNotifyList != null && mNotifyList.size() > 0) ? mNotifyList.size() : 0;
                return AppHelper.getInstance().getNotifyMessageController().getMessageList(getUserId_2(),
                        "93", startIndex);
            }

            @Override
            protected void onPostExecute(List<Message> list) {
                mRefreshView.onRefreshComplete();
                // Appends the page; an empty result leaves the list unchanged and only ends the
                // refresh animation.
                mNotifyList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        };
        asyncTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.header_right_icon)
    public void clickRightBtn() {
        // The dialog is built once, on first click, and reused afterwards.
        if (clearDialog == null) {
            clearDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> listFontColor = new ArrayList<>();
            listFontColor.add(new ActionDialogAdapter.FontColor(getString(R.string.clear_all), R.color.action_dialog_btn_tx));
            clearDialog.addDialogContent(listFontColor);
            clearDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    clearDialog.dismiss();
                    // The list is not cleared here; it only reloads if a NotifyMsgDeleteEvent of
                    // type "93" arrives.
                    AppHelper.getInstance().getNotifyMessageController().deleteAllMessage(
                            getUserId_2(), "93");
                }
            });
        }
        // Prevents a second show call while the dialog is already up.
        if (!clearDialog.isShowing()) {
            clearDialog.show();
        }
    }

    /**
     * greenrobot EventBus delivers onEventMainThread methods on the main thread; an add event
     * carries a set of types and reloads only if "93" is among them.
     */
    public void onEventMainThread(NotifyMsgAddEvent event) {
        Set<String> types = event.getTypes();
        if (types != null && types.contains("93")) {
            refreshDataAll();
        }
    }

    /**
     * Change and delete events carry a single type, so a plain equality check decides whether to
     * reload.
     */
    public void onEventMainThread(NotifyMsgChangeEvent event) {
        String type = event.getType();
        if (type != null && type.equals("93")) {
            refreshDataAll();
        }
    }

    public void onEventMainThread(NotifyMsgDeleteEvent event) {
        String type = event.getType();
        if (type != null && type.equals("93")) {
            refreshDataAll();
        }
    }
}
