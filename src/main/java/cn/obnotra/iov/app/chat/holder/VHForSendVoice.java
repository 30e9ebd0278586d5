/*
 * Renders a sent voice message as a play button and a duration label, both filled from the parsed
 * message body. A tap does not play audio directly; it posts a stop or restart event on the global
 * event bus. Parsing failures are swallowed, so the long-press dialog is wired even for a message
 * that cannot be parsed.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.voice.ChatVoicePlayViewTo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayRestart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStop;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.cstonline.peldeno3.R;

public class VHForSendVoice extends VHForBaseSend {

    private ChatVoicePlayViewTo voiceBtn;
    private TextView voiceSec;

    public VHForSendVoice(View view, Context context) {
        super(view, context);
        voiceBtn = (ChatVoicePlayViewTo) view.findViewById(R.id.voice_image);
        voiceSec = (TextView) view.findViewById(R.id.voice_sec);
    }

    @Override
    public void bindData(final Message message, boolean showTime) {
        super.bindData(message, showTime);

        // The reset runs first, so if parsing below throws, the button stays visible with no file
        // and no tap action.
        voiceBtn.clearVoiceFile();
        voiceBtn.setOnClickListener(null);
        voiceBtn.setVisibility(View.VISIBLE);
        voiceSec.setVisibility(View.VISIBLE);

        try {
            MessageBody.Voice voice = MessageBody.Voice.parse(message.msgBody);
            // The numeric message id is narrowed to int and passed with the duration in seconds.
            voiceBtn.setVoiceFile(voice.cnt.sec, (int) message.getId());
            // A duration of 12 seconds shows as 12".
            voiceSec.setText(voice.cnt.sec + "\"");

            voiceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while the button reports it cannot play; otherwise a stop
                    // is posted if it is playing, or a restart keyed by msgId if not.
                    if (!voiceBtn.isCanPlay()) {
                        return;
                    }
                    if (voiceBtn.isOnPlaying()) {
                        EventBusManager.global().post(new VoicePlayStop());
                    } else {
                        EventBusManager.global().post(new VoicePlayRestart(message.msgId));
                    }
                }
            });
        } catch (Exception e) {
            // The failure is only printed, so execution continues and the long-press listener
            // below is still set.
            e.printStackTrace();
        }

        voiceBtn.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                // Returning false leaves the long press unconsumed, so the tap handler can also
                // run when the finger lifts.
                return false;
            }
        });
    }
}
