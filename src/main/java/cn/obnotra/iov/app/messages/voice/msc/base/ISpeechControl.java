/*
 * Lifecycle of one engine: onCreate, then start, stop or cancel per request, and destroySpeech at
 * the end. setSpeechListener swaps the receiver, and isSpeech reports an active session.
 */
package cn.obnotra.iov.app.messages.voice.msc.base;

import android.os.Bundle;

/**
 * One iFlytek speech engine (recognizer, understander or synthesizer) driven by a screen; T is
 * the listener its results go to.
 */
public interface ISpeechControl<T> {
    void onCreate(Bundle savedInstanceState);

    void setSpeechListener(T callBack);

    void initSpeech();

    void startSpeech();

    void cancelSpeech();

    void stopSpeech();

    void destroySpeech();

    boolean isSpeech();
}
