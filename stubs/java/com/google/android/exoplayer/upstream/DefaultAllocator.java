/*
 * Stand-in for ExoPlayer 1.x's com.google.android.exoplayer.upstream.DefaultAllocator (not served
 * on Maven Central): MediaPlayer keeps its own buffers, so the segment size is not used.
 */
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator implements Allocator {

    public DefaultAllocator(int individualAllocationSize) {
    }
}
