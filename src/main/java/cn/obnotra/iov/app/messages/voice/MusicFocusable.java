/*
 * Two callbacks for audio focus changes; a loss with canDuck true permits carrying on at lower
 * volume.
 */
package cn.obnotra.iov.app.messages.voice;

/**
 * Told when the app gains or loses audio focus; canDuck says the loss is only a short one.
 */
public interface MusicFocusable {
    void onGainedAudioFocus();

    void onLostAudioFocus(boolean canDuck);
}
