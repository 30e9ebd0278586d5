/*
 * Singleton over DbHelperMessage for reading a user's group chat messages, single messages and the
 * last received message. Most calls forward directly. getGroupImageMessageList instead loads the
 * whole group list and filters it in memory. getInstance builds the instance once from the
 * application context.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;

import java.util.ArrayList;
import java.util.Map;

public final class MessageData {
    private static final String TAG = "MessageData";

    private final Context mContext;

    public int getDividingMsgId(String userId, String groupId) {
        return DbHelperMessage.getDividingMsgId(userId, groupId);
    }

    public ArrayList<Message> getGroupMessageList(String userId, String groupId) {
            return DbHelperMessage.getGroupMessageList(userId, groupId);
    }

    /**
     * Overload that also passes favoritedId to DbHelperMessage; the two-argument form passes none.
     */
    public ArrayList<Message> getGroupMessageList(String userId, String groupId, long favoritedId) {
        return DbHelperMessage.getGroupMessageList(userId, groupId, favoritedId);
    }

    public Map<String, Object> getGroupImageMessages(String userId, String groupId, String msgId) {
        return DbHelperMessage.getGroupImageMessageList(userId, groupId, msgId);
    }

    public ArrayList<Message> getGroupImageMessageList(String userId, String groupId) {
        ArrayList<Message> imageList = new ArrayList<>();
        // Keeps list order and skips null entries. Each call reads the full group list, so its
        // cost grows with the group's message count, not with the number of images.
        for (Message item : getGroupMessageList(userId, groupId)) {
            // message type "3" is an image
            if (item != null && "3".equals(item.msgType)) {
                imageList.add(item);
            }
        }
        return imageList;
    }

    public Message getMessage(String userId, String msgId) {
        return DbHelperMessage.getMessage(userId, msgId);
    }

    public Message getLastReceiverMessage(String userId, String groupId) {
        return DbHelperMessage.getLastReceiverMessage(userId, groupId);
    }

    private static volatile MessageData sInstance;

    private MessageData(Context context) {
        mContext = context;
    }

    public static synchronized MessageData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MessageData(context.getApplicationContext());
        }
        return sInstance;
    }

}
