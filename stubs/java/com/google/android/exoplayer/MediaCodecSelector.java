/*
 * Stand-in for ExoPlayer 1.x's com.google.android.exoplayer.MediaCodecSelector (not served on Maven
 * Central): MediaPlayer picks its own decoder, so DEFAULT is the only selector.
 */
package com.google.android.exoplayer;

public final class MediaCodecSelector {

    public static final MediaCodecSelector DEFAULT = new MediaCodecSelector();

    private MediaCodecSelector() {
    }
}
