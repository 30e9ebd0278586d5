/*
 * The calls mirror MediaPlayer's, so MediaPlayer's usual order applies: set the source,
 * prepareAsync, and start after the prepared listener fires.
 */
package cn.obnotra.iov.app.player;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The MediaPlayer calls the audio service makes, so a plain MediaPlayer or the ExoPlayer-based
 * player can stand behind them.
 */
public interface IMediaPlayerAdapter {
    void setDataSource(String path) throws IOException;

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    /**
     * Positions here and in the getters are in milliseconds and typed long, wider than
     * MediaPlayer's int.
     */
    void seekTo(long msec);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void setAudioStreamType(int streamType);

    void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);

    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);

    void setOnErrorListener(MediaPlayer.OnErrorListener listener);

    void setOnInfoListener(MediaPlayer.OnInfoListener listener);
}
