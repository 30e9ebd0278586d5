/*
 * Turns a received PK card into the reply the user can send. The constructor reads either a PK
 * result body or a PK launch body and keeps the car to show, the batch and id, and the instruct
 * code to answer with. The group id and type come from the card's message, so the reply goes back
 * to the same chat. getSendText builds the reply text, and getMessage wraps that text in an
 * outgoing instruct message.
 */
package cn.obnotra.iov.app.chat;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.cstonline.peldeno3.R;

/**
 * A PK card the user answers: a launched PK (join, instruct 10020151) or a PK result (challenge the
 * winner, instruct 10020154). Holds the winner's car and the chat to answer in.
 */
public class PkInfo<T> {

    public final String winnerCid;
    public final String winnerCarName;
    public final String groupId;
    private final String mGroupType;
    private final String mInstruct;
    private final String mPkBatch;
    private final String mPkId;

    /**
     * cnt must be one of the two body types: any type other than CntCarReceivePkResult is cast to
     * CntCarReceivePk.
     */
    public PkInfo(T cnt, Message msg) {
        groupId = msg.groupId;
        mGroupType = msg.groupType;
        if (cnt instanceof MessageBody.CntCarReceivePkResult) {
            MessageBody.CntCarReceivePkResult result = (MessageBody.CntCarReceivePkResult) cnt;
            // winner 2 names the defier; otherwise the champion won
            MessageBody.CntCarReceivePkResult.Actor winner = result.winner == 2 ? result.defier : result.champion;
            // If the chosen actor is missing, the result's own cid stands in and the car name is
            // empty rather than null.
            winnerCid = winner != null ? winner.cid : result.cid;
            winnerCarName = winner != null ? winner.carname : "";
            mInstruct = "10020154";
            mPkBatch = result.pkbatch;
            mPkId = result.pkid;
        } else {
            MessageBody.CntCarReceivePk launch = (MessageBody.CntCarReceivePk) cnt;
            winnerCid = launch.cid;
            winnerCarName = launch.car;
            mInstruct = "10020151";
            mPkBatch = launch.pkbatch;
            // A launch card carries no PK id, so null is passed on to createInstructChallengePk.
            mPkId = null;
        }
    }

    /**
     * Reads no fields. Both names are filled into the string resource, and this parameter hides
     * the field of the same name.
     */
    public String getSendText(String myCarName, String winnerCarName) {
        return AppHelper.getInstance().getString(R.string.msg_str_pk_challenge, myCarName, winnerCarName);
    }

    /**
     * Uses the instruct, batch and id chosen in the constructor, so the same call answers both
     * kinds of card.
     */
    public Message getMessage(String userId, String text, String carId) {
        return new OutgoingMessageFactory(userId, groupId, mGroupType)
                .createInstructChallengePk(text, carId, mPkBatch, mPkId, mInstruct);
    }
}
