/*
 * Stand-in for ExoPlayer 1.x's com.google.android.exoplayer.audio.AudioCapabilities (not served on
 * Maven Central): the app only receives it in AudioCapabilitiesReceiver.Listener; nothing reads it.
 */
package com.google.android.exoplayer.audio;

public final class AudioCapabilities {
}
