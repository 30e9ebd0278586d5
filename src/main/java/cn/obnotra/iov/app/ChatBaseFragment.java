/*
 * Drives a group chat list: it loads a window of the group's stored messages on a background task,
 * shows them in a pull-to-refresh RecyclerView, and reloads when the screen starts, when an event
 * reports a change, send or delete for this group, or when the base class signals new messages.
 * Each reload goes through onMegChange or the refresh listener into updateMsg, which starts a
 * MoreTask that marks the group read, fetches the messages and inserts a dividing row, then
 * replaces mChatBeanList and sets scrolling and stacking. initChatBaseFragmentAndGetMeg must run
 * before any reload, because the task's result handling uses mRefreshView and mChatAdapter. Voice
 * events build a play queue from the same list.
 */
package cn.obnotra.iov.app;

import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.obnotra.iov.app.chat.ChatAdapter;
import cn.obnotra.iov.app.chat.ChatVoiceBaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageSendEvent;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayRestart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStart;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ChatBaseFragment extends ChatVoiceBaseActivity {

    /**
     * The adapter and the task share this list: each load clears and refills it in place, so the
     * adapter keeps seeing the same list object.
     */
    protected List<Message> mChatBeanList = new ArrayList<>();
    protected String mGroupType;
    private ChatAdapter mChatAdapter;// 信息的adapter

    private PullToRefreshRecyclerView mRefreshView;

    /**
     * Latest scroll state from the listener; onScrolled triggers a refresh only while this is not
     * idle, so scroll callbacks caused by layout alone do not.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * True only until the first MoreTask is created, and only that task reads the divider
     * position, so later reloads keep the divider where it first appeared.
     */
    private boolean isFirst = true;
    /**
     * Message id the dividing row is placed before; -1 means there is none, and
     * insertDividingMessage then does nothing.
     */
    private int splitId = -1;

    @Override
    protected void onStart() {
        super.onStart();
        onMegChange(false, 0, mGroupId);
    }

    protected void updateGroupInfoAndMember() {
        GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId,
                new GetGroupInfoAndMemberTaskCallback());
    }

    /**
     * Wires the list, adapter and listeners, then runs the first load and scrolls it to the last
     * row.
     */
    protected void initChatBaseFragmentAndGetMeg(PullToRefreshRecyclerView refreshView) {
        mRefreshView = refreshView;
        mChatAdapter = new ChatAdapter(mChatBeanList, mActivity, getSenderId(), getSenderType());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRefreshView.setLayoutManager(linearLayoutManager);
        mRefreshView.setAdapter(mChatAdapter);

        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Asks for 40 more than are shown, so 40 shown gives a request for 80.
                updateMsg(mChatBeanList.size() + 40L, false, mGroupId);
            }
        });
        mRefreshView.getRefreshableView().setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A user scroll that reaches the top while pulling is still enabled starts the
                // refresh without a pull gesture.
                if (scrollState != RecyclerView.SCROLL_STATE_IDLE && mRefreshView.isReadyForPullStart() && mRefreshView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    mRefreshView.setRefreshing();
                }
            }
        });
        onMegChange(true, 0, mGroupId);
    }

    /**
     * The requested count is the shown count plus read, never below 40: 25 shown with 3 read gives
     * 28, raised to 40; 60 shown with 2 read gives 62.
     */
    private void onMegChange(boolean toDown, int read, String groupId) {
        long size = mChatBeanList.size() + read;
        size = (size < 40L ? 40L : size);
        updateMsg(size, toDown, groupId);
    }

    @Override
    protected void setMegChange(final int i) {
        super.setMegChange(i);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRefreshView.getRefreshableView().getLayoutManager();
        // Scrolls to the end after the reload only if the last row was already fully visible, so a
        // user reading earlier rows is not moved.
        boolean toDown = linearLayoutManager.findLastCompletelyVisibleItemPosition() == mChatBeanList.size() - 1;
        onMegChange(toDown, i, mGroupId);
    }

    private void updateMsg(long size, boolean toDown, String groupId) {
        // Passes the current isFirst and then clears it, so only the first task of this screen
        // loads the divider id.
        MoreTask moreTask = new MoreTask(isFirst, size, toDown, groupId);
        moreTask.execute();
        isFirst = false;
    }

    /**
     * Stacks rows from the bottom only when the list is taller than one screen; when every row
     * fits, they stay at the top.
     */
    protected void setStackFromEnd() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRefreshView.getRefreshableView().getLayoutManager();

        int first = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int last = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        // -1 means the layout has no fully visible row yet, so the check reschedules itself 50 ms
        // later until positions are known.
        if (first != -1 && last != -1) {
            // 只有一屏
            if (first == 0 && last == mChatBeanList.size() - 1) {
                linearLayoutManager.setStackFromEnd(false);
            } else {
                linearLayoutManager.setStackFromEnd(true);
            }
        } else {
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setStackFromEnd();
                }
            }, 50);
        }
    }


    public void onEventMainThread(MessageChangeEvent event) {
        Message msg = event.getMessage();
        if (msg != null && msg.groupId != null && msg.groupId.equals(mGroupId)) {
            onMegChange(false, 0, mGroupId);
        }
    }

    public void onEventMainThread(MessageSendEvent event) {
        Set<String> groupIds = event.getGroupIds();
        // The number of sent message ids widens the window so the new messages fit without
        // dropping rows already shown, and the list scrolls down.
        if (groupIds != null && groupIds.contains(mGroupId)) {
            int size = event.getMsgIdToGroupId().size();
            onMegChange(true, size, mGroupId);
        }
    }

    public void onEventMainThread(MessageDeleteEvent event) {
        String event_groupId = event.getGroupId();
        if (event_groupId != null && event_groupId.equals(mGroupId)) {
            onMegChange(false, 0, mGroupId);
        }
    }

    public void onEventMainThread(VoicePlayStart event) {
        cleanVoiceQueue();
        String msgId = event.getMessageId();
        if (msgId == null) {
            return;
        }
        // Starting at MAX_VALUE means an id that is not in the list leaves the queue empty;
        // otherwise the found message and every one after it are queued in list order.
        int index = Integer.MAX_VALUE;
        for (int i = 0; i < mChatBeanList.size(); i++) {
            if (msgId.equals(mChatBeanList.get(i).msgId)) {
                index = i;
                break;
            }
        }
        for (int i = index; i < mChatBeanList.size(); i++) {
            addMessageToVoiceQueue(mChatBeanList.get(i));
        }
        // Set before playVoice is called; the single-message restart path sets 1 instead.
        mVoiceQueueStatus = 2;
        playVoice();
    }

    public void onEventMainThread(VoicePlayRestart event) {
        cleanVoiceQueue();
        String msgId = event.getMessageId();
        if (msgId == null) {
            return;
        }
        // Only the matching message is queued, and only when its type is "2"; the loop stops at
        // the first match either way.
        for (Message msg : mChatBeanList) {
            if (msg != null && msgId.equals(msg.msgId)) {
                // 语音类型的Message
                if ("2".equals(msg.msgType)) {
                    mVoicePlayQueue.add(msg);
                }
                break;
            }
        }
        mVoiceQueueStatus = 1;
        playVoice();
    }

    @Override
    public void onPlayComplete(int completionType, int voicePositon) {
        // Rebinds every row before the base class handles the finished playback.
        mChatAdapter.notifyDataSetChanged();
        super.onPlayComplete(completionType, voicePositon);
    }

    /**
     * 插入灰色分割线
     *
     * @param insertId 要插入的地方 （即这一句之下插入）
     */
    private void insertDividingMessage(List<Message> messages, int insertId) {
        // Called on MoreTask's background thread with the freshly loaded list, before it is shown.
        if (messages == null || insertId == -1) {
            return;
        }
        int size = messages.size() - 1;
        int index = -1;
        // Scans from the end for the last message whose id is below insertId and places the
        // divider right after it: ids 5,6,7,8 with insertId 7 stop at 6 (index 1) and insert at
        // index 2, just before 7. If no id is lower, nothing is inserted.
        for (int i = size; i >= 0; i--) {
            Message message = messages.get(i);
            if (message != null && insertId > message.getId()) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        // When the match is the last message, the divider is appended at the end.
        if (index >= size) {
            messages.add(getDividingMessage());
        } else {
            messages.add(index + 1, getDividingMessage());
        }
    }

    private Message getDividingMessage() {
        OutgoingMessageFactory messageFactory = new OutgoingMessageFactory(getUserId_2(), mGroupId, mGroupType);
        return messageFactory.createChatDividingMessage();
    }

    /**
     * Loads one window of messages off the main thread and applies it on the main thread; its
     * settings are fixed when it is created.
     */
    private class MoreTask extends AsyncTask<Void, Void, List<Message>> {
        private long size;
        private boolean toDown;
        private String groupId;
        private boolean isFirstRefresh = false;

        public MoreTask(boolean isFirst, long size2, boolean toDown2, String groupId2) {
            size = size2;
            toDown = toDown2;
            groupId = groupId2;
            isFirstRefresh = isFirst;
        }

        @Override
        protected List<Message> doInBackground(Void... params) {
            if (isFirstRefresh) {
                splitId = AppHelper.getInstance().getMessageData().getDividingMsgId(getUserId_2(), groupId);
            }
            // Marks the group read on every load, before fetching up to size messages.
            AppHelper.getInstance().getMessageController()
                    .setGroupMessageRead(getUserId_2(), groupId);
            List<Message> msgList = AppHelper.getInstance()
                    .getMessageData().getGroupMessageList(getUserId_2(), groupId, size);
            insertDividingMessage(msgList, splitId);
            return msgList;
        }

        @Override
        protected void onPostExecute(List<Message> msgFullList) {
            // Read before onRefreshComplete ends the refreshing state, so it tells whether this
            // load came from a pull.
            boolean isReload = mRefreshView.isRefreshing();
            mRefreshView.onRefreshComplete();
            int lastMsgNum = mChatBeanList.size();
            mChatBeanList.clear();
            mChatBeanList.addAll(msgFullList);

            mChatAdapter.notifyDataSetChanged();

            // Fewer rows than requested means the group has no more to load, so pulling is turned
            // off; a full window keeps it on.
            if (msgFullList.size() < this.size) {
                mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            if (mChatBeanList.size() > 0) {
                if (isReload) {
                    // Scrolls to the number of rows that arrived: 40 before and 80 now gives
                    // position 40, where the old first row sits if the new rows come ahead of it.
                    mRefreshView.getRefreshableView().scrollToPosition(mChatBeanList.size() - lastMsgNum);//刷新前滚动到的位置
                } else {
                    if (toDown) {
                        mRefreshView.getRefreshableView().scrollToPosition(mChatBeanList.size() - 1);
                    }
                }
            }

            // The delay gives the RecyclerView time to lay out the new rows before the stack check
            // reads visible positions.
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setStackFromEnd();
                }
            }, 50);
        }
    }
}
