/*
 * Stand-in for ExoPlayer 1.x's com.google.android.exoplayer.ExoPlaybackException (not served on
 * Maven Central): a playback error handed to ExoPlayer.Listener.onPlayerError.
 */
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
