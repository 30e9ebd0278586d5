/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechSynthesizer (not served on Maven Central): no
 * speech engine here, so a startSpeaking request is accepted (0) and then ends, on the main looper,
 * in onCompleted with a SpeechError; stopSpeaking drops a request still pending.
 */
package com.iflytek.cloud;

import android.content.Context;

import com.iflytek.thirdparty.y;

public class SpeechSynthesizer extends y {

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        synthesizer.initDone(listener);
        return synthesizer;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        // text is ignored and no begin or progress callback comes; iFlytek speaks the text and
        // reports progress first.
        return startRequest(listener::onCompleted);
    }

    public void stopSpeaking() {
        cancelRequest();
    }

    public boolean isSpeaking() {
        return isRequestPending();
    }

    public boolean destroy() {
        cancelRequest();
        return true;
    }
}
