/*
 * Stand-in for ExoPlayer 1.x's com.google.android.exoplayer.upstream.Allocator (not served on Maven
 * Central): buffer memory for a source; MediaPlayer keeps its own buffers.
 */
package com.google.android.exoplayer.upstream;

public interface Allocator {
}
