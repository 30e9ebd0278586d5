/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechRecognizer (not served on Maven Central): for
 * the app's recognizer control. No recognition engine here, so a startListening request is accepted
 * (0) and then ends, on the main looper, in onError with a SpeechError; stopListening and cancel
 * drop a request still pending.
 */
package com.iflytek.cloud;

import android.content.Context;

import com.iflytek.thirdparty.y;

public class SpeechRecognizer extends y {

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        recognizer.initDone(listener);
        return recognizer;
    }

    public int startListening(RecognizerListener listener) {
        return startRequest(listener::onError);
    }

    public void stopListening() {
        // Drops the pending request, so no callback follows; iFlytek's stopListening ends
        // recording and still delivers the result.
        cancelRequest();
    }

    public void cancel() {
        cancelRequest();
    }

    public boolean isListening() {
        return isRequestPending();
    }

    public boolean destroy() {
        cancelRequest();
        return true;
    }
}
