/*
 * Base activity that plays incoming chat audio: recorded voice messages through a queue on
 * VoicePlayUtils, and playable text messages through a TTS player. It subscribes to
 * MessageReceiverEvent for the group in mGroupId and hands each message to dealPlayMessage. Voice
 * messages join mVoicePlayQueue only while the status is VOICE_QUEUE_MULTI, and playVoice and
 * onPlayComplete drain that queue one message at a time. The proximity sensor swaps between the
 * music and call player mid-playback. Registrations are paired by lifecycle: the event bus and
 * player callback in onStart/onStop, the sensor in onResume/onPause.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.messages.voice.msc.synthesizer.ITtsPlayer;
import cn.obnotra.iov.app.messages.voice.msc.synthesizer.MscTtsMessagePlayer;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStop;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import java.util.LinkedList;
import java.util.Set;

public class ChatVoiceBaseActivity extends BaseActivity implements VoicePlayUtils.VoicePlayCallback, SensorEventListener,
        MscTtsMessagePlayer.TtsPlayCallback {

    /**
     * Reassigned by onSensorChanged between the music and call instances; each swap unregisters
     * this activity from the old instance and registers it on the new one.
     */
    protected VoicePlayUtils mVoicePlayUtils = VoicePlayUtils.getInstanceForMusic();
    protected LinkedList<Message> mVoicePlayQueue = new LinkedList<Message>();
    protected Message mCurVoiceMsg;
    /**
     * Reset to VOICE_QUEUE_NONE when the queue empties or is cleared; only VOICE_QUEUE_MULTI lets
     * incoming voice messages be appended.
     */
    protected int mVoiceQueueStatus = VOICE_QUEUE_NONE;
    protected static final int VOICE_QUEUE_NONE = 4;
    protected static final int VOICE_QUEUE_SINGLE = 1;
    protected static final int VOICE_QUEUE_MULTI = 2;
    protected Sensor mSensor;
    protected SensorManager mSensorManager;
    protected ITtsPlayer mMessagePlayer;
    protected String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        mMessagePlayer = new MscTtsMessagePlayer(mActivity, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        mVoicePlayUtils.registerCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSensorManager.registerListener(this, mSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping clears queued voice messages and cancels TTS, so playback does not continue
        // while the activity is not visible.
        cleanVoiceQueue();
        mVoicePlayUtils.unregisterCallback(this);
        cancelTtsControl();
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
    }


    public void cancelTtsControl() {
        if (mMessagePlayer != null) {
            if (mMessagePlayer.isPlaying()) {
                mMessagePlayer.cancel();
            }
        }
    }

    @Override
    public boolean messageCanPlay() {
        // With false, dealPlayMessage drops every playable message; a subclass must override this
        // to play anything through TTS.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMessagePlayer != null) {
            mMessagePlayer.destroy();
        }
    }

    /**
     * Only a valid message goes further. A playable one with a body is queued into the TTS player,
     * and playback starts if the player is idle; a non-playable one goes to the onMessageCompete
     * hook, which is empty here.
     */
    public void dealPlayMessage(Message mReceiveMessage) {
        if (!isMessageValid(mReceiveMessage)) {
            return;
        }

        if (mReceiveMessage.isPlayable()) {
            if (!messageCanPlay())
                return;
            if (mReceiveMessage.msgBody != null) {
                addTtsMessage(mReceiveMessage);
                playTSSVoice();
            }
        } else {
            onMessageCompete(mReceiveMessage);
        }
    }

    @Override
    public void onMessageCompete(Message message) {

    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mCurVoiceMsg == null) {
            return;
        }
        // A reading equal to the sensor's maximum range counts as nothing near the phone and moves
        // playback to the music instance; any smaller reading moves it to the call instance.
        // Either way the current message goes back to the head of the queue, and playVoice
        // restarts it from the beginning on the new player.
        if (event.values[0] == mSensor.getMaximumRange()) {
            if (mVoicePlayUtils.isCallType()) {
                // Unregistering before stopPlay keeps the old instance's callbacks from reaching
                // this activity after the swap.
                mVoicePlayUtils.unregisterCallback(this);
                mVoicePlayUtils.stopPlay();
                mVoicePlayQueue.add(0, mCurVoiceMsg);
                mVoicePlayUtils = VoicePlayUtils.getInstanceForMusic();
                mVoicePlayUtils.registerCallback(this);
                playVoice();
            }
        } else {
            if (mVoicePlayUtils.isMusciType()) {
                mVoicePlayUtils.unregisterCallback(this);
                mVoicePlayUtils.stopPlay();
                mVoicePlayQueue.add(0, mCurVoiceMsg);
                mVoicePlayUtils = VoicePlayUtils.getInstanceForCall();
                mVoicePlayUtils.registerCallback(this);
                playVoice();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    protected String getSenderId() {
        return getUserId_2();
    }

    protected String getSenderType() {
        return "1";
    }

    public boolean isMessageValid(Message message) {
        if (message == null || message.isEmptyContent()) {
            return false;
        }

        // Only msgSource "2" is accepted; any other value, including null, rejects the message.
        if (!"2".equals(message.msgSource)) {
            return false;
        }

        final boolean ans = ChatAdapterHelper.isSameSender(getSenderId(), getSenderType(), message.senderId, message.senderType);
        if (ans) { // 本人发出的消息
            return false;
        }

        return true;
    }

    public void cleanVoiceQueue() {
        mCurVoiceMsg = null;
        mVoiceQueueStatus = VOICE_QUEUE_NONE;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();
    }

    public void addMessageToVoiceQueue(Message message) {
        // Only msgType "2", the type ChatAdapterHelper maps to voice layouts, is queued, and only
        // with msgReadStatus "10". The message must be non-null, since msgType is read before
        // isMessageValid runs.
        if ("2".equals(message.msgType) && isMessageValid(message)) {
            if ("10".equals(message.msgReadStatus)) {
                mVoicePlayQueue.add(message);
            }
        }
    }

    public void onEventMainThread(MessageReceiverEvent event) {
        if (event == null) {
            return;
        }
        final Set<String> groupIds = event.getGroupIds();
        if (groupIds == null || !(groupIds.contains(mGroupId))) {
            return;
        }

        setMegChange(event.getMsgIdToGroupId().size());

        // In multi mode, new voice messages from the event are appended behind those already
        // queued; the loop below still passes every message to dealPlayMessage.
        if (mVoiceQueueStatus == VOICE_QUEUE_MULTI) {

            final Set<String> msgIds = event.getMsgIdToGroupId().keySet();

            for (final String msgId : msgIds) {
                final Message voiceMessage = AppHelper.getInstance().getMessageData()
                        .getMessage(getUserId_2(), msgId);
                addMessageToVoiceQueue(voiceMessage);
            }

        }

        if (event.getMsgIdToGroupId() == null || event.getMsgIdToGroupId().keySet() == null) {
            return;
        }
        for (final String msgId : event.getMsgIdToGroupId().keySet()) {
            final Message receivedMessage = AppHelper.getInstance().getMessageData()
                    .getMessage(getUserId_2(), msgId);
            dealPlayMessage(receivedMessage);
        }

    }

    protected void setMegChange(int msgNum) {

    }

    public void onEventMainThread(VoicePlayStop stop) {
        cleanVoiceQueue();
    }

    protected void playVoice() {

        // Drains one message per call: an empty queue resets the state, and otherwise the head is
        // removed before playing. A message whose local file is not ready (msgExtraStatus not
        // "10", or no local URI) shows a toast and the method recurses to the next. For example, a
        // queue of three with an unusable first message toasts once and plays the second.
        if (mVoicePlayQueue.size() == 0) {
            mCurVoiceMsg = null;
            mVoiceQueueStatus = VOICE_QUEUE_NONE;
            return;
        }

        mCurVoiceMsg = mVoicePlayQueue.get(0);
        mVoicePlayQueue.remove(0);

        if (mCurVoiceMsg != null && "10".equals(mCurVoiceMsg.msgExtraStatus)
                && mCurVoiceMsg.msgExtraLocalUri != null && mCurVoiceMsg.msgExtraLocalUri.length() > 0) {

            // The message's database id, cast to int, is the play id reported back in the
            // callbacks; the message is marked opened as soon as playback is requested.
            mVoicePlayUtils.play(mActivity, mCurVoiceMsg.msgExtraLocalUri, (int) mCurVoiceMsg.getId());

            AppHelper.getInstance().getMessageController()
                    .setMessageOpened(getUserId_2(), mCurVoiceMsg.msgId, true);
        } else {
            ToastUtils.show(mActivity, getString(R.string.unable_play_voice));
            playVoice();
        }
    }

    @Override
    public void onPlayStart(int playId) {

    }

    @Override
    public void onPlayComplete(int playId, int pos) {
        // Completion chains to the next queued message, so playback continues until the queue
        // empties.
        playVoice();
    }

    /**
     * 添加语音合成消息
     */
    public void addTtsMessage(Message message) {
        if (mMessagePlayer != null) {
            mMessagePlayer.addQueue(message);
        }
    }

    /**
     * 播放语音合成消息
     */
    public void playTSSVoice() {
        if (mMessagePlayer != null && !mMessagePlayer.isPlaying()) {
            mMessagePlayer.play();
        }
    }
}
