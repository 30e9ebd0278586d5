/*
 * Sends a text to a TextUnderstander for cloud semantic understanding and turns the JSON answer
 * into a SpeechResult tagged with a scene type. The constructor stores the context and callback
 * and creates the understander, whose readiness arrives through mInitListener. startSpeech(String)
 * applies the cloud understanding parameters and submits the text. textListener then parses the
 * result as UnderstandMap, classifies it by service and operation, and reports success, failure or
 * error to OnSpeechTextListener. Cancel, stop and destroy all call cancel on the understander.
 */
package cn.obnotra.iov.app.messages.voice.msc.understander;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.voice.msc.base.ISpeechControl;
import cn.obnotra.iov.app.messages.voice.msc.base.SpeechResult;
import cn.obnotra.iov.app.messages.voice.msc.result.SemanticResult;
import cn.obnotra.iov.app.messages.voice.msc.result.map.UnderstandMap;
import cn.obnotra.iov.app.messages.voice.msc.util.Parameter;
import cn.obnotra.iov.app.messages.voice.msc.util.SpeechUtil;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;

/**
 * 科大讯飞 语义理解音频类
 */
public class MscSpeechUDControl implements ISpeechControl<OnSpeechTextListener> {
    private static String TAG = "MscSpeechUDControl";

    public Context mContext;
    private OnSpeechTextListener mCallBack;//识别回调对象

    private TextUnderstander mTextUnderstander;
    private SpeechUnderstander mUnderstander;
    private String mContent;
    private SpeechUtil<TextUnderstander> mSpeechUtil;

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        initSpeech();
    }

    /**
     * onCreate runs last, so mContext and mCallBack are set before the init listener can use them.
     */
    public MscSpeechUDControl(Context context, @NonNull Bundle savedInstanceState, OnSpeechTextListener callBack) {
        mContext = context;
        mCallBack = callBack;
        onCreate(savedInstanceState);
    }

    @Override
    public void initSpeech() {
        mSpeechUtil = new SpeechUtil<TextUnderstander>();
        mTextUnderstander = TextUnderstander.createTextUnderstander(mContext, mInitListener);
    }

    @Override
    public void setSpeechListener(OnSpeechTextListener callBack) {

    }

    @Override
    public void startSpeech() {

    }

    public void startSpeech(String content) {
        // The text is stored even when the understander has been destroyed; in that case nothing
        // is sent and no callback fires.
        mContent = content;
        if (mTextUnderstander != null) {
            // 设置参数。
            mSpeechUtil.buildParameters(mTextUnderstander, new Parameter().buildCloudUnderstanderParameter());

            // A non-zero return means the request was not accepted; only onSpeechFailed is sent,
            // without the code.
            int ret = mTextUnderstander.understandText(mContent, textListener);
            if (ret != 0) {
                mCallBack.onSpeechFailed();
            }
        }
    }

    @Override
    public void cancelSpeech() {
        mTextUnderstander.cancel();
    }

    @Override
    public void stopSpeech() {
        mTextUnderstander.cancel();
    }

    @Override
    public void destroySpeech() {
        if (mTextUnderstander != null) {
            // Cancels before destroying so a pending understanding is dropped, then nulls the
            // reference so startSpeech skips it.
            mTextUnderstander.cancel();
            mTextUnderstander.destroy();
            mTextUnderstander = null;
        }
    }

    @Override
    public boolean isSpeech() {
        return mTextUnderstander.isUnderstanding();
    }
    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != 0) {
                // An init failure reaches the callback as an error with the code appended to the
                // localized failure text.
                mCallBack.onSpeechError(mContext.getString(R.string.setting_xunfei_init_fail) + code);
            } else {
                mCallBack.initSpeechSuccess();
            }
        }
    };

    /**
     * 文本理解监听器
     */
    private TextUnderstanderListener textListener = new TextUnderstanderListener() {
        @Override
        public void onResult(final UnderstanderResult result) {
            Log.d(TAG, "text understander result：" + result.getResultString());
            // onSpeechComplete fires as soon as any result arrives, before parsing, and is then
            // followed by exactly one of onSpeechFailed or onSpeechSuccess.
            mCallBack.onSpeechComplete();
            final String resultString = result.getResultString();
            if (MyTextUtils.isBlank(resultString)) {
                mCallBack.onSpeechFailed();
                return;
            }
            final SpeechResult speechResult = new SpeechResult();
            // The raw JSON string travels in the result alongside the derived type.
            speechResult.result = result.getResultString();

            // 针对map、weather等进行场景识别
            try {
                // The JSON is deserialized as UnderstandMap and cast to SemanticResult; a parse or
                // cast failure lands in the catch and is reported as onSpeechFailed.
                SemanticResult semanticResult = (SemanticResult) MyJsonUtils.jsonToBean(resultString, UnderstandMap.class);
                if (semanticResult == null) {
                    mCallBack.onSpeechFailed();
                    return;
                }

                // Checks run in order, so a map service wins over an ANSWER operation, which wins
                // over pm25 and weather; for example service "weather" with operation "ANSWER" is
                // tagged result_type_answer, and an unknown service without ANSWER becomes
                // result_type_other.
                if ("map".equals(semanticResult.service)) {
                    speechResult.type = "result_type_map";
                } else if ("ANSWER".equals(semanticResult.operation)) {
                    speechResult.type = "result_type_answer";
                } else if ("pm25".equals(semanticResult.service)) {
                    speechResult.type = "result_type_air_quality";
                } else if ("weather".equals(semanticResult.service)) {
                    speechResult.type = "result_type_weather";
                } else {
                    speechResult.type = "result_type_other";
                }
            } catch (Exception e) {
                mCallBack.onSpeechFailed();
                e.printStackTrace();
                return;
            }
            mCallBack.onSpeechSuccess(speechResult);
        }

        @Override
        public void onError(SpeechError error) {
            //无识别结果
            if (error.getErrorCode() == 10119) {
                mCallBack.onSpeechError(mContext.getString(R.string.error_no_speech));
            } else {
                mCallBack.onSpeechError(error.getErrorDescription());
            }
        }
    };
}
