/*
 * Requests and releases audio focus for the music stream and relays the system's focus changes to
 * a MusicFocusable callback. The callback learns of focus gains and losses, with a flag for losses
 * where output may only be lowered.
 */
package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    AudioManager mAM;

    public MusicFocusable mFocusable; // 焦点回调

    public AudioFocusHelper(Context ctx, MusicFocusable focusable) {
        mAM = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
        mFocusable = focusable;
    }

    /**
     * Transient focus request. Returns true only when AudioManager grants it immediately.
     */
    public boolean requestFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
        mAM.requestAudioFocus(this, AudioManager.STREAM_MUSIC,  AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
    
    /**
     * Same as requestFocus but asks for long-term focus with AUDIOFOCUS_GAIN.
     */
    public boolean requestAlwaysFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
        mAM.requestAudioFocus(this, AudioManager.STREAM_MUSIC,  AudioManager.AUDIOFOCUS_GAIN);
    }

    public boolean abandonFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.abandonAudioFocus(this);
    }

    /**
     * Only the "can duck" loss passes true; permanent and plain transient losses pass false. A
     * null callback, or any other change code, is ignored.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (mFocusable == null) {
            return;
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mFocusable.onGainedAudioFocus();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                mFocusable.onLostAudioFocus(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mFocusable.onLostAudioFocus(true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                mFocusable.onLostAudioFocus(false);
        }
    }
}
