/*
 * Fragment that runs the team voice button: it records through BaseVoiceRecordController and sends
 * each finished clip as a team voice message to a group. The recorder callbacks drive the view
 * states. Recording shows the pressed button, the wave and the prompt; saving disables the button
 * and animates the ring as sending; success sends the message and waits on the global event bus
 * for a matching MessageChangeEvent. Send outcomes end in onSendVoiceMessageFinish, which
 * unregisters from the bus, shows a toast and re-enables the button 800 ms later. The host must
 * call setParams with the group id before a recording completes.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.BaseVoiceRecordController;
import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.obnotra.iov.app.messages.voice.wave.AudioMiView;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class CircleTeamSendVoiceFragment extends Fragment {

    @BindView(R.id.voice_prompt_layer)
    View mVoicePromptLayer;
    @BindView(R.id.voice_btn)
    VoiceButtonView mVoiceBtn;
    @BindView(R.id.voice_btn_ring)
    View mVoiceBtnRing;
    @BindView(R.id.voice_record_wave)
    AudioMiView mVoiceRecordWave;
    @BindView(R.id.voice_btn_team_end_mask)
    View mVoiceBtnTeamEndMask;

    private AppHelper mAppHelper;
    private Activity mActivity;
    private String mGroupId;

    private BaseVoiceRecordController mVoiceRecordController;
    /**
     * Id of the message now waiting for a send status; it is set only when sendMessage accepts the
     * message and cleared in onSendVoiceMessageFinish, so onEventMainThread ignores events once
     * the send is settled.
     */
    private String mCurrSendingMsgId;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs 800 ms after a send finishes: it hides the prompt and re-enables the button that
     * onSendVoiceMessageStart disabled; onDestroyView removes it if it is still pending.
     */
    private Runnable mDismissVoicePromptRunnable = new Runnable() {
        @Override
        public void run() {
            changeVoicePromptStatus(false);
            mVoiceBtn.setEnabled(true);
        }
    };
    /**
     * Optional host listener, told whenever the prompt is shown or hidden; it may stay null.
     */
    private SendVoiceListener mSendVoiceListener;

    /**
     * Returning true consumes the touch, so the mask only shows the team-ended toast and passes
     * nothing on.
     */
    @OnTouch(R.id.voice_btn_team_end_mask)
    boolean onVoiceBtnTeamEndMaskTouch() {
        ToastUtils.showToast(mActivity, getString(R.string.chat_team_end), false);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity and AppHelper are cached here because the recorder callbacks, toasts and
        // message sending use them later.
        mActivity = getActivity();
        mAppHelper = AppHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_team_send_voice_fragment, container, false);
        ButterKnife.bind(this, view);
        // INVISIBLE rather than GONE keeps the prompt's space in the layout, so showing it later
        // does not shift the other views.
        mVoicePromptLayer.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The controller needs both the activity from onCreate and the views bound in
        // onCreateView, so it is created only once both exist.
        initVoiceRecordController();
    }

    /**
     * The group id is read when a recording succeeds and becomes the message recipient; if this is
     * never called it stays null.
     */
    public void setParams(String groupId) {
        mGroupId = groupId;
    }

    public void setSendVoiceListener(SendVoiceListener listener) {
        mSendVoiceListener = listener;
    }

    /**
     * Stops any recording in progress, then shows the mask, whose touches give the team-ended
     * toast.
     */
    public void onTeamEnd() {
        mVoiceRecordController.stopRecordVoice(false);
        mVoiceBtnTeamEndMask.setVisibility(View.VISIBLE);
    }

    private void initVoiceRecordController() {
        mVoiceRecordController = new BaseVoiceRecordController(mActivity, mVoiceBtn,
                new BaseVoiceRecordController.VoiceRecordListener() {
                    @Override
                    public void onVoiceRecordStart() {
                        StatisticsUtils.onEvent(mActivity, "main_team_voice");
                        mVoiceBtn.setBackgroundResource(R.drawable.circle_team_voice_btn_press);
                        ViewUtils.visible(mVoiceBtnRing);
                        mVoiceRecordWave.setVisibility(View.VISIBLE);
                        // The wave is made visible first and started 50 ms later, so startWave
                        // runs on a later pass of the UI loop rather than in the same call that
                        // changed its visibility.
                        mVoiceRecordWave.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mVoiceRecordWave.startWave();
                            }
                        }, 50);
                        changeVoicePromptStatus(true);
                    }

                    @Override
                    public void onVoiceRecordSave() {
                        onSendVoiceMessageStart();
                    }

                    @Override
                    public void onVoiceRecordSuccess(String filePath, int duration) {
                        mVoiceBtn.setBackgroundResource(R.drawable.circle_team_voice_btn_normal);
                        ViewUtils.gone(mVoiceBtnRing);
                        // Registering before sending means onEventMainThread is already subscribed
                        // when status events for the new message arrive; the isRegistered check
                        // avoids a second registration across consecutive sends.
                        if (!EventBusManager.global().isRegistered(CircleTeamSendVoiceFragment.this)) {
                            EventBusManager.global().register(CircleTeamSendVoiceFragment.this);
                        }
                        // A false result means the message was not handed off, so the failure path
                        // runs at once instead of waiting for an event.
                        boolean result = sendVoiceMessage(filePath, duration,
                                mAppHelper.getUserId(), mGroupId,
                                "6");
                        if (!result) {
                            onSendVoiceMessageFinish(false);
                        }
                    }

                    @Override
                    public void onVoiceRecordFailed() {
                        mVoiceBtn.setBackgroundResource(R.drawable.circle_team_voice_btn_normal);
                        ViewUtils.gone(mVoiceBtnRing);
                        // A failed recording reuses the send-finish path, so it also shows the
                        // send-failed toast and re-enables the button after 800 ms.
                        onSendVoiceMessageFinish(false);
                    }

                    @Override
                    public void onVoiceRecordCancel() {
                        // Cancel only resets the button, ring and prompt; it sends nothing and
                        // shows no toast.
                        mVoiceBtn.setBackgroundResource(R.drawable.circle_team_voice_btn_normal);
                        ViewUtils.gone(mVoiceBtnRing);
                        changeVoicePromptStatus(false);
                    }

                    @Override
                    public void onVoiceButtonStatusChanged(Button voiceBtn, boolean pressed) {
                    }
                }, mVoiceRecordWave, false);
        mVoiceRecordController.setMinRecordDurationMillis(1000);
    }

    /**
     * Hiding the prompt also stops the wave. The layer check lets this run when no view is bound,
     * and the listener is notified either way.
     */
    void changeVoicePromptStatus(boolean isShow) {
        if (mVoicePromptLayer != null) {
            mVoicePromptLayer.setVisibility(isShow?View.VISIBLE:View.INVISIBLE);
            if (!isShow){
                mVoiceRecordWave.setVisibility(View.GONE);
                mVoiceRecordWave.completeWave();
            }
        }
        if (mSendVoiceListener != null) {
            if (isShow) {
                mSendVoiceListener.onVoicePromptShow();
            } else {
                mSendVoiceListener.onVoicePromptDismiss();
            }
        }
    }

    /**
     * Leaves the button disabled until the dismiss runnable runs after onSendVoiceMessageFinish.
     */
    private void onSendVoiceMessageStart() {
        mVoiceBtn.setBackgroundResource(R.drawable.circle_team_voice_btn_normal);
        ViewUtils.visible(mVoiceBtnRing);
        mVoiceBtn.setEnabled(false);
        mVoiceRecordWave.setVisibility(View.GONE);
        mVoiceRecordWave.completeWave();
        changeVoicePromptStatus(false);
        changeVoiceBtnRingStatus(true);
    }

    /**
     * Stops the ring animation and schedules the dismiss runnable 800 ms later.
     */
    private void onSendVoiceMessageFinish(boolean isSuccess) {
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
        mVoiceRecordWave.setVisibility(View.GONE);
        mVoiceRecordWave.completeWave();
        if (isSuccess) {
            ToastUtils.showSuccess(mActivity, getString(R.string.common_text_send_success));
        } else {
            ToastUtils.showToast(mActivity, getString(R.string.common_text_send_fail), false);
        }
        changeVoiceBtnRingStatus(false);
        mMainHandler.postDelayed(mDismissVoicePromptRunnable, 800);
        // Clearing the id makes later events for the same message fail the id check in
        // onEventMainThread.
        mCurrSendingMsgId = null;
    }

    private void changeVoiceBtnRingStatus(boolean isSending) {
        if (isSending) {
            mVoiceBtnRing.setBackgroundResource(R.drawable.circle_team_voice_btn_ring_sending);
            Animation sendAnim = AnimationUtils.loadAnimation(mActivity,
                    R.anim.circle_team_voice_btn_ring_sending);
            mVoiceBtnRing.startAnimation(sendAnim);
        } else {
            // The animation is cleared before the idle drawable is restored, so the ring stops
            // moving when it returns to its normal look.
            mVoiceBtnRing.clearAnimation();
            mVoiceBtnRing.setBackgroundResource(R.drawable.circle_team_voice_btn_ring);
        }
        mVoiceBtnRing.invalidate();
    }

    /**
     * Returns true only when the message was built and the message controller accepted it. An
     * empty path or a non-positive duration, such as 0 ms, returns false without building a
     * message, and any exception from building or sending also ends in false.
     */
    private boolean sendVoiceMessage(String voiceFilePath, int voiceDurationMillis,
                                         String from, String to, String type) {
        if (voiceFilePath != null && voiceFilePath.length() > 0 && voiceDurationMillis > 0) {
            try {
                Message message = new OutgoingMessageFactory(from, to, type)
                        .createTeamVoiceMessage(voiceFilePath, voiceDurationMillis);

                boolean result = mAppHelper.getMessageController().sendMessage(
                        mAppHelper.getUserId(), message);
                if (result) {
                    // The id is stored only on acceptance, so onEventMainThread waits only for a
                    // message that was actually handed to sendMessage.
                    mCurrSendingMsgId = message.msgId;
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops an active recording, passing the same false flag as onTeamEnd.
        mVoiceRecordController.stopRecordVoice(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending runnable keeps it from changing the button after the view is
        // destroyed, and unregistering stops status events for a send still in flight.
        mMainHandler.removeCallbacks(mDismissVoicePromptRunnable);
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
    }

    /**
     * Runs on the main thread for each message change. Only the message whose id matches
     * mCurrSendingMsgId counts: status "1" is handled as success and "-1" as failure, and any
     * other status leaves the send waiting.
     */
    public void onEventMainThread(MessageChangeEvent event) {
        Message message = event.getMessage();
        if (message != null && mCurrSendingMsgId != null
                && mCurrSendingMsgId.equals(message.msgId)) {
            switch (message.msgSendStatus) {
                case "1":
                    onSendVoiceMessageFinish(true);
                    break;
                case "-1":
                    onSendVoiceMessageFinish(false);
                    break;
            }
        }
    }

    public interface SendVoiceListener {
        void onVoicePromptShow();
        void onVoicePromptDismiss();
    }
}
