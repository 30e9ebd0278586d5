/*
 * Commands, state queries and a single callback slot for the audio service.
 */
package cn.obnotra.iov.app.kplay;

import cn.obnotra.iov.app.kplay.model.MusicInfo;

/**
 * The audio service's binder, as the player facade drives it.
 */
public interface IPlayerBinder {

    void setCallback(IKPlayerCallback callback);

    /** Loads info and plays it from position (ms). */
    void play(MusicInfo info, int position);

    /** Makes info the current item, paused at position, without loading it. */
    void select(MusicInfo info, int position);

    void resume();

    void pause();

    void stop();

    MusicInfo getMusicInfo();

    int getPlayState();

    /**
     * Returns a long, while play and select take the position as an int.
     */
    long getCurrentPosition();
}
