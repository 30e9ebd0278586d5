/*
 * Stand-in for ExoPlayer 1.x's com.google.android.exoplayer.SampleSource (not served on Maven
 * Central): where a renderer's media comes from (ExtractorSampleSource).
 */
package com.google.android.exoplayer;

public interface SampleSource {
}
