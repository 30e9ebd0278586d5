/*
 * Adds a driving-time card to the base holder's content container when constructed. bindData
 * parses the instruct body as a rank-detail share, makes a tap open the rank detail screen and a
 * long press open the chat dialog, and passes the friend's value1 to the time view with a flag
 * telling whether it is non-negative.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.MessageBody.CntCarReceiveRankDetailShare;
import cn.obnotra.iov.app.messages.factory.MessageBody.CommonButton;
import cn.obnotra.iov.app.messages.factory.MessageBody.ReceivedInstruct;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.widget.TimeShowView;
import cn.cstonline.peldeno3.R;

public class VHForRankDetailDreveTimeReceiveInstruct extends VHForBaseReceiveInstruct {
    private TimeShowView mTimeShowView;
    private View mChildView;

    public VHForRankDetailDreveTimeReceiveInstruct(View itemView, Context context, String cid, String contactId) {
        super(itemView, context, cid, contactId);
        ViewGroup vg = (ViewGroup) itemView.findViewById(R.id.content_container);

        // Inflated with no parent, so the layout root's own layout parameters are not applied when
        // it is added to the container.
        mChildView = LayoutInflater.from(context).inflate(R.layout.chat_received_instruct_view_rank_driving_time, null);

        if (mChildView != null) {
            mTimeShowView = (TimeShowView) mChildView.findViewById(R.id.time_rank_data);
            vg.addView(mChildView);
        }

    }

    @Override
    public void bindData(final Message message, boolean showTime) {
        super.bindData(message, showTime);
        ReceivedInstruct receivedInstruct = MessageBody.parseReceivedInstruct(message.msgBody);
        final CntCarReceiveRankDetailShare rankCnt = CntCarReceiveRankDetailShare.parse(
                receivedInstruct.cntString);

        // Listeners are set again on each bind so they capture this message and its parsed share,
        // not ones from a previous bind of the recycled holder.
        mChildView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildViewClick(rankCnt);
            }
        });
        mChildView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                return true;
            }
        });

        // -1 is the fallback when any link in the rank, friend, values chain is missing, so the
        // flag becomes false. A negative value1 also gives false, while for example 3600 gives
        // true with 3600.
        double value = -1;
        boolean isNotNegative = false;
        if (rankCnt != null && rankCnt.rank != null && rankCnt.rank.friend != null
                && rankCnt.rank.friend.values != null) {
            value = rankCnt.rank.friend.values.value1;

        }
        isNotNegative = value >= 0;
        // Unlike the comfort and fuel cards, the time view is always updated here, even when the
        // data is missing.
        mTimeShowView.setData(isNotNegative, value);
    }

    private void onChildViewClick(CntCarReceiveRankDetailShare rankCnt) {
        // mContext must be a BaseActivity, since it is cast to get the page info.
        ActivityNav.chat().startRankDetailShare(mContext, rankCnt.cid, rankCnt.type, rankCnt.id, rankCnt.url,
                rankCnt.rank, ((BaseActivity) mContext).getPageInfo());
    }

    @Override
    protected boolean onInstructButtonClick(Message message, ReceivedInstruct receivedInstruct,
                                            CommonButton commonButton) {
        // This card has no instruct buttons to handle, so every button is reported as not handled.
        return false;
    }
}
