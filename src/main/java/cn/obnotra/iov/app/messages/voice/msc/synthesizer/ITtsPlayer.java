/*
 * Contract for a player that takes queued items, plays them in turn, and can be cancelled or
 * released.
 */
package cn.obnotra.iov.app.messages.voice.msc.synthesizer;

/**
 * Reads queued items aloud one after another.
 */
public interface ITtsPlayer<T> {
    void addQueue(T t);

    void play();

    boolean isPlaying();

    T getPlayM();

    void cancel();

    void destroy();
}
