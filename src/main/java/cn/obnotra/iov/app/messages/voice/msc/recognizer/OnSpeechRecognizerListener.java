/*
 * Adds onVolumeChanged to the text listener's callbacks; the recognizer passes it each volume
 * level together with its audio bytes.
 */
package cn.obnotra.iov.app.messages.voice.msc.recognizer;

import cn.obnotra.iov.app.messages.voice.msc.understander.OnSpeechTextListener;

/**
 * Course and outcome of a recognition, with the loudness heard while recording.
 */
public interface OnSpeechRecognizerListener extends OnSpeechTextListener {
    void onVolumeChanged(int volume, byte[] data);
}
