/*
 * A message action titled with the delete string. It removes one message for the current user
 * through AppHelper's controllers, picking the controller from the message type, and shows a
 * success toast only when the controller returns true.
 */
package cn.obnotra.iov.app.event;

import android.content.Context;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.util.NotifyTypeConvertUtil;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

public class DeleteClickEvent extends ClickEvent {

    @Override
    public String getTitle() {
        return PeldenoApplication.getInstance().getString(R.string.delete);
    }

    @Override
    public void click(Context context, Message message) {
        final AppHelper helper = AppHelper.getInstance();
        // Types recognised as notifications are deleted by type and message id. Any other message
        // is treated as a group message and deleted by group id and message id.
        if (NotifyTypeConvertUtil.isContainsNotifyType(message.msgType)) {
            boolean delete = helper.getNotifyMessageController()
                    .deleteMessage(helper.getUserId(), message.msgType, message.msgId);
            // A false result stays silent, with no error toast.
            if (delete) {
                ToastUtils.showSuccess(context, PeldenoApplication.getInstance().getString(R.string.already_delete));
            }
        } else {
            boolean delete = helper.getMessageController()
                    .deleteGroupMessage(helper.getUserId(), message.groupId, message.msgId);
            if (delete) {
                ToastUtils.showSuccess(context, PeldenoApplication.getInstance().getString(R.string.already_delete));
            }
        }
    }

}
