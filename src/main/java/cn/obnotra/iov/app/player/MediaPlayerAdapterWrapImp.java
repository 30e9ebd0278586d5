/*
 * Forwards each call to one MediaPlayer that is created with this object and never replaced. After
 * release, this wrapper cannot be used again.
 */
package cn.obnotra.iov.app.player;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * IMediaPlayerAdapter over android.media.MediaPlayer.
 */
public class MediaPlayerAdapterWrapImp implements IMediaPlayerAdapter {

    private final MediaPlayer mPlayer = new MediaPlayer();

    @Override
    public void setDataSource(String path) throws IOException {
        mPlayer.setDataSource(path);
    }

    @Override
    public void prepareAsync() {
        // Preparation finishes later; the listener set through setOnPreparedListener hears when it
        // is done.
        mPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mPlayer.start();
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    @Override
    public void reset() {
        mPlayer.reset();
    }

    @Override
    public void release() {
        // After this, the single MediaPlayer is released and every other call on this wrapper is
        // invalid.
        mPlayer.release();
    }

    @Override
    public void seekTo(long msec) {
        // The cast narrows to int; a value above Integer.MAX_VALUE, such as 3,000,000,000, wraps
        // to a negative position.
        mPlayer.seekTo((int) msec);
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        // MediaPlayer returns int milliseconds, and widening to long keeps the value exact.
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // MediaPlayer's result is passed through unchanged, including whatever it reports when no
        // duration is known.
        return mPlayer.getDuration();
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(listener);
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener);
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mPlayer.setOnErrorListener(listener);
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        mPlayer.setOnInfoListener(listener);
    }
}
