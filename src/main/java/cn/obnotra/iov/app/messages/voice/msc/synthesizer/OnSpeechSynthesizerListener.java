/*
 * Callback contract for one speech synthesis run, where onSpeakProgress reports buffering and
 * speaking progress as two separate integers.
 */
package cn.obnotra.iov.app.messages.voice.msc.synthesizer;

/**
 * Progress and end of a speech synthesis.
 */
public interface OnSpeechSynthesizerListener {
    void initSpeechSuccess();

    void onSpeechStart();

    void onSpeakProgress(int bufferProgress, int speakProgress);

    void onSpeechComplete();

    void onSpeechError(String errorMessage);

    void onSpeechStop();
}
