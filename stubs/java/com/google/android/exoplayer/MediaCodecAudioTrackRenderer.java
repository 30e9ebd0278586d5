/*
 * Stand-in for ExoPlayer 1.x's com.google.android.exoplayer.MediaCodecAudioTrackRenderer (not served
 * on Maven Central): the audio renderer; the player plays its source with MediaPlayer.
 */
package com.google.android.exoplayer;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {

    /**
     * The codec selector is dropped here, while ExoPlayer 1.x chooses the audio decoder with it.
     */
    public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector) {
        super(source);
    }
}
