/*
 * Shows one helper chat conversation, identified by the merchant id and group id from the intent,
 * in a pull-to-refresh list backed by mChatBeanList. That list is refilled from app-wide message
 * data whenever one of four message events arrives on the event bus. While the screen is resumed,
 * a loop executor asks the web service for messages newer than the last one shown, or for the
 * latest page when nothing is shown, and each callback schedules the next round. Pulling the list
 * down requests messages older than the first one shown. Tapping a voice message plays it through
 * a one-item queue, and the proximity sensor moves playback between the music and call routes. The
 * event bus, polling and sensor are tied to onResume/onPause, and the voice callback to
 * onStart/onStop.
 */
package cn.obnotra.iov.app.publics.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ChatAdapter;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.ThreadHelper;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageLatestEvent;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageNewEvent;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageOldEvent;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayRestart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStop;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.execute.HandlerLoopExecutor;
import cn.obnotra.iov.app.util.execute.LoopExecutor;
import cn.obnotra.iov.app.util.execute.LoopRunnable;
import cn.obnotra.iov.app.webapi.PublicHelperWebService;
import cn.obnotra.iov.app.webapi.callback.ReceivePublicHelperMessageTaskCallback;
import cn.obnotra.iov.app.webapi.task.ReceivePublicHelperMessageTask;
import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements the voice callback so rows redraw when playback starts or ends, and the sensor
 * listener to change the audio route while a voice message is current.
 */
public class PublicHelperChatActivity extends BaseActivity
        implements VoicePlayUtils.VoicePlayCallback, SensorEventListener {

    /**
     * Looked up by id in onCreate and given the group and sender ids; its panel is hidden on list
     * touch, back press and the header back button.
     */
    private PublicHeplerChatInputFragment mChatInputFragment;

    @BindView(R.id.resize_layout)
    KeyBoardResizeLayout resizeLayout;

    @BindView(R.id.chat_lv)
    PullToRefreshRecyclerView mRefreshView;

    /**
     * Shared by reference with ChatAdapter, so updateMsg clears and refills it in place rather
     * than replacing it; index 0 is read as the oldest message and the last index as the newest.
     */
    private List<Message> mChatBeanList = new ArrayList<>();
    private ChatAdapter mChatAdapter;
    /**
     * Stays true until the first polling response, so only that first failure shows a toast rather
     * than one every three seconds.
     */
    private boolean isFirstLoadMsg = true;

    private String mPublicId;
    private String mGroupId;

    /**
     * Starts on the music route and is swapped for the call-route instance in onSensorChanged, so
     * always reach the player through this field.
     */
    private VoicePlayUtils mVoicePlayUtils = VoicePlayUtils.getInstanceForMusic();
    /**
     * Start and restart events add at most one message, so this holds zero or one item; playVoice
     * reads the head without removing it.
     */
    private LinkedList<Message> mVoicePlayQueue = new LinkedList<>();
    /**
     * Non-null only while a message is being played or was just attempted; onSensorChanged acts
     * only when it is set.
     */
    private Message mCurVoiceMsg;

    private SensorManager mSensorManager;
    private Sensor mSensor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_helper_chat_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        // The merchant id serves as the public id for every request and as the sender id of the
        // input fragment.
        mPublicId = IntentExtra.getMerchantId(getIntent());
        mGroupId = IntentExtra.getGroupId(getIntent());
        setLeftTitle();
        setHeaderTitle(IntentExtra.getDisplayName(getIntent()));

        // The cast expects the layout's input_fragment to be a PublicHeplerChatInputFragment.
        mChatInputFragment = (PublicHeplerChatInputFragment) getFragmentManager().findFragmentById
                (R.id.input_fragment);
        mChatInputFragment.setGroupId(mGroupId);
        mChatInputFragment.setSenderId(mPublicId);
        mChatInputFragment.initExpression();
        addViewListener();
        // 初始化列表
        initListView();

        // 取消小红点
        getAppHelper().getPublicHelperMessageController().setMessageLocalStatusHidden(getUserId_2
                (), mGroupId);

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The sensor is only fetched here; the listener is registered in onResume and removed in
        // onPause.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    private void addViewListener() {
        resizeLayout.setKeyBoardStateListener(new KeyBoardResizeLayout.KeyBoardStateListener() {
            @Override
            public void stateChange(int state) {
                // The 50 ms delay lets the list finish laying out at its new height before
                // setStackFromEnd measures the visible rows.
                mRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setStackFromEnd();
                    }
                }, 50);
            }
        });

        mRefreshView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mChatInputFragment.hidePanle();
                // Returning false leaves the touch to the RecyclerView, so scrolling still works
                // while the panel closes.
                return false;
            }
        });
    }

    private void initListView() {
        mChatAdapter = new ChatAdapter(mChatBeanList,
                mActivity,
                mPublicId,
                "8");
        mRefreshView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setAdapter(mChatAdapter);

        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Despite its name, this holds the send time of the oldest message shown; for
                // example, 1500 asks for messages older than 1500, and 0 (empty list) falls back
                // to the latest page.
                long lastMsgTime = getFirstMsgTime();
                if (lastMsgTime > 0) {
                    PublicHelperWebService.getInstance().GetPublicHelperMessagesForOld(true,
                            mPublicId,
                            mGroupId,
                            lastMsgTime,
                            moreCallback);
                } else {
                    PublicHelperWebService.getInstance().GetPublicHelperMessagesForLatest(true,
                            mPublicId,
                            mGroupId,
                            moreCallback);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered for the whole visible span, so play start and complete callbacks still redraw
        // rows while the screen is paused.
        mVoicePlayUtils.registerCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration in onResume and unregistration in onPause keep the four message handlers
        // from firing while another screen is in front.
        EventBus.getDefault().register(this);
        // Polling runs only while resumed; each round is rescheduled by mLoopGetMessageCallback
        // calling next().
        mGetMessageLoopExecutor.start();
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops before the bus is unregistered, so any event still posted afterwards is
        // not received here.
        mGetMessageLoopExecutor.stop();
        EventBus.getDefault().unregister(this);
        mSensorManager.unregisterListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the current message and the queue before stopping means a later sensor change
        // finds nothing to replay.
        mCurVoiceMsg = null;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();
        mVoicePlayUtils.unregisterCallback(this);
    }

    @Override
    public void onBackPressed() {
        // The input panel is closed before the default back handling finishes the screen.
        if (mChatInputFragment != null) {
            mChatInputFragment.hidePanle();
        }
        super.onBackPressed();
    }

    @Override
    protected void onBackBtnClick() {
        if (mChatInputFragment != null) {
            mChatInputFragment.hidePanle();
        }
        super.onBackBtnClick();
    }

    /**
     * Returns the send time of the first, oldest entry, or 0 for an empty list; callers read 0 as
     * having no anchor time.
     */
    private long getFirstMsgTime() {
        if (mChatBeanList == null || mChatBeanList.size() < 1) {
            return 0;
        }
        return mChatBeanList.get(0).msgSendTime;
    }

    /**
     * Returns the send time of the last, newest entry, or 0 when the list is empty, which makes
     * the poller ask for the latest page.
     */
    private long getLastMsgTime() {
        if (mChatBeanList == null || mChatBeanList.size() < 1) {
            return 0;
        }
        return mChatBeanList.get(mChatBeanList.size() - 1).msgSendTime;

    }

    /**
     * The 400 ms delay keeps the pull-to-refresh header visible briefly; every outcome of
     * moreCallback ends here, so the header always closes.
     */
    private void onMoreloadFinish() {
        // 延迟结束下拉刷新
        ThreadHelper.getMainHandler().postDelayed(new Runnable() {
            public void run() {
                mRefreshView.onRefreshComplete();
            }
        }, 400);
    }

    /**
     * Callback for pull-down paging; each override calls super first, and acceptResp turns false
     * once the activity is destroyed, so late responses are dropped.
     */
    ReceivePublicHelperMessageTaskCallback moreCallback = new
            ReceivePublicHelperMessageTaskCallback() {
                @Override
                public void onSuccess(ReceivePublicHelperMessageTask.QueryParams params, Void
                        result, ReceivePublicHelperMessageTask.ResJO resJO) {
                    super.onSuccess(params, result, resJO);
                    onMoreloadFinish();
                }

                @Override
                public void onFailure(ReceivePublicHelperMessageTask.QueryParams params, Void
                        result, ReceivePublicHelperMessageTask.ResJO resJO) {
                    super.onFailure(params, result, resJO);
                    onMoreloadFinish();
                    ToastUtils.showFailure(mActivity, resJO);
                }

                @Override
                public void onError(Throwable error) {
                    super.onError(error);
                    onMoreloadFinish();
                    ToastUtils.showError(mActivity);
                }

                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            };

    /**
     * Replaces the whole list with the stored messages for the user and group, notifies the
     * adapter, optionally jumps to the last row, then re-evaluates stacking after 50 ms.
     */
    private void updateMsg(boolean isGotobottom, String groupId) {
        List<Message> tmpApplyList =
                AppHelper.getInstance().getPublicHelperMessageData().getMessageList
                        (getUserId_2(), groupId);

        mChatBeanList.clear();
        mChatBeanList.addAll(tmpApplyList);
        mChatAdapter.notifyDataSetChanged();

        // The size check keeps scrollToPosition from being called with -1 on an empty list.
        if (mChatBeanList.size() > 0 && isGotobottom) {
            mRefreshView.getRefreshableView().scrollToPosition(mChatBeanList.size() - 1);
        }

        mRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setStackFromEnd();
            }
        }, 50);
    }

    /**
     * Decides whether the list lays out from the bottom. If rows 0 through size-1 are all fully
     * visible, the content fits and stays top-aligned. For example, with 3 messages, fv=0 and lv=2
     * gives false; with 30 messages, fv=12 and lv=29 gives true. When either position is -1, the
     * check is retried every 50 ms.
     */
    private void setStackFromEnd() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRefreshView
                .getRefreshableView()
                .getLayoutManager();
        int fv = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lv = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        if (fv != -1 && lv != -1) {
            if (fv == 0 && lv == mChatBeanList.size() - 1) {
                // 如果在最底，可以显示全，无需开启从下到上的布局管理策略
                linearLayoutManager.setStackFromEnd(false);
            } else {
                // 如果不在最底部，则开启从下到上的布局管理策略
                linearLayoutManager.setStackFromEnd(true);
            }
        } else {
            mRefreshView.getRefreshableView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setStackFromEnd();
                }
            }, 50);
        }
    }

    /**
     * Each run sends exactly one request; the loop continues only because every branch of
     * mLoopGetMessageCallback calls next(), and it waits GET_MESSAGE_INTERVAL between rounds.
     */
    private final LoopExecutor mGetMessageLoopExecutor = new HandlerLoopExecutor(
            new LoopRunnable() {
                @Override
                public void run(LoopExecutor service) {
                    // Newest shown send time; a value above 0 asks only for messages after it, and
                    // 0 fetches the latest page instead.
                    long lastMsgTime = getLastMsgTime();
                    if (lastMsgTime > 0) {
                        PublicHelperWebService.getInstance().GetPublicHelperMessagesForNew(true,
                                mPublicId,
                                mGroupId,
                                lastMsgTime,
                                mLoopGetMessageCallback);
                    } else {
                        PublicHelperWebService.getInstance().GetPublicHelperMessagesForLatest(true,
                                mPublicId,
                                mGroupId,
                                mLoopGetMessageCallback);
                    }
                }

                // Nothing to cancel, since a request in flight is still answered and its result is
                // dropped by acceptResp once the activity is destroyed.
                @Override
                public void cancel(LoopExecutor service) {
                }
            },
            GET_MESSAGE_INTERVAL);

    /**
     * 3 * 1000 ms, so the poller asks for new messages every three seconds.
     */
    private static final long GET_MESSAGE_INTERVAL = 3 * 1000L;

    /**
     * Success, failure and error all call next(), so one bad response never halts polling; toasts
     * appear only before the first response.
     */
    private final ReceivePublicHelperMessageTaskCallback mLoopGetMessageCallback =
            new ReceivePublicHelperMessageTaskCallback() {
                @Override
                public void onSuccess(ReceivePublicHelperMessageTask.QueryParams params, Void
                        result, ReceivePublicHelperMessageTask.ResJO resJO) {
                    super.onSuccess(params, result, resJO);
                    isFirstLoadMsg = false;
                    mGetMessageLoopExecutor.next();
                }

                @Override
                public void onFailure(ReceivePublicHelperMessageTask.QueryParams params, Void
                        result, ReceivePublicHelperMessageTask.ResJO resJO) {
                    super.onFailure(params, result, resJO);
                    if (isFirstLoadMsg) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }
                    isFirstLoadMsg = false;
                    mGetMessageLoopExecutor.next();
                }

                @Override
                public void onError(Throwable error) {
                    super.onError(error);

                    if (isFirstLoadMsg) {
                        ToastUtils.showError(mActivity);
                    }
                    isFirstLoadMsg = false;
                    mGetMessageLoopExecutor.next();
                }

                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            };

    // 公众号助手消息变化
    public void onEventMainThread(PublicHelperMessageChangeEvent event) {
        // Message changes refresh the list without moving the scroll position.
        this.updateMsg(false, mGroupId);
    }

    /**
     * Auto-scrolls only if the user was already at the bottom, measured before the list is
     * refilled. For example, with 10 rows and lv=9 the view jumps to the new last row; with lv=5
     * it stays put.
     */
    public void onEventMainThread(PublicHelperMessageNewEvent event) {
        int lv = ((LinearLayoutManager) mRefreshView.getRefreshableView().getLayoutManager()).findLastCompletelyVisibleItemPosition();
        boolean isGotobottom = false;

        if (lv == mChatBeanList.size() - 1) {
            isGotobottom = true;
        }
        this.updateMsg(isGotobottom, mGroupId);
    }

    public void onEventMainThread(PublicHelperMessageOldEvent event) {
        // Older messages arrive at the top, so the list refreshes without jumping to the bottom.
        this.updateMsg(false, mGroupId);
    }

    public void onEventMainThread(PublicHelperMessageLatestEvent event) {
        // A fresh latest page also refreshes without forcing a scroll.
        this.updateMsg(false, mGroupId);
    }

    /**
     * Any current playback is stopped first. The list is then searched for the tapped id, and only
     * a match with msgType "2" is queued; the loop ends at the first id match. If nothing is
     * queued, playVoice just clears mCurVoiceMsg.
     */
    public void onEventMainThread(VoicePlayStart start) {
        mCurVoiceMsg = null;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();

        String msgId = start.getMessageId();
        if (msgId == null) {
            return;
        }
        for (int i = 0; i < mChatBeanList.size(); i++) {
            Message msg = mChatBeanList.get(i);
            if (!msgId.equals(msg.msgId)) {
                continue;
            }
            if ("2".equals(msg.msgType)) {
                mVoicePlayQueue.add(msg);
            }
            break;
        }

        playVoice();
    }

    /**
     * Handled the same way as a start event: stop, find the id, queue it if it has type "2", then
     * play.
     */
    public void onEventMainThread(VoicePlayRestart restart) {
        mCurVoiceMsg = null;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();

        String msgId = restart.getMessageId();
        if (msgId == null) {
            return;
        }
        for (int i = 0; i < mChatBeanList.size(); i++) {
            Message msg = mChatBeanList.get(i);
            if (!msgId.equals(msg.msgId)) {
                continue;
            }
            if ("2".equals(msg.msgType)) {
                mVoicePlayQueue.add(msg);
            }
            break;
        }

        playVoice();
    }

    /**
     * Clears all playback state so later sensor changes have nothing to replay.
     */
    public void onEventMainThread(VoicePlayStop stop) {
        mCurVoiceMsg = null;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();
    }

    /**
     * Plays the queue head without removing it, so a route switch can start the same message
     * again. Playback needs msgExtraStatus "10" and a non-empty local uri; otherwise a toast
     * appears, while mCurVoiceMsg stays set until a completion or stop clears it.
     */
    private void playVoice() {
        if (mVoicePlayQueue.size() == 0) {
            mCurVoiceMsg = null;
            return;
        }
        mCurVoiceMsg = mVoicePlayQueue.get(0);
        if (mCurVoiceMsg != null && "10".equals(
                mCurVoiceMsg.msgExtraStatus) && mCurVoiceMsg.msgExtraLocalUri != null && mCurVoiceMsg
                .msgExtraLocalUri
                .length() > 0) {
            mVoicePlayUtils.play(mActivity, mCurVoiceMsg.msgExtraLocalUri, (int) mCurVoiceMsg
                    .getId());
        } else {
            ToastUtils.show(mActivity, getString(R.string.unable_play_voice));
        }
    }

    @Override
    public void onPlayStart(int id) {
        // The redraw lets the adapter show which row is playing.
        mChatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayComplete(int id, int playStatus) {
        // Ids are compared after the same int cast used in playVoice; a completion for any other
        // id leaves the current message and queue untouched.
        if (mCurVoiceMsg != null && (int) mCurVoiceMsg.getId() == id) {
            mCurVoiceMsg = null;
            mVoicePlayQueue.clear();
        }
        mChatAdapter.notifyDataSetChanged();
    }

    /**
     * The route switch happens only while a message is current. A reading at the sensor's maximum
     * range means far and moves playback to the music route; any smaller reading means near and
     * moves it to the call route. Each switch stops the old player, moves the callback to the new
     * one and replays the queue head.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // 距离传感器远离时切换为扬声器播放，靠近时切换为听筒播放
        if (mCurVoiceMsg != null) {
            // Uses exact equality with the maximum range, so any reading below it counts as near.
            if (event.values[0] == mSensor.getMaximumRange()) {
                if (mVoicePlayUtils.isCallType()) {
                    mVoicePlayUtils.unregisterCallback(this);
                    mVoicePlayUtils.stopPlay();
                    mVoicePlayUtils = VoicePlayUtils.getInstanceForMusic();
                    mVoicePlayUtils.registerCallback(this);
                    playVoice();
                }
            } else if (mVoicePlayUtils.isMusciType()) {
                mVoicePlayUtils.unregisterCallback(this);
                mVoicePlayUtils.stopPlay();
                mVoicePlayUtils = VoicePlayUtils.getInstanceForCall();
                mVoicePlayUtils.registerCallback(this);
                playVoice();
            }
        }
    }

    /**
     * Accuracy changes do not affect the near/far decision.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
