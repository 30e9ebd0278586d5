/*
 * Wraps a SpeechSynthesizer so callers can speak a text and receive start, progress, completion
 * and error events through an OnSpeechSynthesizerListener. The constructor stores the context and
 * listener and then creates the synthesizer. Whether creation succeeded arrives later through
 * mInitListener. Each start call rebuilds and applies the cloud TTS parameters before
 * startSpeaking, and the remembered text lets the no-argument startSpeech replay the last one.
 * Buffer and play progress are cached in fields so every progress event reports both values
 * together. After destroySpeech the synthesizer is null, so start and stop calls skip it and
 * isSpeech returns false.
 */
package cn.obnotra.iov.app.messages.voice.msc.synthesizer;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.obnotra.iov.app.messages.voice.msc.base.ISpeechControl;
import cn.obnotra.iov.app.messages.voice.msc.util.Parameter;
import cn.obnotra.iov.app.messages.voice.msc.util.SpeechUtil;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 科大讯飞 在线语音合成 音频类
 */
public class MscTtsControl implements ISpeechControl<OnSpeechSynthesizerListener> {
    private static String TAG = "MscTtsControl";

    private Context mContext;
    private OnSpeechSynthesizerListener mCallBack;//识别回调对象

    // 语音合成对象
    private SpeechSynthesizer mSynthesizer;
    // 合成工具类
    private SpeechUtil<SpeechSynthesizer> mSpeechUtil;

    /**
     * Latest buffer progress from the synthesizer, kept so speak-progress events can report it
     * alongside the play position.
     */
    private int mBufferProgress;//缓冲进度
    private int mLength;
    private int mSpeakProgress;//播放进度
    /**
     * Last non-blank text passed to startSpeech(String); the no-argument startSpeech replays it,
     * and it is null until then.
     */
    private String mSpeakContent;

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        // The bundle is ignored; creation depends only on the context already captured by the
        // constructor.
        initSpeech();
    }

    /**
     * onCreate, and with it synthesizer creation, runs as the last step, so mContext and mCallBack
     * are already set when the init listener reads them.
     */
    public MscTtsControl(Context context, @NonNull Bundle savedInstanceState, OnSpeechSynthesizerListener callBack) {
        mContext = context;
        mCallBack = callBack;
        onCreate(savedInstanceState);
    }

    @Override
    public void setSpeechListener(OnSpeechSynthesizerListener callBack) {
        // The inner listeners read mCallBack at call time, so the new target also receives events
        // from a speech already in progress.
        mCallBack = callBack;
    }

    @Override
    public void initSpeech() {
        mSpeechUtil = new SpeechUtil<SpeechSynthesizer>();
        // 初始化合成对象
        mSynthesizer = SpeechSynthesizer.createSynthesizer(mContext, mInitListener);
    }

    public void startSpeech(String content) {
        // Blank text returns before anything is stored, so the previous content stays available to
        // startSpeech().
        if (MyTextUtils.isBlank(content)) {
            return;
        }
        mSpeakContent = content;
        mLength = mSpeakContent.length();

        if (mSynthesizer != null) {
            // 设置参数
            new Parameter().buildCloudTTSParameter();
            // Parameters are rebuilt and applied on every call, so each speech uses the current
            // cloud TTS settings.
            mSpeechUtil.buildParameters(mSynthesizer, new Parameter().buildCloudTTSParameter());
            int code = mSynthesizer.startSpeaking(mSpeakContent, mSynthesizeListener);
            // A non-zero return code is reported once as an error whose text is the localized
            // failure string followed by the number.
            if (code != 0) {
                mCallBack.onSpeechError(mContext.getString(R.string.setting_xunfei_synthesizer_fail) + code);
            }
        }
    }

    @Override
    public void startSpeech() {
        if (mSynthesizer != null) {
            // 设置参数
            mSpeechUtil.buildParameters(mSynthesizer, new Parameter().buildCloudTTSParameter());
            int code = mSynthesizer.startSpeaking(mSpeakContent, mSynthesizeListener);
            if (code != 0) {
                mCallBack.onSpeechError(mContext.getString(R.string.setting_xunfei_synthesizer_fail) + code);
            }
        }
    }

    @Override
    public void cancelSpeech() {
        if (mSynthesizer != null) {
            mSynthesizer.stopSpeaking();
            // onSpeechStop is sent directly rather than through the SDK listener, so it fires
            // whenever a synthesizer exists, even if nothing was playing.
            mCallBack.onSpeechStop();
        }
    }

    @Override
    public void stopSpeech() {
        if (mSynthesizer != null) {
            mSynthesizer.stopSpeaking();
            mCallBack.onSpeechStop();
        }
    }

    @Override
    public void destroySpeech() {
        if (mSynthesizer != null) {
            // Stops before destroying, then nulls the reference so later calls see no synthesizer;
            // no onSpeechStop is sent on this path.
            mSynthesizer.stopSpeaking();
            mSynthesizer.destroy();
            mSynthesizer = null;
        }
    }

    @Override
    public boolean isSpeech() {
        return mSynthesizer != null ? mSynthesizer.isSpeaking() : false;
    }

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != 0) {
                // Init failure is only logged here; mCallBack is not told about it.
                Log.e(TAG, mContext.getString(R.string.setting_xunfei_init_fail) + code);
            } else {
                mCallBack.initSpeechSuccess();
            }
        }
    };

    /**
     * 合成回调监听。
     */
    private SynthesizerListener mSynthesizeListener = new MySynthesizerListener();

    class MySynthesizerListener implements SynthesizerListener {

        @Override
        public void onSpeakBegin() {
            mCallBack.onSpeechStart();
        }

        @Override
        public void onBufferProgress(int progress, int beginPos, int endPos, String info) {
            mBufferProgress = progress;
            // Both cached values are forwarded on every progress event; the fields are not reset
            // between texts, so early events of a new speech carry the previous text's play value.
            mCallBack.onSpeakProgress(mBufferProgress, mSpeakProgress);
            Log.d(TAG, "BufferProgress=" + progress);
        }

        @Override
        public void onSpeakProgress(int progress, int beginPos, int endPos) {
            mSpeakProgress = progress;
            mCallBack.onSpeakProgress(mBufferProgress, mSpeakProgress);
            Log.d(TAG, "SpeakProgress=" + progress);
        }

        @Override
        public void onCompleted(SpeechError error) {
            // A null error means the text finished normally; otherwise the SDK's error description
            // goes to onSpeechError.
            if (error == null) {
                mCallBack.onSpeechComplete();
            } else if (error != null) {
                mCallBack.onSpeechError(error.getErrorDescription());
            }
        }

        /**
         * Events, pauses and resumes are ignored and reach no callback.
         */
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

    }
}
