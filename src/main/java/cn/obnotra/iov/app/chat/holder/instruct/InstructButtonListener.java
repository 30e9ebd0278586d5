/*
 * Callbacks for the buttons on a received instruct card. Each call passes the message, its parsed
 * instruct and the button involved, for a tap or a long press.
 */
package cn.obnotra.iov.app.chat.holder.instruct;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;

/**
 * Taps on the buttons of a received instruct card.
 */
public interface InstructButtonListener {
    void onInstructButtonClick(Message msg, MessageBody.ReceivedInstruct instruct, MessageBody.CommonButton button);

    boolean onInstructButtonLongClick(Message msg, MessageBody.ReceivedInstruct instruct, MessageBody.CommonButton button);
}
