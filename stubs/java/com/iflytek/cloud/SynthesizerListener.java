/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.SynthesizerListener (not served on Maven Central):
 * progress and end of a SpeechSynthesizer.startSpeaking request.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {

    void onSpeakBegin();

    void onBufferProgress(int progress, int beginPos, int endPos, String info);

    void onSpeakProgress(int progress, int beginPos, int endPos);

    /** error is null on success. */
    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    void onSpeakPaused();

    void onSpeakResumed();
}
