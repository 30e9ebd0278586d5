/*
 * Binds a received voice message whose display depends on the msgExtraStatus string. "4" shows a
 * loading spinner, "10" shows a playable voice button with its duration, and "-1" shows a failure
 * icon that offers to download the message extra again. Any other value only hides the spinner.
 * Taps do not play audio directly: they post stop, start or restart events keyed by msgId on the
 * global event bus. Each bind first clears the voice file, click listener, duration text and play
 * dot.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.voice.VoicePlayViewBase;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayRestart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStop;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.LoadingView;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.cstonline.peldeno3.R;

public class VHForReceiveVoice extends VHForBaseReceive {
    private VoicePlayViewBase voiceBtn;
    private TextView voiceSec;
    private ImageView mStateReceiveFail;
    private LoadingView mLoadingView;
    private SmallDotView mStatusPlayReady;

    public VHForReceiveVoice(View itemView, Context context, String userId, String otherId) {
        super(itemView, context, userId, otherId);
        voiceBtn = (VoicePlayViewBase) itemView.findViewById(R
                .id.voice_image);
        voiceSec = (TextView) itemView.findViewById(R.id.voice_sec);
        mStateReceiveFail = (ImageView) itemView.findViewById(R.id
                .msg_receive_status_fail);
        mLoadingView = (LoadingView) itemView.findViewById(R.id
                .loading_v);
        mStatusPlayReady = (SmallDotView) itemView.findViewById(R.id
                .msg_play_status);
    }

    @Override
    public void bindData(final Message message, boolean isLastMessage) {
        super.bindData(message, isLastMessage);

        // This reset runs before any branch, so a holder rebound from a playable message does not
        // keep its file, tap handler or seconds text when the new message is still loading or has
        // failed.
        voiceBtn.clearVoiceFile();
        voiceBtn.setOnClickListener(null);
        voiceSec.setText("");

        mStatusPlayReady.setVisibility(View.GONE);

        if ("4".equals(message.msgExtraStatus)) {
            ViewUtils.visible(mLoadingView);
            ViewUtils.gone(mStateReceiveFail);
        } else if ("10".equals(message.msgExtraStatus)) {
            ViewUtils.gone(mLoadingView, mStateReceiveFail);
            // The unplayed dot appears only for messages from the other party whose msgReadStatus
            // is "10"; the user's own messages do not show it.
            if (!isSameSender(message.senderId, message.senderType) && "10".equals(message.msgReadStatus)) {
                mStatusPlayReady.setVisibility(View.VISIBLE);
            }
            // The body is parsed only in this branch, so loading or failed messages do not reach
            // the parser.
            MessageBody.Voice voice = MessageBody.Voice.parse(message.msgBody);
            voiceBtn.setVoiceFile(voice.cnt.sec, (int) message.getId());
            // The seconds get a trailing double quote, so a body with sec 7 displays 7".
            voiceSec.setText(voice.cnt.sec + "\"");

            voiceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!voiceBtn.isCanPlay()) {
                        return;
                    }

                    // A tap while playing posts VoicePlayStop. Otherwise a message from the other
                    // party with msgReadStatus "10" posts VoicePlayStart, and every other case
                    // posts VoicePlayRestart, including the user's own messages.
                    if (voiceBtn.isOnPlaying()) {
                        EventBusManager.global().post(new VoicePlayStop());
                    } else {
                        if (!isSameSender(message.senderId, message.senderType)) {
                            if ("10".equals(message.msgReadStatus)) {
                                EventBusManager.global().post(new VoicePlayStart(message.msgId));
                            } else {
                                EventBusManager.global().post(new VoicePlayRestart(message.msgId));
                            }
                        } else {
                            EventBusManager.global().post(new VoicePlayRestart(message.msgId));
                        }
                    }
                }
            });

        } else if ("-1".equals(message.msgExtraStatus)) {
            ViewUtils.gone(mLoadingView);
            ViewUtils.visible(mStateReceiveFail);

            mStateReceiveFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation first; reDownloadMessageExtra runs only for the
                    // positive button, with the current user's id, the message id and its local
                    // type.
                    DialogUtils.showAlertDialogChoose(mContext, mContext.getString(R.string.tip), mContext.getString(R.string
                                    .whether_reload), mContext.getString(R.string.confirm), mContext
                                    .getString(R
                                    .string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //选择确认
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        //重新下载扩展消息体
                                        AppHelper.getInstance().getMessageController().reDownloadMessageExtra(AppHelper
                                                .getInstance().getUserId(), message.msgId, message.msgLocalType);
                                    }
                                    // The dialog is dismissed whichever button was pressed.
                                    dialog.dismiss();
                                }
                            }
                            );
                }
            });

        } else {
            // Statuses other than "4", "10" and "-1" only hide the spinner.
            ViewUtils.gone(mLoadingView);
        }

        // The long-press handler is set for every status, so loading and failed voice messages
        // also open the chat long-click dialog.
        voiceBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                return false;
            }
        });
    }
}
