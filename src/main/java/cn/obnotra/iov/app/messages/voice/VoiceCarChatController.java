/*
 * Coordinates voice input for car chat. A touch on the supplied image starts the recognizer, whose
 * callbacks this class receives directly, while a separate understanding control handles text
 * queries through the inner listener. When speech starts it shows SpeechingView with the stored
 * tips and feeds it volume. On success, cancel, failure or error it dismisses the view and passes
 * the outcome to VoiceCarChatListener, tagged by the engine that produced it. Spoken results are
 * marked isplayable "1" and text results "0". Grammar content and tips are read from shared
 * preferences at construction.
 */
package cn.obnotra.iov.app.messages.voice;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.obnotra.iov.app.messages.voice.msc.base.SpeechResult;
import cn.obnotra.iov.app.messages.voice.msc.recognizer.MscSpeechRecognizerControl;
import cn.obnotra.iov.app.messages.voice.msc.recognizer.OnSpeechRecognizerListener;
import cn.obnotra.iov.app.messages.voice.msc.recognizer.UserWordRenderer;
import cn.obnotra.iov.app.messages.voice.msc.result.SpeechMsg;
import cn.obnotra.iov.app.messages.voice.msc.understander.MscSpeechUDControl;
import cn.obnotra.iov.app.messages.voice.msc.understander.OnSpeechTextListener;
import cn.obnotra.iov.app.messages.voice.msc.util.ResultUtil;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import java.util.ArrayList;

import org.apache.commons.lang3.ArrayUtils;

public class VoiceCarChatController implements OnSpeechRecognizerListener {

    /**
     * Tags handed to the listener so it can tell spoken-recognition outcomes from
     * text-understanding outcomes.
     */
    public static final String XUN_FEI_MSC_SPEECH_RECOGNIZER = "XUN_FEI_MSC_SPEECH_RECOGNIZER";
    public static final String XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER = "XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER";


    private MscSpeechRecognizerControl mRecognizerControl;
    private MscSpeechUDControl mMscSpeechTextControl;
    private Activity mActivity;
    private SpeechingView mSpeechingView;

    /**
     * Raw audio for the current utterance. It is reset in onSpeechStart and extended with each
     * volume callback's bytes.
     */
    private byte[] mVoiceBytes = new byte[0];

    private VoiceCarChatListener mVoiceCarChatListener;

    private ArrayList<TipText> mTipTexts = new ArrayList<TipText>();

    public VoiceCarChatController(Activity activity, ImageView view, VoiceCarChatListener voiceCarChatListener) {
        mActivity = activity;
        mVoiceCarChatListener = voiceCarChatListener;
        mTipTexts = SharedPreferencesUtils.getCarChatVoiceTip(activity);
        init();
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event (down, move, up) reaches this listener. startSpeech is called
                // only while the recognizer is idle, so a drag does not restart it. Returning
                // false leaves the event unconsumed for other handlers.
                if (mRecognizerControl != null && !mRecognizerControl.isSpeech()) {
                    mRecognizerControl.setSemantic(true);
                    mRecognizerControl.startSpeech();
                }
                return false;
            }
        });
    }

    private void init() {
        String gm = SharedPreferencesUtils.getCarChatVoiceGMContent(mActivity);

        // The recognizer reports back to this object. The user-word renderer built from the stored
        // grammar is applied later, in initSpeechSuccess.
        mRecognizerControl = new MscSpeechRecognizerControl(mActivity, null, this);
        mRecognizerControl.setSpeechRenderer(new UserWordRenderer(gm));
        mMscSpeechTextControl = new MscSpeechUDControl(mActivity, null, listener);
    }

    public void showSpeechingView() {
        // The dialog is created once and reused; setView re-picks random tips on each show.
        if (mSpeechingView == null)
            mSpeechingView = new SpeechingView(mActivity, VoiceCarChatController.this);
        mSpeechingView.setView(mTipTexts);
        mSpeechingView.show();
    }

    public void startSpeechText(String text) {
        // Any running text query is cancelled first, so only one runs at a time.
        if (isTextSpeeching())
            mMscSpeechTextControl.cancelSpeech();
        mMscSpeechTextControl.startSpeech(text);
    }

    public boolean isTextSpeeching() {
        return mMscSpeechTextControl.isSpeech();
    }

    public void cancelSpeech() {
        mRecognizerControl.cancelSpeech();
    }

    public void stopSpeech() {
        mRecognizerControl.stopSpeech();
    }

    public void destroyControl() {
        // The listener hears of the teardown before both engines are destroyed.
        mVoiceCarChatListener.onVoiceRecordDestroy();
        mRecognizerControl.destroySpeech();
        mMscSpeechTextControl.destroySpeech();
    }

    @Override
    public void initSpeechSuccess() {
        // The renderer's work runs only after the recognizer reports that it has initialised.
        mRecognizerControl.doWorkForRenderer();
    }

    @Override
    public void onSpeechStart() {
        // Starts a fresh audio buffer for this utterance, then opens the dialog that later volume
        // and completion callbacks draw on.
        mVoiceBytes = new byte[0];
        showSpeechingView();
        if (mVoiceCarChatListener != null) {
            mVoiceCarChatListener.onVoiceRecordStart();
        }
    }

    @Override
    public void onVolumeChanged(int volume, byte[] bytes) {
        mVoiceBytes = ArrayUtils.addAll(mVoiceBytes, bytes);
        // Relies on onSpeechStart having created the dialog before volume callbacks arrive.
        mSpeechingView.setVolume(volume, bytes);
    }

    @Override
    public void onSpeechComplete() {
        mSpeechingView.completeSpeech();
    }

    @Override
    public void onSpeechSuccess(SpeechResult results) {
        // Spoken results are filtered with true and marked playable; the dialog is closed after
        // the listener has the message.
        SpeechMsg speechMsg = ResultUtil.filterResult(results, true);
        speechMsg.isplayable = "1";
        if (mVoiceCarChatListener != null) {
            mVoiceCarChatListener.onVoiceRecordSuccess(speechMsg, XUN_FEI_MSC_SPEECH_RECOGNIZER);
        }
        if (mSpeechingView != null) {
            mSpeechingView.dismiss();
        }
    }

    @Override
    public void onSpeechCancel() {
        if (mSpeechingView != null) {
            mSpeechingView.dismiss();
        }
        if (mVoiceCarChatListener != null) {
            mVoiceCarChatListener.onVoiceRecordCancel(XUN_FEI_MSC_SPEECH_RECOGNIZER);
        }
    }

    @Override
    public void onSpeechFailed() {
        if (mSpeechingView != null) {
            mSpeechingView.dismiss();
        }
        if (mVoiceCarChatListener != null) {
            mVoiceCarChatListener.onVoiceRecordFailed(XUN_FEI_MSC_SPEECH_RECOGNIZER);
        }
    }

    @Override
    public void onSpeechError(String msg) {
        if (mSpeechingView != null) {
            mSpeechingView.dismiss();
        }
        if (mVoiceCarChatListener != null) {
            mVoiceCarChatListener.onVoiceRecordError(msg, XUN_FEI_MSC_SPEECH_RECOGNIZER);
        }
    }

    /**
     * Handles text-understanding callbacks. It never touches the dialog, and its init, start and
     * complete callbacks are ignored.
     */
    private OnSpeechTextListener listener = new OnSpeechTextListener() {
        @Override
        public void initSpeechSuccess() {

        }

        @Override
        public void onSpeechStart() {

        }

        @Override
        public void onSpeechComplete() {

        }

        @Override
        public void onSpeechSuccess(SpeechResult result) {
            // Text results are filtered with false and marked not playable, unlike spoken ones.
            SpeechMsg speechMsg = ResultUtil.filterResult(result, false);
            speechMsg.isplayable = "0";
            if (mVoiceCarChatListener != null) {
                mVoiceCarChatListener.onVoiceRecordSuccess(speechMsg, XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER);
            }
        }

        @Override
        public void onSpeechCancel() {
            if (mVoiceCarChatListener != null) {
                mVoiceCarChatListener.onVoiceRecordCancel(XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER);
            }
        }

        @Override
        public void onSpeechFailed() {
            if (mVoiceCarChatListener != null) {
                mVoiceCarChatListener.onVoiceRecordFailed(XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER);
            }
        }

        @Override
        public void onSpeechError(String msg) {
            if (mVoiceCarChatListener != null) {
                mVoiceCarChatListener.onVoiceRecordError(msg, XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER);
            }
        }
    };

    public interface VoiceCarChatListener {
        void onVoiceRecordStart();

        void onVoiceRecordSuccess(SpeechMsg speechMsg, String speechTag);

        void onVoiceRecordFailed(String speechTag);

        void onVoiceRecordCancel(String speechTag);

        void onVoiceRecordError(String msg, String speechTag);

        void onVoiceRecordDestroy();
    }

    /**
     * One suggestion line: key is the part highlighted inside text when SpeechingView shows it.
     */
    public class TipText {
        String key;
        String text;
    }

}
