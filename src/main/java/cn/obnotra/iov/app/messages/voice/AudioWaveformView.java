/*
 * Only the three-argument constructor exists, so subclasses must pass context, attributes and
 * style. updateAudioData receives each new block of 16-bit samples to draw.
 */
package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A surface that draws the sound being recorded.
 */
public abstract class AudioWaveformView extends SurfaceView {

    public AudioWaveformView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void updateAudioData(short[] data);
}
