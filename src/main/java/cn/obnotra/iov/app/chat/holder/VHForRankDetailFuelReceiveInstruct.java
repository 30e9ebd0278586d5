/*
 * Adds a fuel card to the base holder's content container when constructed. bindData parses the
 * instruct body as a rank-detail share and wires a tap to the rank detail screen and a long press
 * to the chat dialog. It then shows the friend's value1 with two decimals, sized by its length, or
 * a no-data string when the value is negative.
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
import cn.obnotra.iov.app.messages.factory.MessageBody.CntCarReceiveRankDetailShare;
import cn.obnotra.iov.app.messages.factory.MessageBody.CommonButton;
import cn.obnotra.iov.app.messages.factory.MessageBody.ReceivedInstruct;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.cstonline.peldeno3.R;

import java.text.DecimalFormat;

public class VHForRankDetailFuelReceiveInstruct extends VHForBaseReceiveInstruct {
    private TextView mRankData;
    private View mChildView;
    /**
     * Always writes two decimals, so the length of the output sets the text size in
     * dynamicControlTextStyle.
     */
    private DecimalFormat mDecimalFormat= new DecimalFormat("#0.00");

    public VHForRankDetailFuelReceiveInstruct(View itemView, Context context, String cid, String contactId) {
        super(itemView, context, cid, contactId);
        ViewGroup vg = (ViewGroup) itemView.findViewById(R.id.content_container);
        // Inflated with no parent, so the layout root's own layout parameters are not applied when
        // it is added to the container.
        mChildView = LayoutInflater.from(context).inflate(R.layout.chat_received_instruct_view_rank_fuel, null);
        if (mChildView != null) {
            mRankData = (TextView) mChildView.findViewById(R.id.fuel_rank_data);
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

        // If any link in the chain is missing, the text keeps whatever an earlier bind set.
        if (rankCnt != null && rankCnt.rank != null && rankCnt.rank.friend != null
                && rankCnt.rank.friend.values != null) {
            double value = rankCnt.rank.friend.values.value1;
            if(value >= 0) {
                String data = mDecimalFormat.format(value);
                dynamicControlTextStyle(mRankData,data);
            }else{
                // A negative value shows the no-data string at a fixed 15dp instead of a number.
                mRankData.setText(mContext.getString(R.string.view_noData));
                mRankData.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }
        }

    }

    private void onChildViewClick(CntCarReceiveRankDetailShare rankCnt) {
        // mContext must be a BaseActivity, since it is cast to get the page info.
        ActivityNav.chat().startRankDetailShare(mContext, rankCnt.cid, rankCnt.type, rankCnt.id, rankCnt.url,
                rankCnt.rank, ((BaseActivity) mContext).getPageInfo());
    }

    /**
     * Sets the text, then sizes it by length: "1.23" (4 chars) → 26dp, "12.34" (5) → 20dp,
     * "123.45" (6) → 16dp, and any other length, e.g. "1234.56" (7), keeps the 15dp default.
     */
    private void dynamicControlTextStyle(TextView textView, String data) {
        if(textView == null || data == null){
            return;
        }
        textView.setText(data);
        int textSize = 15;
        switch(data.length()){
            case 5:
                textSize = 20;
                break;
            case 4:
                textSize = 26;
                break;
            case 6:
                textSize = 16;
                break;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    @Override
    protected boolean onInstructButtonClick(Message message, ReceivedInstruct receivedInstruct,
                                            CommonButton commonButton) {
        // This card has no instruct buttons to handle, so every button is reported as not handled.
        return false;
    }
}
