/*
 * Singleton pass-through to DbHelperPublicHelperMessage for a user id's public helper messages,
 * plus one in-memory filter that picks image messages out of a paged message list.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperPublicHelperMessage;

import java.util.ArrayList;
import java.util.Map;

public final class PublicHelperMessageData {
    private static final String TAG = "PublicHelperMessageData";

    private static volatile PublicHelperMessageData sInstance;
    private final Context mContext;

    public static synchronized PublicHelperMessageData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PublicHelperMessageData(context.getApplicationContext());
        }
        return sInstance;
    }

    private PublicHelperMessageData(Context context) {
        mContext = context;
    }

    public ArrayList<Message> getMessageList(String uid, String lowOrderMsgId) {
        return DbHelperPublicHelperMessage.getMessageList(uid, lowOrderMsgId);
    }

    /**
     * This overload takes an openId and uses the helper's picture query, while the other overload
     * filters in memory.
     */
    public Map<String, Object> getImageMessageList(String uid, String openId, String lastMid) {
        return DbHelperPublicHelperMessage.getPicMessageList(uid, openId, lastMid);
    }

    public ArrayList<Message> getImageMessageList(String uid, String lastMid) {
        final ArrayList<Message> imageList = new ArrayList<>();
        // Scans only the page returned for lastMid, so the result holds that page's image
        // messages, not the whole history; msgType "3" is the sole match and null entries are
        // skipped.
        final ArrayList<Message> messages = getMessageList(uid, lastMid);
        for (Message msg : messages) {
            if (msg != null && "3".equals(msg.msgType)) {
                imageList.add(msg);
            }
        }
        return imageList;
    }

    public Message getMessage(String uid, String messageId) {
        return DbHelperPublicHelperMessage.getMessage(uid, messageId);
    }

}
