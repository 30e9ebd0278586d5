/*
 * Defines the table that holds add-friend messages and a builder that fills ContentValues for it,
 * with columns for the message, its read and validation state, and the sender. The public
 * createTable passes TABLE_NAME to a private overload that takes the table name as a parameter.
 * The builder methods drop the "put" prefix used elsewhere, and two of them write to columns whose
 * names differ from the method name.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class AddFriendsMsgTable {

    public static final String TABLE_NAME = "add_friends_msg";

    public static void createTable(SQLiteDatabase db) {
        // This public entry point passes TABLE_NAME, so this call always creates the table named
        // add_friends_msg.
        createTable(db, TABLE_NAME);
    }

    /**
     * msg_id is unique and not null and msg_type is not null, so an insert must set both through
     * msgId and msgType or the constraint rejects it. Read status and unread count are stored as
     * text, not integers, and the send time is stored as an integer.
     */
    private static void createTable(SQLiteDatabase db, String tableName) {
        db.execSQL(new StringBuilder()
                .append("create table ").append(tableName)
                .append(" (_id integer primary key autoincrement,")
                .append(" msg_id text not null unique,")
                .append(" msg_type text not null,")
                .append(" msg_body text,")
                .append(" msg_read_status text,")
                .append(" unread_need_count text,")
                .append(" msg_send_time integer,")
                .append(" friend_validation_msg_status text,")
                .append(" sender_id text,")
                .append(" sender_type text,")
                .append(" sender_name text,")
                .append(" sender_nickname text,")
                .append(" sender_remark text,")
                .append(" sender_avatar_path text);")
                .toString());
    }


    /**
     * The methods have no "put" prefix, but each still writes one column into mValues and returns
     * this for chaining.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder msgId(String msgId) {
            mValues.put("msg_id", msgId);
            return this;
        }

        public ContentValuesBuilder msgType(String msgType) {
            mValues.put("msg_type", msgType);
            return this;
        }

        public ContentValuesBuilder msgBody(String msgBody) {
            mValues.put("msg_body", msgBody);
            return this;
        }

        public ContentValuesBuilder msgReadStatus(String msgReadStatus) {
            mValues.put("msg_read_status", msgReadStatus);
            return this;
        }

        public ContentValuesBuilder unreadNeedCount(String unreadNeedCount) {
            mValues.put("unread_need_count", unreadNeedCount);
            return this;
        }

        /**
         * The parameter is called inviteTime, but the long goes into the integer column
         * msg_send_time.
         */
        public ContentValuesBuilder msgSendTime(long inviteTime) {
            mValues.put("msg_send_time", inviteTime);
            return this;
        }

        /**
         * The method name says addFriendsMsgStatus, but the value is written to the column
         * friend_validation_msg_status.
         */
        public ContentValuesBuilder addFriendsMsgStatus(String addFriendsMsgStatus) {
            mValues.put("friend_validation_msg_status", addFriendsMsgStatus);
            return this;
        }

        public ContentValuesBuilder senderId(String senderId) {
            mValues.put("sender_id", senderId);
            return this;
        }

        public ContentValuesBuilder senderType(String senderType) {
            mValues.put("sender_type", senderType);
            return this;
        }

        public ContentValuesBuilder senderName(String senderName) {
            mValues.put("sender_name", senderName);
            return this;
        }

        public ContentValuesBuilder senderNickname(String senderNickname) {
            mValues.put("sender_nickname", senderNickname);
            return this;
        }

        public ContentValuesBuilder senderRemark(String senderRemark) {
            mValues.put("sender_remark", senderRemark);
            return this;
        }

        public ContentValuesBuilder senderAvatarPath(String senderAvatarPath) {
            mValues.put("sender_avatar_path", senderAvatarPath);
            return this;
        }

    }

}
