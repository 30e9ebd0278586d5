/*
 * Wraps a PeldenoPlayer behind the MediaPlayer-style IMediaPlayerAdapter calls. setDataSource
 * parses the path and picks a renderer builder, prepareAsync prepares the player and sets
 * play-when-ready, and start and pause toggle that flag. State and error events from the player
 * come back through onStateChanged and onError and are turned into the stored prepared, completion
 * and error callbacks. The player is created only in the constructor, so after release every
 * guarded method does nothing and position and duration read 0.
 */
package cn.obnotra.iov.app.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import cn.obnotra.iov.app.util.Log;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.util.Util;

import java.io.IOException;

/**
 * Adapts a PeldenoPlayer to the IMediaPlayerAdapter calls. Every callback it forwards passes null
 * where a MediaPlayer would go, so listeners must not use that argument.
 */
public class MediaPlayerAdapterExoImpl implements IMediaPlayerAdapter,
        PeldenoPlayer.Listener, AudioCapabilitiesReceiver.Listener {

    /**
     * Used only to build the user agent and the renderer builders.
     */
    private Context context;
    /**
     * Set once in the constructor and nulled by releasePlayer; every public method checks it
     * before use.
     */
    private PeldenoPlayer mPeldenoPlayer;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    /**
     * Stays null until setDataSource runs; start refuses to play while it is null.
     */
    private Uri contentUri;

    public MediaPlayerAdapterExoImpl(Context context) {
        this.context = context;
        mPeldenoPlayer = new PeldenoPlayer();
        // Registering the adapter itself routes the player's state and error events into the
        // stored MediaPlayer listeners.
        mPeldenoPlayer.addListener(this);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        contentUri = Uri.parse(path);
        // The builder choice depends on the path extension; see getRendererBuilder.
        mPeldenoPlayer.setRenderBuilder(getRendererBuilder());
    }

    @Override
    public boolean isPlaying() {
        // Buffering with play-when-ready set still reports false, because the state must be READY.
        return mPeldenoPlayer != null
                && mPeldenoPlayer.getPlaybackState() == ExoPlayer.STATE_READY
                && mPeldenoPlayer.getPlayWhenReady();
    }

    @Override
    public void pause() {
        // 暂停播放
        if (mPeldenoPlayer != null) {
            // Only clears play-when-ready, so a later start sets it again.
            mPeldenoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void reset() {
        if (mPeldenoPlayer != null) {
            // contentUri is kept, so start still passes its null check after a reset.
            mPeldenoPlayer.stop();
        }
    }

    @Override
    public void setOnPreparedListener(
            MediaPlayer.OnPreparedListener onPreparedListener) {
        preparedListener = onPreparedListener;
    }

    @Override
    public void seekTo(long msec) {
        if (mPeldenoPlayer != null) {
            mPeldenoPlayer.seekTo(msec);
        }
    }

    @Override
    public void start() {
        if (contentUri == null) {
            Log.e("ExoPlayerImpl", "content url is null!");
            return;
        }

        if (mPeldenoPlayer != null) {
            mPeldenoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void stop() {
        if (mPeldenoPlayer != null) {
            mPeldenoPlayer.stop();
        }

    }

    @Override
    public void prepareAsync() {
        // Passes true, so the player starts as soon as it is ready without a separate start call.
        preparePlayer(true);
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    /**
     * The stream type is ignored.
     */
    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void release() {
        releasePlayer();
    }

    @Override
    public long getCurrentPosition() {
        // Reads 0 after release, when the player reference is null.
        return mPeldenoPlayer == null ? 0 : mPeldenoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPeldenoPlayer == null ? 0 : mPeldenoPlayer.getDuration();
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        if (mPeldenoPlayer == null) {
            return;
        }

        // Captured first because the player reference is gone once releasePlayer returns.
        boolean playWhenReady = mPeldenoPlayer.getPlayWhenReady();

        // releasePlayer clears mPeldenoPlayer, so the preparePlayer call below returns at its null
        // check.
        releasePlayer();
        preparePlayer(playWhenReady);
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        String text = "playWhenReady=" + playWhenReady + ", playbackState=";
        // For example, ENDED with play-when-ready true logs "playWhenReady=true,
        // playbackState=ended" and calls onCompletion(null).
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                text += "buffering";
                break;
            case ExoPlayer.STATE_ENDED:
                text += "ended";
                if (completionListener != null) {
                    completionListener.onCompletion(null);
                }

                break;
            case ExoPlayer.STATE_IDLE:
                text += "idle";
                break;
            case ExoPlayer.STATE_PREPARING:
                text += "preparing";
                // The prepared callback fires when the state enters PREPARING, not when it reaches
                // READY.
                if (preparedListener != null) {
                    preparedListener.onPrepared(null);
                }
                break;
            case ExoPlayer.STATE_READY:
                text += "ready";
                break;
            default:
                text += "unknown";
                break;
        }
        Log.d("BMA", "[onStateChanged] " + text);
    }

    @Override
    public void onError(Exception e) {
        Log.e("BMA", "[onError] 播放异常！", e);
        if (errorListener != null) {
            // The what and extra codes are always 0, and the exception itself only goes to the
            // log.
            errorListener.onError(null, 0, 0);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height,
                                   int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    private PeldenoPlayer.RendererBuilder getRendererBuilder() {
        if (contentUri.getPath().endsWith(".m3u8")) {
            Log.e("BMA", "[getRendererBuilder] Exolmp 直播！");
            String userAgent = Util.getUserAgent(context, "ExoPlayerDemo");
            return new HlsRendererBuilder(context, userAgent, contentUri.toString());
        } else {
            Log.e("BMA", "[getRendererBuilder] Exolmp 点播！");
            String userAgent = Util.getUserAgent(context, "ExoPlayerDemo");
            return new TrackRendererBuilder(context, userAgent, contentUri.toString());
        }
    }

    // Private methods
    private void releasePlayer() {
        if (mPeldenoPlayer == null) {
            return;
        }
        // Detaching first keeps further callbacks from the released player away from this adapter.
        mPeldenoPlayer.removeListener(this);
        mPeldenoPlayer.release();
        // A null player marks the adapter as released; nothing in the class creates a new one.
        mPeldenoPlayer = null;
    }


    private void preparePlayer(boolean playWhenReady) {
        if (mPeldenoPlayer == null) {
            return;
        }

        // Prepares, then applies the requested play-when-ready flag and track selection in that
        // order.
        mPeldenoPlayer.prepare();
        mPeldenoPlayer.setPlayWhenReady(playWhenReady);
        mPeldenoPlayer.setSelectedTrack(0, 0);
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
    }

}
