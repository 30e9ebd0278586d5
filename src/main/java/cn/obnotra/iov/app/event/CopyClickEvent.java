/*
 * A message action titled with the copy string. For text message types it places the message's
 * text on the system clipboard, then shows a success toast.
 */
package cn.obnotra.iov.app.event;

import android.content.Context;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

public class CopyClickEvent extends ClickEvent {

    @Override
    public String getTitle() {
        return PeldenoApplication.getInstance().getString(R.string.copy);
    }

    @Override
    public void click(Context context, Message message) {
        // only text messages carry copyable text
        if ("1".equals(message.msgType) ||
                "-10000".equals(message.msgType)) {
            // Parses the stored body as a text payload and hands its txt field to the clipboard
            // helper.
            MessageBody.Text tmb = MessageBody.parseTextMsgBody(message.msgBody);
            MyTextUtils.setClipboard(context, tmb.txt);
        }
        // Runs after the type check, so the toast appears for every message type.
        ToastUtils.showSuccess(context, PeldenoApplication.getInstance().getString(R.string.already_copy));
    }

}
