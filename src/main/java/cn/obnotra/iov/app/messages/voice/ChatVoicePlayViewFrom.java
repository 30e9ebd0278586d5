/*
 * Supplies VoicePlayViewBase with the "from" chat layout and the drawables for its three icon
 * states: cannot play, playing animation and stopped.
 */
package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import cn.cstonline.peldeno3.R;

public final class ChatVoicePlayViewFrom extends VoicePlayViewBase {

    public ChatVoicePlayViewFrom(Context context) {
        super(context);
    }

    public ChatVoicePlayViewFrom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates with a null parent, so layout_* attributes on the XML root are not applied.
     */
    @Override
    protected View makeRootView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.chat_voice_play_icon_from, null);
    }

    @Override
    protected int getPlayIconViewCantPlayResId() {
        return R.drawable.chat_voice_cant_play_icon_from;
    }

    @Override
    protected int getPlayIconViewPlayResId() {
        return R.drawable.chat_voice_play_icon_from_anim;
    }

    @Override
    protected int getPlayIconViewStopResId() {
        return R.drawable.chat_voice_play_icon_from;
    }
}
