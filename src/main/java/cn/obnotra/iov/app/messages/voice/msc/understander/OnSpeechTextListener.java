/*
 * Callback contract for one understanding run: success hands over a SpeechResult, while
 * cancellation, failure and an error message each have their own callback.
 */
package cn.obnotra.iov.app.messages.voice.msc.understander;

import cn.obnotra.iov.app.messages.voice.msc.base.SpeechResult;

/**
 * Course and outcome of understanding a text (or a recording).
 */
public interface OnSpeechTextListener {
    void initSpeechSuccess();

    void onSpeechStart();

    void onSpeechComplete();

    void onSpeechSuccess(SpeechResult result);

    void onSpeechCancel();

    void onSpeechFailed();

    void onSpeechError(String msg);
}
