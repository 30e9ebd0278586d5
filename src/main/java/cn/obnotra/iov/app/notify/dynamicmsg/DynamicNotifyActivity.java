/*
 * Shows the current user's type "91" notification messages in a pull-to-refresh list. Pages are
 * fetched from the notify message controller on background AsyncTasks and published on the main
 * thread. The activity and its DynamicNotifyAdapter share one mNotifyList, so each change is made
 * to that list and followed by notifyDataSetChanged. A full refresh reloads the first 30 messages
 * and marks all type "91" messages read. Pulling up appends the next batch, starting at the
 * current list size, and add, change or delete events for type "91" trigger a full refresh.
 */
package cn.obnotra.iov.app.notify.dynamicmsg;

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

public class DynamicNotifyActivity extends BaseActivity {

    @BindView(R.id.notify_lv)
    PullToRefreshRecyclerView mRefreshView;

    /**
     * Shared by reference with mAdapter. Replacing this object instead of mutating it would leave
     * the adapter showing the old list.
     */
    private List<Message> mNotifyList = new ArrayList<>();
    private DynamicNotifyAdapter mAdapter;
    /**
     * Built on the first click and reused afterwards.
     */
    private CommonActionDialog clearDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView comes before ButterKnife.bind so that notify_lv and header_right_icon
        // exist; a missing id makes bind throw.
        setContentView(R.layout.activity_event_notify);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setRightIcon(R.drawable.friend_home_more_btn);
        setHeaderTitle(getString(R.string.dynamic_notification));
        setPageInfoStatic();
        initView();
        // Registered last, so no event can call refreshDataAll before mRefreshView and mAdapter
        // exist.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mAdapter = new DynamicNotifyAdapter(mNotifyList, mActivity);

        mRefreshView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        mRefreshView.setAdapter(mAdapter);
        // BOTH enables pull-down, which does a full reload, and pull-up, which loads the next
        // page.
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                //下拉
                mNotifyList.clear();
                // The adapter is told right after the list is emptied, so its count stays in step
                // while the reload runs.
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

    /**
     * Loads the next page, using the number of rows already shown as the offset. With 30 rows the
     * query starts at 30, and with an empty list it starts at 0. The page size is left to the
     * controller's three-argument getMessageList.
     */
    private void queryMore() {
        new AsyncTask<Void, Void, List<Message>>() {
            @Override
            protected List<Message> doInBackground(Void... params) {
                int start = 0;
                if (mNotifyList != null && mNotifyList.size() > 0) {
                    start = mNotifyList.size();
                }
                return AppHelper.getInstance().getNotifyMessageController().getMessageList(
                        getUserId_2(), "91", start);
            }

            @Override
            protected void onPostExecute(List<Message> list) {
                // Ends the pull-up indicator before the new rows are appended.
                mRefreshView.onRefreshComplete();
                mNotifyList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }


    /**
     * Fetches the first 30 messages and then marks every type "91" message read in the same
     * background task. Opening or refreshing the screen therefore clears their unread state, and
     * the result replaces the list contents instead of being appended.
     */
    private void refreshDataAll() {
        new AsyncTask<Void, Void, List<Message>>() {

            @Override
            protected List<Message> doInBackground(Void... params) {
                List<Message> list = AppHelper.getInstance().getNotifyMessageController()
                        .getMessageList(getUserId_2(), "91", 0, 30);

                // Runs after the query, so the list is fetched before its messages are marked
                // read.
                AppHelper.getInstance().getNotifyMessageController().setAllMessageRead(getUserId_2(),
                        "91");
                return list;
            }

            @Override
            protected void onPostExecute(List<Message> list) {
                mRefreshView.onRefreshComplete();
                // Clearing here makes the result replace the rows. This matters when the refresh
                // comes from an event while the list is still full.
                mNotifyList.clear();
                mNotifyList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event callbacks from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows a one-item action dialog; choosing that item deletes all type "91" messages for the
     * user. mNotifyList itself is not cleared here.
     */
    @OnClick(R.id.header_right_icon)
    public void clickRightBtn() {
        if ( clearDialog == null ) {
            clearDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> fontColors = new ArrayList<>();
            ActionDialogAdapter.FontColor fc = new ActionDialogAdapter.FontColor(getString(R.string.clear_all), R.color
                    .action_dialog_btn_tx);
            fontColors.add(fc);
            clearDialog.addDialogContent(fontColors);
            clearDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    // The dialog is dismissed, then the delete call runs on the main thread.
                    clearDialog.dismiss();
                    AppHelper.getInstance().getNotifyMessageController().deleteAllMessage(getUserId_2()
                            ,"91");

                }
            });
        }
        // Prevents showing the same dialog twice.
        if ( !clearDialog.isShowing() ) {
            clearDialog.show();
        }
    }


    /**
     * EventBus calls these onEventMainThread handlers on the main thread, so they can start a
     * refresh task directly. An add event carries a set of types and triggers a refresh only when
     * the set includes "91"; a null set is ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(NotifyMsgAddEvent evt) {
        Set<String> types = evt.getTypes();
        if ( null != types && types.contains("91") ) {
            refreshDataAll();
        }
    }
    /**
     * Change and delete events carry a single type, and only "91" triggers a reload.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(NotifyMsgChangeEvent evt) {
        String type = evt.getType();
        if (null != type && type.equals("91")) {
            refreshDataAll();
        }
    }
    @SuppressWarnings("unused")
    public void onEventMainThread(NotifyMsgDeleteEvent event) {
        String type = event.getType();
        if (null != type && type.equals("91")) {
            refreshDataAll();
        }
    }
}
