/*
 * Defines the schema of the chat message store and a fluent builder for its row values. The
 * private createTable(db, name) builds one DDL statement. The two public entry points run it under
 * the names message and public_helper_message, so both tables get identical columns. Each
 * ContentValuesBuilder setter puts one column value into the inherited mValues and returns the
 * builder, so a caller chains setters before an insert or update. The builder covers only some of
 * the table's columns.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class MessageTable {

    /**
     * Table name used by createTable(db). ContentValuesBuilder does not refer to either table
     * name, so the same values fit both tables.
     */
    public static final String TABLE_NAME = "message";

    public static final String TABLE_NAME_FOR_PUBLIC_HELPER = "public_helper_message";

    /**
     * Uses a plain create table without if not exists, so calling it again on a database that
     * already has the table makes execSQL throw SQLException.
     */
    public static void createTable(SQLiteDatabase db) {
        createTable(db, TABLE_NAME);
    }

    /**
     * Only msg_id, msg_type and msg_local_type are declared not null, so an insert with these
     * values must call all three setters or SQLite rejects the row. friend_validation_msg_status
     * and the four notify_msg_* columns have no setter here, so they stay null in rows built only
     * from this builder.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder msgId(String msgId) {
            // msg_id is unique in the schema, so inserting a second row with the same id breaks
            // the constraint.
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

        public ContentValuesBuilder msgExtraStatus(String msgExtraStatus) {
            mValues.put("msg_extra_status", msgExtraStatus);
            return this;
        }

        public ContentValuesBuilder msgExtraLocalUri(String msgExtraLocalUri) {
            mValues.put("msg_extra_local_uri", msgExtraLocalUri);
            return this;
        }

        public ContentValuesBuilder msgSource(String msgSource) {
            mValues.put("msg_source", msgSource);
            return this;
        }

        public ContentValuesBuilder msgReadStatus(String msgReadStatus) {
            mValues.put("msg_read_status", msgReadStatus);
            return this;
        }

        /**
         * unread_need_count is a text column, so the count is passed as a String rather than a
         * number.
         */
        public ContentValuesBuilder unreadNeedCount(String unreadNeedCount) {
            mValues.put("unread_need_count", unreadNeedCount);
            return this;
        }

        public ContentValuesBuilder msgSendStatus(String msgSendStatus) {
            mValues.put("msg_send_status", msgSendStatus);
            return this;
        }

        /**
         * This is the only long setter in this builder, matching the integer msg_send_time column.
         */
        public ContentValuesBuilder msgSendTime(long msgSendTime) {
            mValues.put("msg_send_time", msgSendTime);
            return this;
        }


        public ContentValuesBuilder groupId(String groupId) {
            mValues.put("group_id", groupId);
            return this;
        }

        public ContentValuesBuilder groupType(String groupType) {
            mValues.put("group_type", groupType);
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

        public ContentValuesBuilder senderGroupCard(String senderGroupCard) {
            mValues.put("sender_group_card", senderGroupCard);
            return this;
        }

        public ContentValuesBuilder senderAvatarPath(String senderAvatarPath) {
            mValues.put("sender_avatar_path", senderAvatarPath);
            return this;
        }

        public ContentValuesBuilder carDeviceType(String carDeviceType) {
            mValues.put("car_device_type", carDeviceType);
            return this;
        }

        public ContentValuesBuilder msgLocalStatus(String msgLocalStatus) {
            mValues.put("msg_local_status", msgLocalStatus);
            return this;
        }

        public ContentValuesBuilder msgLocalType(String msgLocalType) {
            mValues.put("msg_local_type", msgLocalType);
            return this;
        }

        /**
         * is_playable is a text column, so the flag is passed as a String.
         */
        public ContentValuesBuilder isPlayable(String isPlayable) {
            mValues.put("is_playable", isPlayable);
            return this;
        }

    }

    /**
     * Builds the DDL by concatenation. tableName is appended unquoted, so it must be a valid
     * SQLite identifier such as the two constants. _id is autoincrement, so SQLite never reuses
     * the id of a deleted row.
     */
    private static void createTable(SQLiteDatabase db, String tableName) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append(tableName).append(" (")
                .append("_id").append(" integer primary key autoincrement, ")
                .append("msg_id").append(" text not null unique, ")
                .append("msg_type").append(" text not null, ")
                .append("msg_body").append(" text, ")
                .append("msg_extra_status").append(" text, ")
                .append("msg_extra_local_uri").append(" text, ")
                .append("msg_source").append(" text, ")
                .append("msg_read_status").append(" text, ")
                .append("unread_need_count").append(" text, ")
                .append("msg_send_status").append(" text, ")
                .append("msg_send_time").append(" integer, ")
                .append("friend_validation_msg_status").append(" text, ")
                .append("group_id").append(" text, ")
                .append("group_type").append(" text, ")
                .append("sender_id").append(" text, ")
                .append("sender_type").append(" text, ")
                .append("sender_name").append(" text, ")
                .append("sender_nickname").append(" text, ")
                .append("sender_remark").append(" text, ")
                .append("sender_group_card").append(" text, ")
                .append("sender_avatar_path").append(" text, ")
                .append("car_device_type").append(" text, ")
                .append("msg_local_status").append(" text, ")
                .append("msg_local_type").append(" text not null,")
                .append("notify_msg_business_id").append(" text, ")
                .append("notify_msg_summary").append(" text, ")
                .append("notify_msg_handle_status").append(" text, ")
                .append("notify_msg_prompt_status").append(" integer, ")
                .append("is_playable").append(" text ")
                .append(");");
        db.execSQL(sb.toString());
    }

    /**
     * Creates the same schema as createTable(db) under public_helper_message. It also fails if
     * that table already exists.
     */
    public static void createTableForPublicHelper(SQLiteDatabase db) {
        createTable(db, TABLE_NAME_FOR_PUBLIC_HELPER);
    }
}
