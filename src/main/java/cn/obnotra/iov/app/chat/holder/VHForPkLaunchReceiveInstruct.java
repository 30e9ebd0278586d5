/*
 * A received-instruction chat row for a PK launch: the base class binds the common instruct
 * layout, and this class handles button taps. A button whose instruct is "10020151" logs an event,
 * parses the message content into a PK payload and passes it, together with the message, to
 * PkRankHandler to take part. Any other instruct, or a null one, returns false and leaves the
 * click unhandled here.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.View;

import cn.obnotra.iov.app.chat.PkInfo;
import cn.obnotra.iov.app.chat.PkRankHandler;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

public class VHForPkLaunchReceiveInstruct extends VHForBaseReceiveInstruct {

    public VHForPkLaunchReceiveInstruct(View itemView, Context context, String ownerJid, String ds) {
        super(itemView, context, ownerJid, ds);
    }

    @Override
    public void bindData(Message msg, boolean showTime) {
        super.bindData(msg, showTime);
        MessageBody.ReceivedInstruct content = MessageBody.parseReceivedInstruct(msg.msgBody);
        MessageBody.CntCarReceivePk.parse(content.cntString);
    }

    @Override
    protected boolean onInstructButtonClick(Message msg, MessageBody.ReceivedInstruct cnt,
                                            MessageBody.CommonButton btn) {
        // A switch on a null String throws NullPointerException, so a null instruct returns false
        // first.
        if (btn.instruct == null) {
            return false;
        }

        switch (btn.instruct) {
            case "10020151": {
                PeldenoStatsCommonAgent.onEvent(mContext, "030802");
                MessageBody.CntCarReceivePk cntCarReceivePk = MessageBody
                        .CntCarReceivePk.parse(cnt.cntString);
                // Pairs the parsed payload with the message so the handler has both the PK data
                // and its source message.
                PkInfo<MessageBody.CntCarReceivePk> pkInfo = new PkInfo(cntCarReceivePk, msg);
                PkRankHandler.getInstance(mContext).takePartInPk(pkInfo);
                return true;
            }
        }
        return false;
    }
}
