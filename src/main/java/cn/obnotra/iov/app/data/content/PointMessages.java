/*
 * Holds one process-wide list of popup HTML messages behind a lazily created singleton. Callers
 * replace the whole list with setPopupMessageList and drop single entries by message id with
 * removePopupListById. Both of these, and the getter, synchronize on the instance. The getter
 * hands out the live list itself, not a copy.
 */
package cn.obnotra.iov.app.data.content;

import android.content.Context;
import android.text.TextUtils;

import cn.obnotra.iov.app.messages.factory.PopupMsgBody;

import java.util.ArrayList;
import java.util.List;

public class PointMessages {
    private static PointMessages mInstance;
    private List<PopupMsgBody.HtmlMsg> popupMessageList;

    private PointMessages() {
        popupMessageList = new ArrayList<>();
    }

    /**
     * The Context argument is not used; the first call creates the instance and every later call
     * returns that same instance.
     */
    public static PointMessages getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PointMessages();
        }
        return mInstance;
    }

    public synchronized List<PopupMsgBody.HtmlMsg> getPopupMessageList() {
        return popupMessageList;
    }

    public synchronized void setPopupMessageList(List<PopupMsgBody.HtmlMsg> messageList) {
        popupMessageList.clear();
        popupMessageList.addAll(messageList);
    }

    /**
     * Removes only the first entry whose msgId equals the given id; an empty or null id changes
     * nothing.
     */
    public synchronized void removePopupListById(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        for (PopupMsgBody.HtmlMsg item : popupMessageList) {
            if (item != null && msgId.equals(item.msgId)) {
                popupMessageList.remove(item);
                // Leaving the for-each loop right after remove is what avoids a
                // ConcurrentModificationException on the iterator's next step.
                break;
            }
        }
    }
}
