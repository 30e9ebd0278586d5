/*
 * Singleton façade over DbHelperPopupMsg for one user id's popup messages: it forwards lookups,
 * builds the unread list with unparsable bodies filtered out and marked read, and keeps one
 * in-memory popup tag that callers set, read and clear.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.data.database.DbHelperPopupMsg;
import cn.obnotra.iov.app.messages.factory.PopupMsgBody;

import java.util.ArrayList;

public class PopupMsgData {

    /**
     * Created lazily under the class lock in getInstance and bound to the application context.
     */
    private static volatile PopupMsgData sInstance;
    private final Context mContext;
    /**
     * Plain field with no locking; null means no tag is set.
     */
    private String popupTag = null;

    public static synchronized PopupMsgData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PopupMsgData(context.getApplicationContext());
        }
        return sInstance;
    }

    private PopupMsgData(Context context) {
        mContext = context;
    }

    public PopupMsg getMessage(String uid, String msgId) {
        return DbHelperPopupMsg.getMessage(uid, msgId);
    }

    public ArrayList<PopupMsg> getUnreadMsgList(String uid) {
        ArrayList<PopupMsg> list = DbHelperPopupMsg.getUnreadMsgList(uid);
        // 无法解析的消息标记为已读并从列表中移除
        for (int i = 0; i < list.size(); i++) {
            PopupMsg aList = list.get(i);
            PopupMsgBody.CardMsg msgBody = PopupMsgBody.jsonToData(aList.msgBody);
            if (null == msgBody) {
                DbHelperPopupMsg.setMessageRead(uid, aList.msgId);
                // Removing at i shifts later items left, so i is stepped back to revisit the
                // index; e.g. dropping index 2 of 5 makes the old index 3 the new 2.
                list.remove(i);
                i--;
            }
        }
        return list;
    }

    public boolean hasUnreadPopupMsg(String uid) {
        // Reuses the filtered list, so this check also marks unparsable unread messages as read.
        ArrayList<PopupMsg> list = getUnreadMsgList(uid);
        if (list == null || list.size() == 0) {
            return false;
        }
        return true;
    }

    public void setPopupTag(String tag) {
        popupTag = tag;
    }

    public void clearPopupTag() {
        popupTag = null;
    }

    public String getPopupTag() {
        return popupTag;
    }
}
