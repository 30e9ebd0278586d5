/*
 * Renders a received instruction message: text with tappable links, up to two horizontal buttons
 * and a vertical list of further buttons, all parsed from the message body. bindData clears the
 * reused views, runs the base binding, sets the bubble background and enterprise marker, then
 * fills the text and buttons. Button taps go through mInstructButtonListener, which calls the
 * overridable onInstructButtonClick and, when that returns false,
 * CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction. Long taps go to
 * onInstructButtonLongClick. Subclasses can override these hooks and isShowButton to change click
 * handling or hide the vertical list.
 */
package cn.obnotra.iov.app.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.chat.holder.instruct.InstructButtonListener;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.util.AutoLinkUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class VHForBaseReceiveInstruct extends VHForBaseReceive {

    protected TextView mInstructText;
    /**
     * Vertical container for buttons whose style is not 1; it is cleared and refilled on each
     * bind.
     */
    protected LinearLayout functionBtnList;
    protected View mEnterpriseCarMarker;
    protected LinearLayout mMainLayout;
    /**
     * The left and right buttons of the horizontal pair, used for the first two style 1 buttons.
     */
    protected Button mLeftButton;
    protected Button mRightButton;
    protected LinearLayout mHorizontalButtonLayout;

    public VHForBaseReceiveInstruct(View itemView, Context context, String senderId, String senderType) {
        super(itemView, context, senderId, senderType);

        mInstructText = (TextView) itemView.findViewById(R.id.instruct_text);
        functionBtnList = (LinearLayout) itemView.findViewById(R.id.btn_list_layout);
        mEnterpriseCarMarker = itemView.findViewById(R.id.enterprise_car_device_mark);
        mMainLayout = (LinearLayout) itemView.findViewById(R.id.instruct_ll);
        mLeftButton = (Button) itemView.findViewById(R.id.instruct_btn_left);
        mRightButton = (Button) itemView.findViewById(R.id.instruct_btn_right);
        mHorizontalButtonLayout = (LinearLayout) itemView.findViewById(R.id.btn_list_layout_horizontal);
    }

    @Override
    public void bindData(final Message msg, boolean showTime) {
        // The name, avatar click and avatar long click are cleared before the base bind, which
        // sets the click listener again. The long click is set back below only for circle car
        // senders, so without this reset a recycled row would keep the previous message's long
        // click.
        mNickName.setText("");
        mHeadIcon.setOnClickListener(null);
        mHeadIcon.setOnLongClickListener(null);
        super.bindData(msg, showTime);

        // Every optional part starts hidden and empty, and each is shown only if the parsed
        // message has content for it.
        ViewUtils.gone(mInstructText, mEnterpriseCarMarker, functionBtnList, mHorizontalButtonLayout);

        mInstructText.setText("");
        functionBtnList.removeAllViews();

        // Sender type "2" gets the yellow bubble.
        if (isYellowBg(msg)) {
            mMainLayout.setBackgroundResource(R.drawable.chat_from_friend_bg_yellow);
            mInstructText.setTextColor(mContext.getResources().getColor(R.color.chat_font_black));
        } else {
            mMainLayout.setBackgroundResource(R.drawable.chat_from_friend);
            mInstructText.setTextColor(mContext.getResources().getColor(R.color.chat_font_black));
        }

        if (msg.isCarDeviceTypeEnterprise()) {
            ViewUtils.visible(mEnterpriseCarMarker);
        }

        // For a type "2" sender in a groupType "6" chat, a long click on the avatar is passed to
        // CircleChatActivity when the context is one. Returning false leaves the event unconsumed.
        if ("6".equals(msg.groupType) && "2".equals(msg.senderType)) {
            mHeadIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mContext instanceof CircleChatActivity) {
                        ((CircleChatActivity) mContext).onCircleCarHeaderLongClick(msg.senderId);
                    }
                    return false;
                }
            });
        }

        // The message's text and buttons come from this body, which is parsed again on every bind.
        final MessageBody.ReceivedInstruct instruct = MessageBody.parseReceivedInstruct(msg.msgBody);

        if (!TextUtils.isEmpty(instruct.txt)) {
            ViewUtils.visible(mInstructText);
            setText(instruct.txt, mInstructText);

            // A long press on the text opens the shared chat long click dialog for this message.
            mInstructText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtils.showChatLongClickDialog(mContext, msg);
                    return false;
                }
            });
        }

        // Buttons are set up only when the parsed list has at least one entry.
        if (instruct.button != null && instruct.button.size() > 0) {
            setInstructButtons(mContext, instruct.button, msg, instruct, mInstructButtonListener);
        }
    }

    /**
     * The yellow background is chosen only for a non-null message whose sender type is "2".
     */
    private boolean isYellowBg(Message msg) {
        if (msg == null) {
            return false;
        }

        return "2".equals(msg.senderType);
    }

    /**
     * Non-blank text goes through AutoLinkUtils.detachLink before display, and LinkMovementMethod
     * makes links in the shown text respond to taps.
     */
    private void setText(CharSequence text, TextView textView) {
        if (MyTextUtils.isNotBlank(text)) {
            text = AutoLinkUtils.detachLink(text.toString(), false);
        }
        textView.setText(text.toString());
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setInstructButtons(final Context context, List<MessageBody.CommonButton> btnList, final Message msg,
                                    final MessageBody.ReceivedInstruct instruct, final InstructButtonListener
                                            instructButtonListener) {
        // Style 1 buttons go to the horizontal left/right pair, all others to the vertical list
        List<MessageBody.CommonButton> twoButtonList = new ArrayList<>();
        List<MessageBody.CommonButton> manyButtonList = new ArrayList<>();

        final int btnsSize = btnList.size();

        if (btnList != null && btnsSize > 0) {

            // Buttons keep their order within each group. For example, styles [1, 2, 1, 3] give
            // two horizontal buttons (the first and third) and two vertical ones (the second and
            // fourth).
            for (int i = 0; i < btnsSize; i++) {
                MessageBody.CommonButton buttonData = btnList.get(i);
                if (1 == buttonData.style) {
                    twoButtonList.add(buttonData);
                } else {
                    manyButtonList.add(buttonData);
                }
            }
        }

        if (twoButtonList.size() > 0) {
            final int twoButtonsListSize = twoButtonList.size();
            // The right button starts hidden and is shown only when a second style 1 button
            // exists, so a single style 1 button fills the left slot alone. A third or later style
            // 1 button is not shown.
            ViewUtils.gone(mRightButton);
            for (int i = 0; i < twoButtonsListSize; i++) {
                if (i == 0) {
                    final MessageBody.CommonButton buttonData = twoButtonList.get(i);
                    mLeftButton.setBackgroundResource(R.drawable.instruct_btn_left);
                    mLeftButton.setTextColor(context.getResources().getColor(R.color.instruct_btn));
                    mLeftButton.setText(buttonData.title);
                    setInstructButtonClickListener(mLeftButton, msg, instruct, buttonData, instructButtonListener);
                } else if (i == 1) {
                    final MessageBody.CommonButton buttonData = twoButtonList.get(i);
                    mRightButton.setBackgroundResource(R.drawable.instruct_btn_right);
                    mRightButton.setTextColor(context.getResources().getColor(R.color.instruct_btn));
                    mRightButton.setText(buttonData.title);
                    ViewUtils.visible(mRightButton);
                    setInstructButtonClickListener(mRightButton, msg, instruct, buttonData, instructButtonListener);
                } else if (i > 1) {
                    break;
                }
            }
            ViewUtils.visible(mHorizontalButtonLayout);
        }

        // isShowButton lets subclasses hide the vertical list; each entry inflates a new row view.
        if (manyButtonList.size() > 0 && isShowButton()) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            RelativeLayout btnView = null;
            for (int i = 0; i < manyButtonList.size(); i++) {
                final MessageBody.CommonButton buttonData = manyButtonList.get(i);
                // Because the parent is null here, the row gets its layout params from the
                // container in addView.
                btnView = (RelativeLayout) inflater.inflate(R.layout.chat_received_instruct_btn, null);
                TextView btnText = (TextView) btnView.findViewById(R.id.chat_received_instruct_singl_btn_text);
                btnText.setText(buttonData.title);
                setInstructButtonClickListener(btnView, msg, instruct, buttonData, instructButtonListener);

                functionBtnList.addView(btnView, i);
            }
            // When there is no horizontal pair, only the last inflated row gets the corner
            // background.
            if (twoButtonList.size() < 1 && btnView != null) {
                btnView.setBackgroundResource(R.drawable.instruct_btn_corner);
            }
            ViewUtils.visible(functionBtnList);
        }
    }

    private void setInstructButtonClickListener(View viewToSet, final Message msg, final MessageBody
            .ReceivedInstruct
            instruct, final MessageBody.CommonButton buttonData, final InstructButtonListener
                                                        instructButtonListener) {
        // With a null listener the view gets no click handlers; this class always passes its own
        // listener.
        final boolean hasListener = instructButtonListener != null;
        if (hasListener) {
            viewToSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    instructButtonListener.onInstructButtonClick(msg, instruct, buttonData);
                }
            });
            // The long click result is returned to the view, so true marks the event as consumed.
            viewToSet.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return instructButtonListener.onInstructButtonLongClick(msg, instruct, buttonData);
                }
            });
        }
    }

    /**
     * Bridges button events to the overridable hooks. A false result from onInstructButtonClick
     * shows the update dialog, which casts mContext to Activity.
     */
    private final InstructButtonListener mInstructButtonListener = new InstructButtonListener() {
        @Override
        public void onInstructButtonClick(Message msg, MessageBody.ReceivedInstruct instruct,
                MessageBody.CommonButton buttonData) {
            if (!VHForBaseReceiveInstruct.this.onInstructButtonClick(msg, instruct, buttonData)) {
                CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction((Activity) mContext);
            }
        }

        @Override
        public boolean onInstructButtonLongClick(Message msg, MessageBody.ReceivedInstruct instruct,
                MessageBody.CommonButton buttonData) {
            return VHForBaseReceiveInstruct.this.onInstructButtonLongClick(msg, instruct, buttonData);
        }
    };

    /**
     * By default this records a stats event only for the msgType, msgSource, groupType and
     * senderType combination "4", "2", "2", "2". It always returns true, so the base class never
     * shows the update dialog.
     */
    protected boolean onInstructButtonClick(Message msg, MessageBody.ReceivedInstruct instruct,
            MessageBody.CommonButton buttonData) {
        if ("4".equals(msg.msgType) && "2".equals(msg.msgSource) && "2".equals(msg.groupType) && "2".equals(msg.senderType)) {
            PeldenoStatsCommonAgent.onEvent(mContext, "1140001002", msg.msgId);
        }
        return true;
    }

    /**
     * By default a long press opens the chat long click dialog and returns true to consume the
     * event.
     */
    protected boolean onInstructButtonLongClick(Message msg, MessageBody.ReceivedInstruct instruct,
            MessageBody.CommonButton buttonData) {
        DialogUtils.showChatLongClickDialog(mContext, msg);
        return true;
    }

    /**
     * Subclasses return false to keep the vertical button list hidden.
     */
    public boolean isShowButton() {
        return true;
    }

}
