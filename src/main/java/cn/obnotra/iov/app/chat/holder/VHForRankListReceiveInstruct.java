/*
 * Shows a received rank-list share as a card in a chat list, with no figures bound into the card.
 * The constructor adds the inflated card to the item's content container. bindData parses the
 * message body into a CntCarReceiveRankTypeShare and sets the listeners. A click opens the
 * rank-list share screen with its cid, uid, id, url and rank plus the current page info, and a
 * long click opens the chat long-click dialog.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.cstonline.peldeno3.R;

public class VHForRankListReceiveInstruct extends VHForBaseReceiveInstruct {

    private View mChildView;

    public VHForRankListReceiveInstruct(final View itemView, final Context mContext, String cid, String cuserNo) {
        super(itemView, mContext, cid, cuserNo);

        ViewGroup contentViewGroup = (ViewGroup) itemView.findViewById(R.id.content_container);
        // Because it is inflated without a parent, the card's root XML layout attributes are not
        // applied; addView uses the container's defaults.
        mChildView = LayoutInflater.from(mContext).inflate(R.layout.chat_received_instruct_view_rank_every, null);
        if (mChildView != null) {
            contentViewGroup.addView(mChildView);
        }
    }

    @Override
    public void bindData(final Message message, boolean needUpSendMsg) {
        super.bindData(message, needUpSendMsg);
        MessageBody.ReceivedInstruct instruct = MessageBody.parseReceivedInstruct(message.msgBody);
        final MessageBody.CntCarReceiveRankTypeShare rankCnt = MessageBody.CntCarReceiveRankTypeShare.parse(instruct.cntString);

        // The listeners are rebound per message so that the closures hold this bind's rankCnt and
        // message on a recycled holder.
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
                // Returning true marks the long press as consumed, so no click follows it.
                return true;
            }
        });

    }

    private void onChildViewClick(MessageBody.CntCarReceiveRankTypeShare rankCnt) {
        // A null rankCnt makes the click do nothing instead of opening the share screen.
        if (rankCnt == null) {
            return;
        }
        // The cast needs mContext to be a BaseActivity, which supplies the page info.
        ActivityNav.chat().startRankListShare(
                mContext,
                rankCnt.cid,
                rankCnt.uid,
                rankCnt.id,
                rankCnt.url,
                rankCnt.rank,
                ((BaseActivity) mContext).getPageInfo());
    }

    @Override
    protected boolean onInstructButtonClick(Message message, MessageBody.ReceivedInstruct instruct,
                                            MessageBody.CommonButton button) {
        // Returns false for every button, so none are handled in this holder.
        return false;
    }
}
