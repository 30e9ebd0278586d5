/*
 * Callback contract for recording loudness, given either as a decibel value with a byte buffer or
 * as a short array.
 */
package cn.obnotra.iov.app.messages.voice.wave;

/**
 * Receives the loudness of the sound being recorded, to draw it.
 */
public interface AudioCallback {
    void setInitAmplitude(float initAmplitude);

    void setInitPhaseScale(float phaseScale);

    void onVolume(int db, byte[] data);

    void onVolume(short[] data);
}
