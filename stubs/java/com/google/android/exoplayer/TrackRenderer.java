/*
 * Stand-in for ExoPlayer 1.x's com.google.android.exoplayer.TrackRenderer (not served on Maven
 * Central): a renderer handed to ExoPlayer.prepare; here it only carries the source it plays.
 */
package com.google.android.exoplayer;

public abstract class TrackRenderer {

    final SampleSource source;

    TrackRenderer(SampleSource source) {
        this.source = source;
    }
}
