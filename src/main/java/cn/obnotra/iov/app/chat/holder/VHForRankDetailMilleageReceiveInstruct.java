/*
 * Shows a received mileage rank-detail share as a card in a chat list. The constructor inflates
 * the card into the item's content container. bindData parses the message body into a
 * CntCarReceiveRankDetailShare, sets click and long-click listeners on the card, and writes the
 * friend's value1 into the rank text. A click opens the rank-detail share screen with the parsed
 * fields and the current page info. Non-negative values get one decimal and a text size picked
 * from their length, while negative values show the no-data string at 15dip.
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

public class VHForRankDetailMilleageReceiveInstruct extends VHForBaseReceiveInstruct {

    private View mChildView;
    /**
     * The pattern #0.0 always gives at least one integer digit and exactly one decimal, so 3
     * becomes "3.0" and 123.456 becomes "123.5". DecimalFormat rounds half-even by default.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#0.0");
    private TextView mRankData;


    public VHForRankDetailMilleageReceiveInstruct(final View itemView, final Context mContext, String cid, String cuserNo) {
        super(itemView, mContext, cid, cuserNo);

        ViewGroup contentViewGroup = (ViewGroup) itemView.findViewById(R.id.content_container);
        // The view is inflated with a null parent, so the root's XML layout attributes are not
        // applied; addView then gives it the container's default layout params.
        mChildView = LayoutInflater.from(mContext).inflate(R.layout.chat_received_instruct_view_rank_milleage, null);
        if (mChildView != null) {
            // mRankData is only assigned when inflation returned a view, and bindData reads it
            // later.
            mRankData = mChildView.findViewById(R.id.milleage_rank_data);
            contentViewGroup.addView(mChildView);
        }
    }

    @Override
    public void bindData(final Message message, boolean needUpSendMsg) {
        super.bindData(message, needUpSendMsg);
        MessageBody.ReceivedInstruct instruct = MessageBody.parseReceivedInstruct(message.msgBody);
        final MessageBody.CntCarReceiveRankDetailShare rankCnt = MessageBody.CntCarReceiveRankDetailShare.parse(instruct.cntString);

        // The listeners are reattached on each bind because the holder is reused across messages;
        // each closure captures this bind's rankCnt and message.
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
                // Returning true consumes the long press, so the click listener does not also fire
                // on release.
                return true;
            }
        });


        // These checks guard the chain down to values before value1 is read. If any link is null,
        // the rank text and its size keep whatever the previous bind set.
        if (rankCnt != null && rankCnt.rank != null && rankCnt.rank.friend != null
                && MyObjectUtils.isAllNotNull(rankCnt, rankCnt.rank, rankCnt.rank.friend, rankCnt.rank.friend.values)) {
            double value = rankCnt.rank.friend.values.value1;
            // A negative value means no data. Zero is still formatted, so 0 gives "0.0".
            if (value >= 0) {
                dynamicControlTextStyle(mRankData, mDecimalFormat.format(value));
            } else {
                mRankData.setText(mContext.getString(R.string.view_noData));
                mRankData.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }
        }

    }

    private void onChildViewClick(MessageBody.CntCarReceiveRankDetailShare rankCnt) {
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
        return false;
    }


    /**
     * Shrinks the font as the formatted text grows: lengths 0 to 5 get 27dip, 6 gets 22, 7 gets
     * 18, and 8 or more keep 15. For example, 1234.5 formats to "1234.5", which has length 6, so
     * it gets 22dip.
     */
    private void dynamicControlTextStyle(TextView textView, String text) {
        if (textView != null && text != null) {
            textView.setText(text);

            int textSize = 15;
            if (text.length() < 8) {
                switch (text.length()) {
                    case 6:
                        textSize = 22;
                        break;
                    case 7:
                        textSize = 18;
                        break;
                    default:
                        textSize = 27;
                        break;

                }
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }

}
