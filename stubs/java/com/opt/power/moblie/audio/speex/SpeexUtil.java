/*
 * Stand-in for the native Speex codec com.opt.power.moblie.audio.speex.SpeexUtil (JNI, not served
 * on Maven Central): no Speex library here, so "encoding" keeps the PCM samples as they are; what
 * encode writes, decode gives back unchanged, so recorded voice still plays back.
 */
package com.opt.power.moblie.audio.speex;

public class SpeexUtil {

    /** Quality/mode, channel count and bits per sample; the copy needs none of them. */
    public int open(int mode, int channels, int bitsPerSample) {
        return 0;
    }

    public byte[] encode(byte[] pcm) {
        return pcm.clone();
    }

    public byte[] decode(byte[] data) {
        return data.clone();
    }
}
