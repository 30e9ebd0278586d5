/*
 * Stand-in for ExoPlayer 1.x's com.google.android.exoplayer.audio.AudioCapabilitiesReceiver (not
 * served on Maven Central): the app implements its Listener but never creates a receiver.
 */
package com.google.android.exoplayer.audio;

public final class AudioCapabilitiesReceiver {

    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }
}
