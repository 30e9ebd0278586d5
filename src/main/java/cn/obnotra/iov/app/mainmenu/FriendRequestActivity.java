/*
 * Shows the current user's add-friend messages in a list and lets the user open one or delete it
 * with a long press. onCreate sets the layout, binds the views, wraps the list in a ViewTipModule
 * whose retry callback reloads the data, and then has initView add the header row and an adapter
 * over the shared msgList. Each onStart registers for event-bus events and reloads the list. Until
 * onStop unregisters, each AddFriendsMsgBaseEvent triggers another reload. Every reload also marks
 * all of the user's messages as read.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgBaseEvent;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class FriendRequestActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private static final String TAG = "FriendRequestActivity";

    @BindView(R.id.friend_request_list)
    ListView mListView;

    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;

    private View headLayout;

    private FriendRequestListAdapter mAdapter;

    /**
     * Owned by the activity and passed by reference to the adapter; reloads change it in place, so
     * the adapter sees the new contents once notified.
     */
    private ArrayList<Message> msgList;

    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_request_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);

        // Must come after ButterKnife.bind, because it needs mMainLayout and mListView to be set
        // already.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mListView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                updateMessageList();
            }
        });
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBusManager.global().register(this);
        // Events are not received while the activity is stopped, so reloading on each start picks
        // up anything that changed in the meantime.
        updateMessageList();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusManager.global().unregister(this);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.new_friend));
        setPageInfoStatic();
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        headLayout = LayoutInflater.from(mActivity).inflate(R.layout.list_head_empty_view, null);
        // The header row moves item positions down by one. The click handlers use
        // parent.getItemAtPosition, which accounts for header rows, and their instanceof check
        // rejects the header, whose item is not a Message.
        mListView.addHeaderView(headLayout);
        msgList = new ArrayList<>();
        mAdapter = new FriendRequestListAdapter(mActivity, msgList);
        mListView.setAdapter(mAdapter);
    }

    private void updateMessageList() {
        // Clearing and refilling the same list object keeps the adapter's reference valid.
        msgList.clear();
        msgList.addAll(getAppHelper().addFriendsMsgData().getMessageList(getUserId_2()));

        // A non-empty result shows the list and refreshes its rows; an empty result shows the
        // no-data tip instead.
        if(msgList!=null && msgList.size()>0){
            mViewTipModule.showSuccessState();
            mAdapter.notifyDataSetChanged();
        }else{
            mViewTipModule.showEmptyStatus(R.drawable.tip_no_data_sweat, getString(R.string.have_no_friend));
        }

        // Runs after every load, including loads triggered by events, so messages that arrive
        // while the screen is visible are marked read right away.
        getAppHelper().addFriendsMsgData().setAllMessageRead(getUserId_2());
    }

    /**
     * Called through the event-bus registration made in onStart; it runs the same reload that
     * onStart does.
     */
    public void onEventMainThread(AddFriendsMsgBaseEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        updateMessageList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getItemAtPosition(position);
        if (!(obj instanceof Message)) {
            return;
        }

        ActivityNav.user().startNewFriendDetailActvity(mActivity, (Message)obj, mPageInfo);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getItemAtPosition(position);
        if (!(obj instanceof Message)) {
            // Returning false for the header row leaves the long press unconsumed.
            return false;
        }
        final Message message = (Message) obj;
        DialogUtils.showAlertDialogChoose(mActivity,
                getString(R.string.tip),
                getString(R.string.chat_message_delete_sure),
                getString(R.string.common_text_confirm),
                getString(R.string.common_text_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button deletes the message; both buttons close the
                        // dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // A missing helper, missing message data, or a false result from
                            // deleteMessage all produce the same failure toast.
                            if (getAppHelper() == null || getAppHelper().addFriendsMsgData() == null
                                    || !getAppHelper().addFriendsMsgData().deleteMessage(getUserId_2(), message.msgId)) {
                                ToastUtils.showFailure(mActivity, getString(R.string.delete_fail));
                            }
                        }
                        dialog.dismiss();
                    }
                });
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

}
