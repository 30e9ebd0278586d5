/*
 * Wraps the iFlytek cloud recognizer behind ISpeechControl. The constructor creates the
 * recognizer, and its init outcome goes to the listener; startSpeech sets plain or semantic
 * parameters and starts listening. The SDK listener forwards volume and the start and end of
 * speech, and appends each partial result's text to mText. On the last result it builds one
 * SpeechResult from the last JSON, the joined text and a kind taken from the semantic fields,
 * using grammar keywords when no text came out. After destroySpeech every other method does
 * nothing.
 */
package cn.obnotra.iov.app.messages.voice.msc.recognizer;

import android.content.Context;
import android.os.Bundle;

import cn.obnotra.iov.app.messages.voice.msc.base.ISpeechControl;
import cn.obnotra.iov.app.messages.voice.msc.base.SpeechResult;
import cn.obnotra.iov.app.messages.voice.msc.util.JsonParser;
import cn.obnotra.iov.app.messages.voice.msc.util.Parameter;
import cn.obnotra.iov.app.messages.voice.msc.util.ResultUtil;
import cn.obnotra.iov.app.messages.voice.msc.util.SpeechUtil;
import cn.obnotra.iov.app.util.Log;
import cn.cstonline.peldeno3.R;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONObject;

/**
 * 科大讯飞 在线语音识别 (dictation, with semantics when setSemantic(true)); the text of all partial
 * results is joined and handed on with the last one.
 */
public class MscSpeechRecognizerControl implements ISpeechControl<OnSpeechRecognizerListener> {
    private static final String TAG = "MscSpeechRecognizer";

    private final Context mContext;
    /**
     * Receives init, progress, results and errors; setSpeechListener can replace it between
     * recognitions.
     */
    private OnSpeechRecognizerListener mCallBack;
    private SpeechRecognizer mRecognizer;
    private SpeechUtil<SpeechRecognizer> mSpeechUtil;
    private UserWordRenderer mRenderer;
    /**
     * Set by doWorkForRenderer. Null means empty results get no keyword fallback.
     */
    private String mGrammar;
    private boolean mSemantic;
    /**
     * Text of the partial results of the current recognition; emptied at each startSpeech.
     */
    private final StringBuilder mText = new StringBuilder();

    public MscSpeechRecognizerControl(Context context, Bundle savedInstanceState, OnSpeechRecognizerListener callBack) {
        mContext = context;
        mCallBack = callBack;
        // Creating the object already creates the recognizer. The listener then receives
        // initSpeechSuccess or onSpeechError from the SDK's init callback.
        onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initSpeech();
    }

    @Override
    public void setSpeechListener(OnSpeechRecognizerListener callBack) {
        mCallBack = callBack;
    }

    @Override
    public void initSpeech() {
        mSpeechUtil = new SpeechUtil<SpeechRecognizer>();
        mRecognizer = SpeechRecognizer.createRecognizer(mContext, new InitListener() {
            @Override
            public void onInit(int code) {
                // A nonzero code is appended to the init-failure string before it is passed on.
                if (code != 0) {
                    mCallBack.onSpeechError(mContext.getString(R.string.setting_xunfei_init_fail) + code);
                } else {
                    mCallBack.initSpeechSuccess();
                }
            }
        });
    }

    public void setSemantic(boolean semantic) {
        mSemantic = semantic;
    }

    public void setSpeechRenderer(UserWordRenderer renderer) {
        mRenderer = renderer;
    }

    /** Builds the keyword grammar, used to pick keywords out of the results. */
    public void doWorkForRenderer() {
        if (mRenderer != null) {
            // Without a renderer, mGrammar keeps its previous value. Call this after
            // setSpeechRenderer and before results arrive.
            mGrammar = mRenderer.buildGrammar(mContext);
        }
    }

    @Override
    public void startSpeech() {
        if (mRecognizer == null) {
            return;
        }
        // Cleared at every start so that text from the previous recognition is not carried over.
        mText.setLength(0);
        // Parameters are rebuilt at every start, so a setSemantic change takes effect with the
        // next recognition.
        mSpeechUtil.buildParameters(mRecognizer, new Parameter().buildCloudRecognizerParameter(mSemantic));
        int code = mRecognizer.startListening(mRecognizerListener);
        // A nonzero return means listening did not start; the code is shown after the failure
        // string.
        if (code != 0) {
            mCallBack.onSpeechError(mContext.getString(R.string.setting_xunfei_rec_fail) + code);
        }
    }

    @Override
    public void cancelSpeech() {
        if (mRecognizer != null) {
            // The listener is told of the cancel directly, not through the SDK callbacks.
            mRecognizer.cancel();
            mCallBack.onSpeechCancel();
        }
    }

    @Override
    public void stopSpeech() {
        if (mRecognizer != null) {
            mRecognizer.stopListening();
        }
    }

    @Override
    public void destroySpeech() {
        if (mRecognizer != null) {
            mRecognizer.cancel();
            // The field is nulled after destroy, so the other methods become no-ops and isSpeech
            // returns false.
            mRecognizer.destroy();
            mRecognizer = null;
        }
    }

    @Override
    public boolean isSpeech() {
        return mRecognizer != null && mRecognizer.isListening();
    }

    /** The kind of a semantic result, by its service and operation (as the text understander does). */
    private static String typeOf(JSONObject json) {
        // optString gives "" for a missing key, so a result without service or operation ends up
        // as RESULT_TYPE_OTHER.
        String service = json.optString("service"), operation = json.optString("operation");
        // The order of checks decides ties: a map result with operation ANSWER counts as map, and
        // ANSWER wins over pm25 and weather.
        if ("map".equals(service)) {
            return ResultUtil.RESULT_TYPE_MAP;
        } else if ("ANSWER".equals(operation)) {
            return ResultUtil.RESULT_TYPE_ANSWER;
        } else if ("pm25".equals(service)) {
            return ResultUtil.RESULT_TYPE_QUALITY;
        } else if ("weather".equals(service)) {
            return ResultUtil.RESULT_TYPE_WEATHER;
        }
        return ResultUtil.RESULT_TYPE_OTHER;
    }

    private final RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            mCallBack.onVolumeChanged(volume, data);
        }

        @Override
        public void onBeginOfSpeech() {
            mCallBack.onSpeechStart();
        }

        @Override
        public void onEndOfSpeech() {
            mCallBack.onSpeechComplete();
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            String json = result.getResultString();
            // Every partial result adds its text, the last one included, before anything is
            // reported.
            mText.append(JsonParser.parseIatResult(json));
            // Partial results only accumulate; the listener hears nothing until isLast.
            if (!isLast) {
                return;
            }
            SpeechResult speechResult = new SpeechResult();
            // result holds only the last partial result's JSON, while text joins the text of all
            // of them.
            speechResult.result = json;
            speechResult.text = mText.toString();
            try {
                // Without semantics the kind is always RESULT_TYPE_OTHER. With semantics, JSON
                // that fails to parse falls back to the same kind.
                speechResult.type = mSemantic ? typeOf(new JSONObject(json)) : ResultUtil.RESULT_TYPE_OTHER;
            } catch (Exception e) {
                speechResult.type = ResultUtil.RESULT_TYPE_OTHER;
            }
            // The grammar is used only when no dictation text came out. Example: empty joined text
            // and a grammar set give the keyword picked from the last JSON.
            if (mGrammar != null && speechResult.text.isEmpty()) {
                speechResult.text = JsonParser.parseGrammarResult(json, mGrammar);
            }
            // Text still empty after both attempts is reported through onSpeechFailed, not as an
            // error.
            if (speechResult.text.isEmpty()) {
                mCallBack.onSpeechFailed();
            } else {
                mCallBack.onSpeechSuccess(speechResult);
            }
        }

        @Override
        public void onError(SpeechError error) {
            Log.d(TAG, "recognizer error " + error.getErrorCode());
            // These two SDK codes are reported with the app's no-speech message; any other error
            // passes on the SDK's own description.
            if (error.getErrorCode() == 10118 || error.getErrorCode() == 10119) {
                mCallBack.onSpeechError(mContext.getString(R.string.error_no_speech));
            } else {
                mCallBack.onSpeechError(error.getErrorDescription());
            }
        }

        // Other SDK events are ignored.
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
}
