/*
 * Wraps an ExoPlayer built for one renderer and passes its events to registered listeners.
 * Preparation takes two steps: prepare cancels any earlier build, stops the player and asks the
 * RendererBuilder to build. The builder answers through onRenderers, which prepares ExoPlayer, or
 * through onRenderersError, which reports to listeners. ExoPlayer's state changes and errors are
 * fanned out the same way, so listeners see both build failures and playback errors through
 * onError.
 */
package cn.obnotra.iov.app.player;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.TrackRenderer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An ExoPlayer with one audio renderer, built by a RendererBuilder for the source's kind (HLS or a
 * plain file/stream); its listeners hear state changes and errors.
 */
public class PeldenoPlayer implements ExoPlayer.Listener {

    public interface RendererBuilder {
        void buildRenderers(PeldenoPlayer player);

        void cancel();
    }

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    /**
     * ExoPlayer is created with exactly this many renderer slots, matching the single audio
     * renderer that the builders in this package pass.
     */
    public static final int RENDERER_COUNT = 1;

    private final ExoPlayer mPlayer;
    /**
     * Copy-on-write lets a listener add or remove listeners from inside a callback without
     * breaking the loop over them.
     */
    private final CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<>();
    private RendererBuilder mRendererBuilder;

    public PeldenoPlayer() {
        // Per ExoPlayer.Factory, the last two arguments are the minimum buffered milliseconds
        // before playback starts and before it resumes after rebuffering.
        mPlayer = ExoPlayer.Factory.newInstance(RENDERER_COUNT, 1000, 5000);
        mPlayer.addListener(this);
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    public void setRenderBuilder(RendererBuilder rendererBuilder) {
        mRendererBuilder = rendererBuilder;
    }

    public void prepare() {
        // Without a builder, prepare does nothing, so setRenderBuilder must be called first.
        if (mRendererBuilder == null) {
            return;
        }
        // Cancelling and stopping first means that a repeated prepare, for example after a new
        // builder is set, starts from a stopped player.
        mRendererBuilder.cancel();
        mPlayer.stop();
        mRendererBuilder.buildRenderers(this);
    }

    /** Called by the builder with the renderers it made. */
    void onRenderers(TrackRenderer... renderers) {
        // The builder must pass renderers that fit the RENDERER_COUNT slots the player was created
        // with.
        mPlayer.prepare(renderers);
    }

    /** Called by the builder when it cannot build them. */
    void onRenderersError(Exception e) {
        for (Listener listener : mListeners) {
            listener.onError(e);
        }
    }

    public void setSelectedTrack(int rendererIndex, int trackIndex) {
        mPlayer.setSelectedTrack(rendererIndex, trackIndex);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayer.setPlayWhenReady(playWhenReady);
    }

    public boolean getPlayWhenReady() {
        return mPlayer.getPlayWhenReady();
    }

    public int getPlaybackState() {
        return mPlayer.getPlaybackState();
    }

    public void seekTo(long positionMs) {
        mPlayer.seekTo(positionMs);
    }

    public void stop() {
        mPlayer.stop();
    }

    public void release() {
        // Release also cancels the current builder, and after this the wrapped ExoPlayer cannot be
        // prepared again.
        if (mRendererBuilder != null) {
            mRendererBuilder.cancel();
        }
        mPlayer.release();
    }

    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        for (Listener listener : mListeners) {
            listener.onStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onPlayWhenReadyCommitted() {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        for (Listener listener : mListeners) {
            listener.onError(error);
        }
    }
}
