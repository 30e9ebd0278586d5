/*
 * Binds a received chat row inviting the user to join a position share: after the base receive
 * binding it sets the fixed button label, text colour and friend bubble, shows the text parsed
 * from the message body, and makes the button create-or-join the share for the message's group.
 */
package cn.obnotra.iov.app.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.home.team.util.GroupRelativeLSUtil;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.cstonline.peldeno3.R;

public class VHForCirclePositionShare extends VHForBaseReceive {

    private RelativeLayout mBtnLayout;
    private LinearLayout mTextLayout;
    private TextView mText;
    private TextView mBtnText;

    /**
     * The group and circle ids are only handed on to the receive base class.
     */
    public VHForCirclePositionShare(View itemView, Context context, String circleShareGroupId, String circleShareCircleId) {
        super(itemView, context, circleShareGroupId, circleShareCircleId);

        mText = (TextView) itemView.findViewById(R.id.left_text);
        mBtnLayout = (RelativeLayout) itemView.findViewById(R.id.received_circle_position_share_layout);
        mTextLayout = (LinearLayout) itemView.findViewById(R.id.text_ll);
        mBtnText = (TextView)itemView.findViewById(R.id.received_circle_position_share_btn_text);
    }

    @Override
    public void bindData(final Message message, boolean isShowSendTime) {
        super.bindData(message, isShowSendTime);

        // 固定文字(加入这次位置共享等)
        mBtnText.setText(mContext.getString(R.string.join_position_shared));
        mText.setTextColor(mContext.getResources().getColor(R.color.chat_font_black));

        // 解析出显示的文字
        MessageBody.CircleTeamNew ctn = MessageBody.CircleTeamNew.parse(message.msgBody);
        // With no parsed body or no text, the text view keeps whatever it held before.
        if (ctn != null && ctn.txt != null) {
            mText.setText(ctn.txt);
        }

        // 背景
        mTextLayout.setBackgroundResource(R.drawable.chat_from_friend);

        // 添加点击事件
        mBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the JOIN action with message.groupId; the context must be an Activity for
                // both casts.
                new GroupRelativeLSUtil((Activity)mContext).createOrJoinLS((Activity)mContext, message.groupId, GroupRelativeLSUtil.ActionType.JOIN);
            }
        });
    }

}
