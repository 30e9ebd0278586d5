/*
 * Plays a circle team's voice messages one at a time and shows who has spoken, who is speaking and
 * who is next. Receive, send and change events from the global event bus feed an ordered queue,
 * which keeps a status per message id. onPlayQueueChanged starts the first message waiting to play
 * whenever none is playing. Each completion or failure marks that message played and calls
 * onPlayQueueChanged again. updatePlayUI maps the statuses onto seven avatar slots and a wave
 * view, or shows a rotating idle prompt when nothing plays. setParams must run before
 * startPlayVoice, and onShow and onDismiss hold playback while the fragment is hidden.
 */
package cn.obnotra.iov.app.home.team;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.messages.voice.wave.AudioMiView;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageSendEvent;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class CircleTeamPlayVoiceFragment extends BaseFragment implements VoicePlayUtils.VoicePlayCallback {
    @BindView(R.id.voice_play_layer) View mVoicePlayLayer;
    @BindView(R.id.user_avatar_playing) ImageView mUserAvatarPlaying;
    @BindView(R.id.user_avatar_played_1) ImageView mUserAvatarPlayed1;
    @BindView(R.id.user_avatar_played_2) ImageView mUserAvatarPlayed2;
    @BindView(R.id.user_avatar_played_3) ImageView mUserAvatarPlayed3;
    @BindView(R.id.user_avatar_preplay_1) ImageView mUserAvatarPrePlay1;
    @BindView(R.id.user_avatar_preplay_2) ImageView mUserAvatarPrePlay2;
    @BindView(R.id.user_avatar_preplay_3) ImageView mUserAvatarPrePlay3;
    @BindView(R.id.voice_play_wave) AudioMiView mVoicePlayWave;
    @BindView(R.id.voice_play_idle_text) TextView mVoicePlayIdleText;
    @BindView(R.id.progress_title_layout) LinearLayout mLoadingLayout;
    //等待语音资源
    private final static int MESSAGE_PALY_STATUS_WAIT_RESOURCE = 1;
    //等待播放的时候，显示头像
    private final static int MESSAGE_PALY_STATUS_WAIT_PLAY = 2;
    //正在播放的时候
    private final static int MESSAGE_PALY_STATUS_PLAYING = 3;
    //播放完成的时候
    private final static int MESSAGE_PALY_STATUS_PLAYED = 10;

    /**
     * This is the result for a null message or an extra status that
     * determineVoiceMessagePlayStatus does not map. Such messages stay in the queue, but they are
     * never started unless a change event derives a new status.
     */
    private final static int MESSAGE_PALY_STATUS_CANNOT_PLAY = 100;

    private String mGroupId;
    /**
     * Sets both play order and avatar placement. Entries leave only through clearPlayQueue, so
     * played messages stay here with their status.
     */
    private final LinkedList<Message> mVoicePlayQueue = new LinkedList<>();
    /**
     * Holds the status for each message id. At most one entry is PLAYING, because a message is
     * started only when hasVoiceOnPlaying finds none.
     */
    private final HashMap<String, Integer> mVoiceMessagePalyStatus = new HashMap<>();

    /**
     * Starts true, so playback can begin before the first onShow. onDismiss sets it false to hold
     * new playback and UI updates.
     */
    private boolean mIsOnShowing = true;

    private VoicePlayUtils mVoicePlayUtils;

    private ArrayList<String> mPlayIdlePromptMessages;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVoicePlayUtils = new VoicePlayUtils();
        mPlayIdlePromptMessages = new ArrayList<>();
        // Seeds one default prompt, so the idle list is never empty. updatePrompts replaces it
        // only with a non-empty list, which lets the idle runnable always read index 0.
        mPlayIdlePromptMessages.add(getString(R.string.silent_please_speak));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_team_play_voice_fragment, container, false);
        ButterKnife.bind(this, view);
        // The playing layer stays hidden until updatePlayUI finds a message playing.
        mVoicePlayLayer.setVisibility(View.INVISIBLE);
        mVoicePlayWave.setInitAmplitude(0.4f);
        mVoicePlayWave.setInitPhaseScale(10f);
        return view;
    }

    /**
     * The group id filters incoming events and selects the team whose ongoing state is checked.
     */
    public void setParams(String groupId) {
        mGroupId = groupId;
    }

    public void updatePrompts() {
        // A null or empty stored list keeps the current prompts. The loop is then reposted, so a
        // new prompt appears on the next pass instead of after the 30-second delay.
        ArrayList<String> promptList = SharedPreferencesUtils.getCircleTeamVoicePlayIdlePrompt(mActivity);
        if (promptList != null && promptList.size() > 0) {
            mPlayIdlePromptMessages.clear();
            mPlayIdlePromptMessages.addAll(promptList);
        }
        changeShowVoicePlayIdleMessageLoop(true);
    }

    /**
     * Stops queueing new messages and stops the idle prompts, then shows the end text. A message
     * that is already playing is not stopped here.
     */
    public void onTeamEnd() {
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
        changeShowVoicePlayIdleMessageLoop(false);
        mVoicePlayIdleText.setText(getString(R.string.chat_share_end));
    }

    public void changeText() {
        mVoicePlayIdleText.setText("");
    }

    private void addMessageToPlayQueue(Message message) {
        if (message == null) {
            return;
        }

        // An outgoing message goes right after the last message waiting to play, ahead of messages
        // that are not yet playable. For example, with a queue of A played, B waiting to play and
        // C waiting for resource, an outgoing D goes to index 2, giving A, B, D, C. If no message
        // is waiting to play, it is appended.
        if (message.isOutgoingMsg()) {
            ArrayList<Integer> voiceOnWaitPlayQueue = new ArrayList<>();
            int size = mVoicePlayQueue.size();
            for (int i = 0; i < size; i++) {
                Message voiceMessage = mVoicePlayQueue.get(i);
                if (voiceMessage != null) {
                    int playStatus = getVoiceMessagePlayStatus(voiceMessage);
                    if (playStatus == MESSAGE_PALY_STATUS_WAIT_PLAY) {
                        voiceOnWaitPlayQueue.add(i);
                    }
                }
            }
            if (voiceOnWaitPlayQueue.size() > 0) {
                int lastIndex = voiceOnWaitPlayQueue.get(voiceOnWaitPlayQueue.size() - 1);
                int index = lastIndex + 1;
                mVoicePlayQueue.add(index, message);
            } else {
                mVoicePlayQueue.add(message);
            }
        } else {
            mVoicePlayQueue.add(message);
        }

        // The status is recorded before onPlayQueueChanged, which reads it to decide whether to
        // start this message.
        updateVoiceMessagePlayStatus(message.msgId, determineVoiceMessagePlayStatus(message));

        onPlayQueueChanged();
    }

    private void updateVoiceMessagePlayStatus(String id, int status) {
        if (id == null) {
            return;
        }
        mVoiceMessagePalyStatus.put(id, status);
    }

    /**
     * "2" and "4" give WAIT_RESOURCE, and "10" gives WAIT_PLAY. PLAYING and PLAYED are never
     * returned here; only the queue logic sets them.
     */
    private int determineVoiceMessagePlayStatus(Message message) {
        int status = MESSAGE_PALY_STATUS_CANNOT_PLAY;

        if (message == null) {
            return status;
        }

        String msgExtraStatus = message.msgExtraStatus;
        switch (msgExtraStatus) {
            case "4":
            case "2":
                status = MESSAGE_PALY_STATUS_WAIT_RESOURCE;
                break;
            case "10":
                status = MESSAGE_PALY_STATUS_WAIT_PLAY;
                break;
        }
        return status;
    }

    private void onPlayQueueChanged() {
        // While dismissed, newly queued messages wait until onShow.
        if (!mIsOnShowing) {
            return;
        }

        if (!hasVoiceOnPlaying()) {
            int size = mVoicePlayQueue.size();
            for (int i = 0; i < size; i++) {
                Message message = mVoicePlayQueue.get(i);
                if (message != null) {
                    int playStatus = getVoiceMessagePlayStatus(message);
                    if (playStatus == MESSAGE_PALY_STATUS_WAIT_PLAY) {
                        // The message is marked PLAYING before playVoice runs. If playVoice fails,
                        // it calls onVoicePlayStop, which finds this entry, marks it PLAYED and
                        // moves on to the next waiting message. A failed message is therefore
                        // skipped, not retried.
                        updateVoiceMessagePlayStatus(message.msgId, MESSAGE_PALY_STATUS_PLAYING);
                        playVoice(message);
                        break;
                    }
                }
            }
        }

        updatePlayUI();
    }

    private void playVoice(Message message) {
        if (message == null) {
            ToastUtils.show(mActivity, getString(R.string.unable_play_voice));
            onVoicePlayStop();
            return;
        }

        // The local file URI is read from the stored copy of the message, looked up by id. The
        // stored row id, cast to int, is the play id.
        Message localMsg = getAppHelper().getMessageData().getMessage(getUserId(), message.msgId);
        if (localMsg != null && localMsg.msgExtraLocalUri != null && localMsg.msgExtraLocalUri.length() > 0) {
            mVoicePlayUtils.registerCallback(this);
            mVoicePlayUtils.play(mActivity, localMsg.msgExtraLocalUri, (int) localMsg.getId(),
                    true);
            AppHelper.getInstance().getMessageController().setMessageOpened(getUserId(), localMsg.msgId, false);
        } else {
            ToastUtils.show(mActivity, getString(R.string.unable_play_voice));
            onVoicePlayStop();
        }
    }

    @Override
    public void onPlayStart(int id) {

    }

    @Override
    public void onPlayComplete(int id, int runTime) {
        onVoicePlayStop();
    }

    /**
     * The callback is unregistered before the queue advances, because starting the next message
     * registers it again in playVoice.
     */
    private void onVoicePlayStop() {
        mVoicePlayUtils.unregisterCallback(this);
        onVoicePlayFinish();
        onPlayQueueChanged();
    }

    /**
     * Only the first PLAYING entry is marked. Since at most one message is playing, that entry is
     * the current one.
     */
    private void onVoicePlayFinish() {
        int size = mVoicePlayQueue.size();
        for (int i = 0; i < size; i++) {
            Message message = mVoicePlayQueue.get(i);
            if (message != null) {
                int playStatus = getVoiceMessagePlayStatus(message);
                if (playStatus == MESSAGE_PALY_STATUS_PLAYING) {
                    updateVoiceMessagePlayStatus(message.msgId, MESSAGE_PALY_STATUS_PLAYED);
                    break;
                }
            }
        }
    }

    /**
     * Starts a waiting message only if none is marked playing, then resumes playback that
     * onDismiss paused.
     */
    public void onShow() {
        mIsOnShowing = true;
        onPlayQueueChanged();
        mVoicePlayUtils.resumePlay();
    }

    /**
     * Pauses rather than stops, so the current message keeps its PLAYING status for onShow.
     */
    public void onDismiss() {
        mIsOnShowing = false;
        mVoicePlayWave.setVisibility(View.GONE);
        mVoicePlayWave.completeWave();
        mVoicePlayUtils.pausePlay();
    }

    private void updatePlayUI() {
        if (hasVoiceOnPlaying()) {
            int size = mVoicePlayQueue.size();

            ArrayDeque<Message> voicePlayed = new ArrayDeque<>();

            for (int i = 0; i < size; i++) {
                Message message = mVoicePlayQueue.get(i);
                if (message == null) {
                    continue;
                }
                int playStatus = getVoiceMessagePlayStatus(message);
                if (playStatus == MESSAGE_PALY_STATUS_PLAYED) {
                    // addFirst reverses queue order. Played A, B, C and D give D, C, B, A, so
                    // Played3 shows D, Played2 shows C, Played1 shows B, and A is not shown.
                    voicePlayed.addFirst(message);
                }
            }
            // Alpha 90 dims the neighbouring avatars, while the speaker gets 255.
            updateUserAvatar(voicePlayed.pollFirst(), mUserAvatarPlayed3, 90);
            updateUserAvatar(voicePlayed.pollFirst(), mUserAvatarPlayed2, 90);
            updateUserAvatar(voicePlayed.pollFirst(), mUserAvatarPlayed1, 90);

            Message playingMessage = null;
            for (int i = size - 1; i >= 0; i--) {
                Message message = mVoicePlayQueue.get(i);
                if (message == null) {
                    continue;
                }
                int playStatus = getVoiceMessagePlayStatus(message);
                if (playStatus == MESSAGE_PALY_STATUS_PLAYING) {
                    playingMessage = message;
                    break;
                }
            }
            updateUserAvatar(playingMessage, mUserAvatarPlaying, 255);

            ArrayDeque<Message> voicePrePlay = new ArrayDeque<>();

            for (int i = 0; i < size; i++) {
                Message message = mVoicePlayQueue.get(i);
                if (message == null) {
                    continue;
                }
                int playStatus = getVoiceMessagePlayStatus(message);
                // Waiting messages keep queue order, so the first three go to PrePlay1, PrePlay2
                // and PrePlay3.
                if (playStatus == MESSAGE_PALY_STATUS_WAIT_PLAY) {
                    voicePrePlay.addLast(message);
                }
            }

            updateUserAvatar(voicePrePlay.pollFirst(), mUserAvatarPrePlay1, 90);
            updateUserAvatar(voicePrePlay.pollFirst(), mUserAvatarPrePlay2, 90);
            updateUserAvatar(voicePrePlay.pollFirst(), mUserAvatarPrePlay3, 90);

            mVoicePlayLayer.setVisibility(View.VISIBLE);
            changeVoicePlayIdleTextStatus(false);
            mVoicePlayWave.setVisibility(View.VISIBLE);
            mVoicePlayWave.startWave();
        } else {
            mVoicePlayLayer.setVisibility(View.INVISIBLE);
            changeVoicePlayIdleTextStatus(true);
            mVoicePlayWave.setVisibility(View.GONE);
        }
    }

    /**
     * Also hides the loading layout the first time a play state is drawn.
     */
    private void changeVoicePlayIdleTextStatus(boolean visible) {
        changeShowVoicePlayIdleMessageLoop(visible);
        mVoicePlayIdleText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (ViewUtils.isVisible(mLoadingLayout)) {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    private void changeShowVoicePlayIdleMessageLoop(boolean loopShow) {
        // Pending runs are removed first, so repeated calls never leave two loops posting at once.
        mVoicePlayIdleText.removeCallbacks(mChangeVoicePlayIdleMessageRunnable);
        if (loopShow) {
            mVoicePlayIdleText.post(mChangeVoicePlayIdleMessageRunnable);
        }
    }

    /**
     * Each run shows one prompt and reposts itself after 30 seconds, but only while the team is
     * ongoing; otherwise the chain ends. With several prompts a random one is picked, and the same
     * one can show twice in a row.
     */
    private final Runnable mChangeVoicePlayIdleMessageRunnable = new Runnable() {
        @Override
        public void run() {
            if (AppHelper.getInstance().getCircleTeamData()
                    .getCircleTeamInfo(mGroupId).isTeamOngoing()) {
                if (mPlayIdlePromptMessages != null) {
                    int size = mPlayIdlePromptMessages.size();
                    int index = 0;
                    if (size > 1) {
                        Random random = new Random();
                        index = random.nextInt(size);
                    }
                    mVoicePlayIdleText.setText(mPlayIdlePromptMessages.get(index));
                    mVoicePlayIdleText.postDelayed(mChangeVoicePlayIdleMessageRunnable, 30_000L);
                }
            }
        }
    };

    /**
     * Checks the status map, not the player, so a paused message still counts as playing.
     */
    private boolean hasVoiceOnPlaying() {
        return mVoiceMessagePalyStatus.containsValue(MESSAGE_PALY_STATUS_PLAYING);
    }

    private int getVoiceMessagePlayStatus(Message message) {
        if (message == null || message.msgId == null) {
            return MESSAGE_PALY_STATUS_CANNOT_PLAY;
        }
        // Any queued message with an id has an entry, written when it was added.
        return mVoiceMessagePalyStatus.get(message.msgId);
    }

    private void updateUserAvatar(Message message, ImageView imageView, int alpha) {
        if (imageView == null) {
            return;
        }
        if (message == null) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            // The default avatar is set first, so the slot never keeps an earlier sender's image
            // when no path is available. The current user's avatar comes from their own profile,
            // not from the message.
            imageView.setImageResource(R.drawable.icon_def_ring_avatar_user);
            if (getUserId().equals(message.senderId)) {
                UserInfo userInfo = AppHelper.getInstance().getUserInfoData().getMyInfo(AppHelper.getInstance().getUserId());
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatarPath())) {
                    ImageLoaderHelper.displayAvatar(userInfo.getAvatarPath(), imageView);
                }
            } else {
                if (!TextUtils.isEmpty(message.senderAvatarPath)) {
                    ImageLoaderHelper.displayAvatar(message.senderAvatarPath, imageView);
                }
            }
            imageView.setAlpha(alpha);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    private void clearPlayQueue() {
        mVoiceMessagePalyStatus.clear();
        mVoicePlayQueue.clear();
    }

    /**
     * Event registration and idle prompts start only while the team is ongoing, but the queue is
     * re-evaluated either way. The registration check prevents registering twice.
     */
    public void startPlayVoice() {
        if (AppHelper.getInstance().getCircleTeamData()
                .getCircleTeamInfo(mGroupId).isTeamOngoing()) {
            if (!EventBusManager.global().isRegistered(this)) {
                EventBusManager.global().register(this);
            }
            changeShowVoicePlayIdleMessageLoop(true);
        }
        onPlayQueueChanged();
    }

    /**
     * Stops playback and clears both the queue and the statuses, so a later startPlayVoice begins
     * empty.
     */
    public void stopPlayVoice() {
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
        mVoicePlayUtils.unregisterCallback(this);
        mVoicePlayUtils.stopPlay();
        onVoicePlayFinish();
        clearPlayQueue();
        changeShowVoicePlayIdleMessageLoop(false);
    }


    /**
     * Only messages already queued are updated; for example, one moving to "10" becomes playable.
     * The status is derived afresh, replacing the current one unless it is playing or played.
     */
    public void onEventMainThread(MessageChangeEvent e) {
        Message messageLatest = e.getMessage();
        if (messageLatest != null && messageLatest.msgId != null && mVoiceMessagePalyStatus.containsKey(messageLatest.msgId)) {
            int currentStatus = mVoiceMessagePalyStatus.get(messageLatest.msgId);
            if (currentStatus == MESSAGE_PALY_STATUS_PLAYING || currentStatus == MESSAGE_PALY_STATUS_PLAYED) {
                return;
            }
            updateVoiceMessagePlayStatus(messageLatest.msgId, determineVoiceMessagePlayStatus(messageLatest));
            // If nothing is playing, a message that has just become WAIT_PLAY starts here.
            onPlayQueueChanged();
        }
    }

    public void onEventMainThread(MessageReceiverEvent e) {
        messageAdd(e.getGroupIds(), e.getMsgIdToGroupId());
    }

    public void onEventMainThread(MessageSendEvent e) {
        messageAdd(e.getGroupIds(), e.getMsgIdToGroupId());
    }

    /**
     * Receive and send events both end here. A message is queued only when the event's group set
     * holds this group, its id maps to this group, the local store has it and it is a circle-team
     * voice message. For several ids in one event, the map's iteration order sets the queue order.
     */
    private void messageAdd(Set<String> groupIds, Map<String, String> msgIdToGroupId) {
        if (groupIds != null && groupIds.contains(mGroupId) && msgIdToGroupId != null) {

            for (String msgId : msgIdToGroupId.keySet()) {
                if (msgId != null) {
                    String groupId = msgIdToGroupId.get(msgId);
                    if (groupId != null && groupId.equals(mGroupId)) {
                        Message message = getAppHelper().getMessageData().getMessage(getUserId(), msgId);
                        if (message != null && message.isCircleTeamVoiceMessage()) {
                            addMessageToPlayQueue(message);
                        }
                    }
                }
            }
        }
    }
}
