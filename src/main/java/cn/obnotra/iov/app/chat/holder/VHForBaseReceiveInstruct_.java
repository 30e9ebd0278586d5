/*
 * Renders a received instruction as a card: a title from the parsed body text and a vertical
 * column of buttons, with a long press on the card opening the chat dialog. bindData runs the base
 * binding, hides the enterprise mark and button area, parses the body into the instruct field,
 * then fills the title and buttons. Each button tap records a stats event for one message
 * combination and hands the button to a CommonReceivedInstructButtonClickProcesser. A false result
 * from that processor shows the update dialog.
 */
package cn.obnotra.iov.app.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.holder.instruct.CommonReceivedInstructButtonClickProcesser;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.util.AutoLinkUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class VHForBaseReceiveInstruct_ extends VHForBaseReceive {

    /**
     * Holds the instruction parsed in the latest bind. Button click handlers read this field at
     * tap time, so they see the current bind's instruction.
     */
    protected MessageBody.ReceivedInstruct instruct;

    protected View enterpriseView;
    protected LinearLayout mainArea;
    protected TextView mTitleText;
    protected LinearLayout contentArea;
    protected LinearLayout btnsLayout;

    public VHForBaseReceiveInstruct_(View itemView, Context context, String senderId, String senderType) {
        super(itemView, context, senderId, senderType);

        enterpriseView = itemView.findViewById(R.id.enterprise_car_device_mark);
        mainArea = (LinearLayout) itemView.findViewById(R.id.card_content_area);
        mTitleText = (TextView) itemView.findViewById(R.id.card_title);
        contentArea = (LinearLayout) itemView.findViewById(R.id.card_content);
        btnsLayout = (LinearLayout) itemView.findViewById(R.id.card_btns);

        // A single processor is created per holder and shared by every button click.
        mCommonReceivedInstructButtonClickProcesser = new CommonReceivedInstructButtonClickProcesser(context);
    }

    @Override
    public void bindData(final Message msg, boolean showTime) {
        super.bindData(msg, showTime);

        ViewUtils.gone(enterpriseView, btnsLayout);

        instruct = MessageBody.parseReceivedInstruct(msg.msgBody);

        // Empty text makes the title INVISIBLE rather than GONE, so it still takes its space in
        // the card.
        if (!TextUtils.isEmpty(instruct.txt)) {
            Log.v("jelly", "instruct.txt:" + instruct.txt);
            ViewUtils.visible(mTitleText);
            setText(instruct.txt, mTitleText);
        } else {
            Log.v("jelly", "instruct.txt: empty");
            ViewUtils.invisible(mTitleText);
        }

        if (instruct.button != null && instruct.button.size() > 0) {
            setInstructButtons(msg, instruct.button);
        }

        // Returning true consumes the long press so no click follows it.
        mainArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, msg);
                return true;
            }
        });
    }

    private void setText(CharSequence text, TextView textView) {
        if (MyTextUtils.isNotBlank(text)) {
            text = AutoLinkUtils.detachLink(text.toString(), false);
        }
        textView.setText(text.toString());
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private final CommonReceivedInstructButtonClickProcesser mCommonReceivedInstructButtonClickProcesser;

    /**
     * Called only with a non-empty list. Old buttons are removed first so recycled rows do not
     * pile up buttons.
     */
    private void setInstructButtons(final Message msg, List<MessageBody.CommonButton> btnList) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final int btnsSize = btnList.size();

        btnsLayout.removeAllViews();
        RelativeLayout btnView = null;
        for (int i = 0; i < btnsSize; i++) {
            final MessageBody.CommonButton button = btnList.get(i);
            btnView = (RelativeLayout) inflater.inflate(R.layout.chat_common_instruct_btn, null);
            final TextView btnTitle = (TextView) btnView.findViewById(R.id.btn_title);
            btnTitle.setText(button.title);
            btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("4".equals(msg.msgType) && "2".equals(msg.msgSource) && "2".equals(msg.groupType) && "2".equals(msg.senderType)) {
                        PeldenoStatsCommonAgent.onEvent(mContext, "1140001002", msg.msgId);
                    }
                    if (!mCommonReceivedInstructButtonClickProcesser.onInstructButtonClick(msg, instruct, button)) {
                        // A false result shows the update dialog, which casts mContext to
                        // Activity.
                        CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction((Activity) mContext);
                    }
                }
            });
            btnsLayout.addView(btnView, i);
        }
        // After the loop btnView is the last inflated row, and only that row gets the corner
        // background.
        btnView.setBackgroundResource(R.drawable.instruct_btn_corner);
        ViewUtils.visible(btnsLayout);
    }

}
