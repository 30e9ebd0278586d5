/*
 * Renders a received message whose type the app cannot display. After the base receive binding, it
 * shows a fixed compatibility notice in a bubble styled by sender. It then rebuilds a single
 * button that opens the app update dialog. bindData sets every view it touches on each call, so
 * the holder can be bound again to another message without leftovers.
 */
package cn.obnotra.iov.app.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class VHForReceiveUnknown extends VHForBaseReceive {

    private TextView mText;
    private LinearLayout mMsgBodyLayout;
    private LinearLayout mLinearLayout;
    private View mEnterpriseCarMarker;

    public VHForReceiveUnknown(View itemView, Context context, String userId, String otherId) {
        super(itemView, context, userId, otherId);
        mText = (TextView) itemView.findViewById(R.id.msg_body_text);
        mMsgBodyLayout = (LinearLayout) itemView.findViewById(R.id.msg_body_layout);
        mLinearLayout = (LinearLayout) itemView.findViewById(R.id.btn_list_layout);
        mEnterpriseCarMarker = itemView.findViewById(R.id.enterprise_car_device_mark);
    }

    @Override
    public void bindData(final Message message, boolean isLastMessage) {
        super.bindData(message, isLastMessage);

        // The marker is set in both directions so that a marker shown for an earlier message does
        // not carry over to this one.
        if(message.isCarDeviceTypeEnterprise()){
            ViewUtils.visible(mEnterpriseCarMarker);
        }else{
            ViewUtils.gone(mEnterpriseCarMarker);
        }

        // The message body is not read here; every unknown message shows the same string resource.
        mText.setText(R.string.chat_compatible_message);

        if ("2".equals(message.senderType)) {//消息来自客服
            mMsgBodyLayout.setBackgroundResource(R.drawable.chat_from_friend_bg_yellow);
            mText.setTextColor(mContext.getResources().getColor(R.color.chat_font_black));
        } else {
            // Messages that isSameSender matches get the outgoing bubble; all others get the
            // friend bubble.
            if (isSameSender(message.senderId, message.senderType)) {//自己发送给自己
                mMsgBodyLayout.setBackgroundResource(R.drawable.chat_send_bg);
                mText.setTextColor(mContext.getResources().getColor(R.color.chat_font_black));
            } else {
                mMsgBodyLayout.setBackgroundResource(R.drawable.chat_from_friend);
                mText.setTextColor(mContext.getResources().getColor(R.color.chat_font_black));
            }
        }


        //升级新版本按钮
        mLinearLayout.removeAllViews();
        // The button list is emptied just before this and one button is inflated per bind, so
        // repeated binds leave exactly one button instead of stacking them.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.chat_received_instruct_btn, null);
        TextView text = (TextView) layout.findViewById(R.id.chat_received_instruct_singl_btn_text);
        layout.setBackgroundResource(R.drawable.instruct_btn_corner);
        text.setTextColor(mContext.getResources().getColor(R.color.instruct_btn));
        text.setText(mContext.getString(R.string.upgrade_to_the_new_version));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//unsupported message type, offer the app update dialog
                // The cast requires the holder's context to be an Activity; any other Context
                // throws ClassCastException when the button is tapped.
                CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction((Activity) mContext);
            }
        });
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                // Returning false leaves the long press unconsumed after the shared chat
                // long-click dialog opens.
                return false;
            }
        });
        mLinearLayout.addView(layout);
    }
}
