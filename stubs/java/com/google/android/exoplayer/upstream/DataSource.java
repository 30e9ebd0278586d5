/*
 * Stand-in for ExoPlayer 1.x's com.google.android.exoplayer.upstream.DataSource (not served on Maven
 * Central): how media bytes are fetched (DefaultUriDataSource).
 */
package com.google.android.exoplayer.upstream;

public interface DataSource {
}
