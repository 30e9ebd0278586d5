/*
 * Shows a received average-speed rank-detail share as a card in a chat list. The constructor
 * inflates the card into the item's content container. bindData parses the message body into a
 * CntCarReceiveRankDetailShare, wires a click that opens the rank-detail share screen and a long
 * click that opens the chat dialog, and then shows the friend's value1. Non-negative values are
 * written with one decimal and their text size is not touched, while negative values show the
 * no-data string and force 15dip.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.cstonline.peldeno3.R;

import java.text.DecimalFormat;

public class VHForRankDetailSpeedReceiveInstruct extends VHForBaseReceiveInstruct {

    private View mChildView;
    /**
     * The pattern #0.0 always yields one decimal, so 60 gives "60.0" and 72.46 gives "72.5" under
     * DecimalFormat's default half-even rounding.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#0.0");

    public VHForRankDetailSpeedReceiveInstruct(final View itemView, final Context mContext, String cid, String cuserNo) {
        super(itemView, mContext, cid, cuserNo);

        ViewGroup contentViewGroup = (ViewGroup) itemView.findViewById(R.id.content_container);
        // With a null parent the root's XML layout attributes are dropped; the card takes the
        // container's default params when it is added.
        mChildView = LayoutInflater.from(mContext).inflate(R.layout.chat_received_instruct_view_rank_aver_speed, null);
        if (mChildView != null) {
            // mRankData is declared at the bottom of the class and is set only when inflation
            // produced a view.
            mRankData = mChildView.findViewById(R.id.speed_rank_data);
            contentViewGroup.addView(mChildView);
        }
    }

    @Override
    public void bindData(final Message message, boolean needUpSendMsg) {
        super.bindData(message, needUpSendMsg);
        MessageBody.ReceivedInstruct instruct = MessageBody.parseReceivedInstruct(message.msgBody);
        final MessageBody.CntCarReceiveRankDetailShare rankCnt = MessageBody.CntCarReceiveRankDetailShare.parse(instruct.cntString);

        // The listeners are set on every bind because a recycled holder must act on the current
        // message's rankCnt, not an earlier one.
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
                // Consuming the long press stops the click listener from firing as well.
                return true;
            }
        });


        // The null chain is checked before value1 is read. When it fails, the rank text is left
        // unchanged.
        if (rankCnt != null && rankCnt.rank != null && rankCnt.rank.friend != null
                && MyObjectUtils.isAllNotNull(rankCnt, rankCnt.rank, rankCnt.rank.friend, rankCnt.rank.friend.values)) {
            double value = rankCnt.rank.friend.values.value1;
            // Only a negative value counts as no data, so 0 shows as "0.0".
            if (value >= 0) {
                mRankData.setText(mDecimalFormat.format(value));
            } else {
                mRankData.setText(mContext.getString(R.string.view_noData));
                mRankData.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }
        }

    }

    private void onChildViewClick(MessageBody.CntCarReceiveRankDetailShare rankCnt) {
        // The cast requires mContext to be a BaseActivity, which supplies the page info passed
        // along with the share fields.
        ActivityNav.chat().startRankDetailShare(
                mContext,
                rankCnt.cid,
                rankCnt.type,
                rankCnt.id,
                rankCnt.url,
                rankCnt.rank,
                ((BaseActivity) mContext).getPageInfo());
    }

    @Override
    protected boolean onInstructButtonClick(Message message, MessageBody.ReceivedInstruct instruct,
                                            MessageBody.CommonButton button) {
        // Returns false for any button, so this holder handles no instruct buttons itself.
        return false;
    }

    private TextView mRankData;
}
