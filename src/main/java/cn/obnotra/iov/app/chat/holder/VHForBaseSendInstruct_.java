/*
 * Extends the sent-message row with an instruct card: bindData runs the base binding, hides the
 * card's extra parts, parses the message body into a ReceivedInstruct kept in a field, then fills
 * the title and builds one inflated button per entry. Button clicks go to a click processor built
 * in the constructor; when it reports a button as unhandled, an update prompt is shown instead. A
 * long press on the card opens the chat long-click dialog.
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
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class VHForBaseSendInstruct_ extends VHForBaseSend {

    protected TextView mTitleText;

    protected LinearLayout contentArea;
    protected LinearLayout btnsLayout;
    protected LinearLayout mainArea;
    protected View enterpriseView;
    private final CommonReceivedInstructButtonClickProcesser mCommonReceivedInstructButtonClickProcesser;
    protected MessageBody.ReceivedInstruct instruct;

    public VHForBaseSendInstruct_(View itemView, Context context) {
        super(itemView, context);

        enterpriseView = itemView.findViewById(R.id.enterprise_car_device_mark);
        mainArea = (LinearLayout) itemView.findViewById(R.id.card_content_area);
        mTitleText = (TextView) itemView.findViewById(R.id.card_title);
        contentArea = (LinearLayout) itemView.findViewById(R.id.card_content);
        btnsLayout = (LinearLayout) itemView.findViewById(R.id.card_btns);
        mCommonReceivedInstructButtonClickProcesser = new CommonReceivedInstructButtonClickProcesser(context);

    }

    @Override
    public void bindData(final Message message, boolean isShowSendTime) {
        super.bindData(message, isShowSendTime);
        // Both start hidden on every bind; btnsLayout is made visible again only by
        // setInstructButtons.
        ViewUtils.gone(enterpriseView, btnsLayout);

        // 从json字符串解析出结构体类ReceivedInstruct
        instruct = MessageBody.parseReceivedInstruct(message.msgBody);

        if(!TextUtils.isEmpty(instruct.txt)){
            ViewUtils.visible(mTitleText);
            setText(instruct.txt, mTitleText);
        }else{
            // Invisible rather than gone, so an empty title still takes its space in the card.
            ViewUtils.invisible(mTitleText);
        }

        if (instruct.button != null && instruct.button.size() > 0) {
            setInstructButtons(message, instruct.button);
        }
        mainArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                return true;
            }
        });

    }

    private void setText(CharSequence s, TextView textView) {
        // Blank text skips link detection and is set as is.
        if (MyTextUtils.isNotBlank(s)) {
            s = AutoLinkUtils.detachLink(s.toString(), false);
        }
        textView.setText(s.toString());
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Called only with a non-empty list; with an empty one rl would stay null and the background
     * call after the loop would fail. Old buttons are removed first so a reused row does not keep
     * a previous message's buttons, and each click reads the instruct field from the latest bind.
     */
    private void setInstructButtons(final Message message, List<MessageBody.CommonButton> buttonList) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        btnsLayout.removeAllViews();
        RelativeLayout rl = null;
        for(int i = 0; i < buttonList.size(); i++) {
            final MessageBody.CommonButton button = buttonList.get(i);
            rl = (RelativeLayout) inflater.inflate(R.layout.chat_common_instruct_btn, null );
            ((TextView)rl.findViewById(R.id.btn_title)).setText(button.title);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mCommonReceivedInstructButtonClickProcesser.onInstructButtonClick(message, instruct, button)) {
                        CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction((Activity) mContext);
                    }
                }
            });
            btnsLayout.addView(rl, i);
        }
        // Only the last button gets the corner background, e.g. with three buttons just the third
        // one.
        rl.setBackgroundResource(R.drawable.instruct_btn_corner);
        ViewUtils.visible(btnsLayout);
    }

}
