/*
 * Drives press-to-talk recording from a voice button's touch events. A press schedules a start 200
 * ms later on the main thread, which runs only if that same press is still held. The down and up
 * counters tie each scheduled start to its press. Release stops the recorder, and a recording
 * longer than the minimum is encoded on a background thread, with the outcome posted back to the
 * main thread. mIsVoiceMsgOnProcessing blocks new recordings from start until cancel, failure or
 * encode result, and a 60 s watchdog ends long recordings as if released.
 */
package cn.obnotra.iov.app.messages.voice;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.obnotra.iov.app.messages.voice.wave.AudioCallback;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

public class BaseVoiceRecordController {

    private static final int RECORD_DURATION_MILLIS_MIN_DEFAULT = 1000; // 默认最短录音时间
    private static final int START_RECORD_DELAY_MILLIS = 200; // 延迟开始录音

    private final Activity mActivity;
    private final VoiceButtonView mVoiceButton;
    private final VoiceRecordListener mListener;
    private final Handler mUiHandler;

    private final boolean mShowDialog;
    private BlockDialog mBlockDialog;

    /**
     * Values below the 1000 ms default are ignored by getMinRecordDurationMillis.
     */
    private long mMinRecordDurationMillis;
    /**
     * SystemClock.elapsedRealtime() at recorder start, used to compute the recording length on
     * release.
     */
    private volatile long mStartRecordTimeMillis;
    /**
     * True from recorder start until the recording is cancelled, fails, is too short, or its
     * encode result is posted.
     */
    private volatile boolean mIsVoiceMsgOnProcessing;
    private volatile boolean mIsPopVoiceBtnPressed;
    /**
     * Limits queued start runnables to one at a time.
     */
    private volatile boolean mIsStartRecordOnPending;
    /**
     * Counts presses and releases. A scheduled start proceeds only when its down count equals the
     * up count plus one, meaning no release has happened since that press.
     */
    private volatile int mPopVoiceBtnDownCount;
    private volatile int mPopVoiceBtnUpCount;
    private final VoiceRecorder mVoiceRecorder;

    protected Activity getActivity() {
        return mActivity;
    }

    public interface VoiceRecordListener {
        void onVoiceButtonStatusChanged(Button voiceButton, boolean isPress);

        void onVoiceRecordStart();

        void onVoiceRecordSuccess(String filename, int filetime);

        void onVoiceRecordSave();

        void onVoiceRecordCancel();

        void onVoiceRecordFailed();
    }

    // 设置最短录音时间
    public void setMinRecordDurationMillis(
            long minRecordDurationMillis) {
        mMinRecordDurationMillis = minRecordDurationMillis;
    }

    /**
     * For example, 500 yields 1000 while 1500 yields 1500.
     */
    protected long getMinRecordDurationMillis() {
        if (mMinRecordDurationMillis >= RECORD_DURATION_MILLIS_MIN_DEFAULT) {
            return mMinRecordDurationMillis;
        } else {
            return RECORD_DURATION_MILLIS_MIN_DEFAULT;
        }
    }

    private synchronized long getStartRecordTimeMillis() {
        return mStartRecordTimeMillis;
    }

    private synchronized void setStartRecordTimeMillis(long startRecordTimeMillis) {
        mStartRecordTimeMillis = startRecordTimeMillis;
    }

    private synchronized int getPopVoiceBtnDownCount() {
        return mPopVoiceBtnDownCount;
    }

    /**
     * ++ on a volatile field is not atomic, so the increment is done under the object's lock.
     */
    private synchronized void addPopVoiceBtnDownCount() {
        ++mPopVoiceBtnDownCount;
    }

    private synchronized int getPopVoiceBtnUpCount() {
        return mPopVoiceBtnUpCount;
    }

    private synchronized void addPopVoiceBtnUpCount() {
        ++mPopVoiceBtnUpCount;
    }

    /**
     * If the recorder is still busy, this only shows a toast and never sets the processing flag.
     * The start time is taken before start() so the measured length includes start latency. A
     * false return or any throwable goes through onVoiceRecordingFailed, which clears the flag and
     * notifies the listener.
     */
    private void startRecorder() {
        if (mVoiceRecorder.isOnUsing()) {
            showShortMsg(mActivity.getString(R.string.common_text_dealing_wait));
            return;
        }

        mIsVoiceMsgOnProcessing = true;

        if (mListener != null) {
            mListener.onVoiceRecordStart();
        }

        setStartRecordTimeMillis(SystemClock.elapsedRealtime());
        try {
            boolean result = mVoiceRecorder.start();
            if (!result) {
                onVoiceRecordingFailed();
            }
        } catch (Throwable throwable) {
            onVoiceRecordingFailed();
        }
    }

    /**
     * The handler is bound to the main looper, so every post below runs on the UI thread. The
     * waiting dialog exists only when showDialog is true. Volume keys are pointed at the music
     * stream.
     */
    public BaseVoiceRecordController(
            Activity activity, VoiceButtonView voiceButton,
            VoiceRecordListener listener, AudioCallback callback, boolean showDialog) {
        mActivity = activity;
        mVoiceButton = voiceButton;
        mListener = listener;
        mShowDialog = showDialog;
        mUiHandler = new Handler(Looper.getMainLooper());
        if (mShowDialog) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        mVoiceRecorder = new VoiceRecorder(callback);
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mVoiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (v.getId() == R.id.friend_chat_voice_input_btn) {
                            StatisticsUtils.onEvent(mActivity, "IM_voice_btn");
                        }
                        // A DOWN while a press is already tracked cancels the current recording
                        // instead of starting another.
                        if (mIsPopVoiceBtnPressed) {
                            stopRecordVoice(false);
                            break;
                        }
                        mIsPopVoiceBtnPressed = true;
                        addPopVoiceBtnDownCount();
                        changePopVoiceBtnStatus(true);
                        startRecordVoice();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mIsPopVoiceBtnPressed) {
                            stopRecordVoice(true);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (mIsPopVoiceBtnPressed) {
                            stopRecordVoice(false);
                        }
                        break;
                    // Moves and other actions are not consumed.
                    default:
                        return false;
                }
                return true;
            }
        });
        // Losing window focus during a press cancels the recording as if the touch were cancelled.
        mVoiceButton.setMyWindowFocusChangeListener(new VoiceButtonView.WindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (!hasFocus && mIsPopVoiceBtnPressed) {
                    stopRecordVoice(false);
                }
            }
        });
    }

    /**
     * While a message is still recording or encoding, a new press only shows a toast. The runnable
     * captures the down count of this press.
     */
    private void startRecordVoice() {
        if (!mIsVoiceMsgOnProcessing) {
            if (!mIsStartRecordOnPending) {
                mIsStartRecordOnPending = true;

                mUiHandler.postDelayed(
                        new StartRecordRunnable(getPopVoiceBtnDownCount()),
                        START_RECORD_DELAY_MILLIS);
            }
        } else {
            showShortMsg(mActivity.getString(R.string.common_text_dealing_wait));
        }
    }

    private final class StartRecordRunnable implements Runnable {
        private final int mDownCount;

        public StartRecordRunnable(int downCount) {
            mDownCount = downCount;
        }

        @Override
        public void run() {
            // Example: press gives down=1, up=0, so 1 == 0+1 and recording starts. If the button
            // was released after 100 ms, mIsPopVoiceBtnPressed is false and the start is dropped.
            if (mIsPopVoiceBtnPressed && mDownCount == getPopVoiceBtnUpCount() + 1) {
                startRecorder();
                // Watchdog: after 60 s the recording is stopped as a success, as if released.
                mUiHandler.postDelayed(mStartRecordWatchRunnable, 60000);
                mIsStartRecordOnPending = false;
            } else {
                mIsStartRecordOnPending = false;
            }
        }
    }

    private final Runnable mStartRecordWatchRunnable = new Runnable() {
        @Override
        public void run() {
            stopRecordVoice(true);
            if (mUiHandler != null) {
                mUiHandler.removeCallbacks(mStartRecordWatchRunnable);
            }
        }
    };

    /**
     * Does nothing unless a press is tracked. Incrementing the up count makes any still-pending
     * start runnable for this press mismatch and drop. When released before recording began, only
     * the button state changes.
     */
    public void stopRecordVoice(boolean isSuccess) {
        if (!mIsPopVoiceBtnPressed) {
            return;
        }
        if (mUiHandler != null) {
            mUiHandler.removeCallbacks(mStartRecordWatchRunnable);
        }

        mIsPopVoiceBtnPressed = false;
        addPopVoiceBtnUpCount();
        changePopVoiceBtnStatus(false);

        if (mIsVoiceMsgOnProcessing) {
            mVoiceRecorder.stop();

            if (isSuccess) {
                long timeLong = SystemClock.elapsedRealtime() - getStartRecordTimeMillis();
                // Strictly longer than the minimum. With the default, exactly 1000 ms is rejected
                // as too short.
                if (timeLong > getMinRecordDurationMillis()) {
                    if (mListener != null) {
                        mListener.onVoiceRecordSave();
                    }
                    // mIsVoiceMsgOnProcessing stays true here and is cleared only when the encode
                    // result is posted.
                    encodeAndSaveVoice(timeLong);
                } else {
                    showShortMsg(mActivity.getString(R.string.audio_record_time_too_short));
                    if (mListener != null) {
                        mListener.onVoiceRecordCancel();
                    }
                    mIsVoiceMsgOnProcessing = false;
                }
            } else {
                showShortMsg(mActivity.getString(R.string.audio_record_cancel));
                if (mListener != null) {
                    mListener.onVoiceRecordCancel();
                }
                mIsVoiceMsgOnProcessing = false;
            }
        }
    }

    /**
     * The dialog is shown on the caller's thread. Encoding runs on a new thread, and both outcome
     * handlers post back to the UI handler.
     */
    private void encodeAndSaveVoice(final long voiceDurationMillis) {
        showWaitingDialog();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    String filename = MessageUtils.getVoiceLocalPath();
                    boolean isSuccess = mVoiceRecorder.encode(filename);
                    if (isSuccess) {
                        // Rounds to whole seconds, half up: 2499 ms gives 2, 2500 ms gives 3.
                        int voiceDuration = (int) ((voiceDurationMillis % 1000 < 500) ?
                                voiceDurationMillis / 1000 : voiceDurationMillis / 1000 + 1);
                        onEncodeAndSaveVoiceSuccess(filename, voiceDuration);
                    } else {
                        onEncodeAndSaveVoiceFailed();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();

                    onEncodeAndSaveVoiceFailed();
                }
            }
        };
        new Thread(run).start();
    }

    /**
     * The processing flag is cleared only after the listener has received the file, so no new
     * recording can start before then.
     */
    private void onEncodeAndSaveVoiceSuccess(final String voiceFilePath, final int voiceDuration) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
                if (mListener != null) {
                    mListener.onVoiceRecordSuccess(voiceFilePath, voiceDuration);
                }
                mIsVoiceMsgOnProcessing = false;
            }
        });
    }

    private void onEncodeAndSaveVoiceFailed() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
                onVoiceRecordingFailed();
                mIsVoiceMsgOnProcessing = false;
            }
        });
    }

    private void changePopVoiceBtnStatus(boolean isPress) {
        if (mListener != null) {
            mListener.onVoiceButtonStatusChanged(mVoiceButton, isPress);
        }
    }

    /**
     * Reached from startRecorder on the calling thread and from the posted encode failure. It
     * stops the recorder, toasts, clears the processing flag, then notifies the listener.
     */
    private void onVoiceRecordingFailed() {
        mVoiceRecorder.stop();
        ToastUtils.showToast(mActivity, mActivity.getString(R.string.audio_record_fail), false);
        mIsVoiceMsgOnProcessing = false;
        if (mListener != null) {
            mListener.onVoiceRecordFailed();
        }
    }

    private void showWaitingDialog() {
        if (mShowDialog && mBlockDialog != null) {
            mBlockDialog.show();
        }
    }

    private void dismissWaitingDialog() {
        if (mShowDialog && mBlockDialog != null) {
            mBlockDialog.dismiss();
        }
    }

    private void showShortMsg(String msg) {
        ToastUtils.showToast(mActivity, msg, false);
    }
}
