/*
 * Stand-in for ExoPlayer 1.x's com.google.android.exoplayer.ExoPlayer (not served on Maven Central):
 * the player interface, its states and listener. Factory.newInstance gives a player that plays the
 * URI of the prepared renderers with android.media.MediaPlayer (see ExoPlayerImpl).
 */
package com.google.android.exoplayer;

public interface ExoPlayer {

    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    /** Position/duration not known yet. */
    long UNKNOWN_TIME = -1;

    final class Factory {

        private Factory() {
        }

        /**
         * Both factories ignore their arguments and return the same MediaPlayer-backed player. In
         * ExoPlayer 1.x, rendererCount sizes the player, and minBufferMs and minRebufferMs set how
         * much must buffer before playback starts or resumes.
         */
        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayerImpl();
        }

        public static ExoPlayer newInstance(int rendererCount, int minBufferMs, int minRebufferMs) {
            return new ExoPlayerImpl();
        }
    }

    /** Called on the looper of the thread that created the player (the main looper if it has none). */
    interface Listener {

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void prepare(TrackRenderer... renderers);

    /** A negative trackIndex disables (mutes) the renderer's output. */
    void setSelectedTrack(int rendererIndex, int trackIndex);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekTo(long positionMs);

    void stop();

    void release();

    int getPlaybackState();

    long getDuration();

    long getCurrentPosition();
}
