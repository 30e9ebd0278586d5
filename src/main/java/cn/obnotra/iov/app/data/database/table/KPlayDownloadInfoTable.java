/*
 * Persists downloaded audio entries and maps them to and from KPlayDownloadInfo objects.
 * createTable declares one row per unique audio_id, the builder turns setter calls into column
 * values, and restore reads a cursor row back into the object. The column strings in all three
 * places have to match, including two whose names differ from the object's fields.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.KPlayDownloadInfo;
import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class KPlayDownloadInfoTable {
    public static final String TABLE_NAME = "kplay_download_info";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        // No if-not-exists clause, so this fails when the table is already present; audio_id is
        // the only required column besides the key and must be unique.
        sql.append("create table " + TABLE_NAME);
        sql.append("(_id Integer primary key autoincrement");
        sql.append(", channel_id text");
        sql.append(", audio_set_id text");
        sql.append(", audio_set_name text");
        sql.append(", audio_id text not null unique");
        sql.append(", audio_name text");
        sql.append(", audio_url text");
        sql.append(", audio_path text");
        sql.append(", type text");
        // download_time and file_size are text columns, so they hold whatever string the caller
        // supplied rather than a number; position is the only integer column besides _id.
        sql.append(", download_time text");
        sql.append(", position integer");
        sql.append(", status text");
        sql.append(", audio_icon_url text");
        sql.append(", file_size text");
        sql.append(");");
        db.execSQL(sql.toString());
    }

    /**
     * Copies the cursor's current row into obj, so the cursor must already be on a row. A null
     * cursor returns without changes, and a column not in the projection keeps its field's current
     * value.
     */
    public static void restore(Cursor cursor, KPlayDownloadInfo obj) {

        if (cursor == null) {
            return;
        }

        int index;

        index = cursor.getColumnIndex("_id");
        if (index >= 0) {
            obj.setId(cursor.getLong(index));
        }

        index = cursor.getColumnIndex("channel_id");
        if (index >= 0) {
            obj.channelId = cursor.getString(index);
        }

        index = cursor.getColumnIndex("audio_set_id");
        if (index >= 0) {
            obj.audioSetId = cursor.getString(index);
        }

        index = cursor.getColumnIndex("audio_set_name");
        if (index >= 0) {
            obj.audioSetName = cursor.getString(index);
        }

        index = cursor.getColumnIndex("audio_id");
        if (index >= 0) {
            obj.audioId = cursor.getString(index);
        }

        index = cursor.getColumnIndex("audio_name");
        if (index >= 0) {
            obj.audioName = cursor.getString(index);
        }

        index = cursor.getColumnIndex("audio_url");
        if (index >= 0) {
            obj.audioUrl = cursor.getString(index);
        }

        index = cursor.getColumnIndex("audio_path");
        if (index >= 0) {
            obj.audioPath = cursor.getString(index);
        }

        // The type column feeds audioType, not a field named type.
        index = cursor.getColumnIndex("type");
        if (index >= 0) {
            obj.audioType = cursor.getString(index);
        }

        index = cursor.getColumnIndex("download_time");
        if (index >= 0) {
            obj.downloadTime = cursor.getString(index);
        }

        index = cursor.getColumnIndex("position");
        if (index >= 0) {
            // position is read with getInt to match its integer column; every other non-key column
            // is read as a string.
            obj.position = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("status");
        if (index >= 0) {
            obj.status = cursor.getString(index);
        }

        index = cursor.getColumnIndex("audio_icon_url");
        if (index >= 0) {
            obj.audioIconUrl = cursor.getString(index);
        }

        index = cursor.getColumnIndex("file_size");
        if (index >= 0) {
            // file_size is read into fileSizeStr as a string, mirroring putFileSize.
            obj.fileSizeStr = cursor.getString(index);
        }
    }


    /**
     * Builder for this table's columns; the ContentValues constructor passes existing values to
     * the base class, and a repeated put on one column keeps the last value.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder() {
        }

        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        public ContentValuesBuilder putChannelId(String channelId) {
            mValues.put("channel_id", channelId);
            return this;
        }

        public ContentValuesBuilder putAudioSetId(String audioSetId) {
            mValues.put("audio_set_id", audioSetId);
            return this;
        }

        public ContentValuesBuilder putAudioSetName(String audioSetName) {
            mValues.put("audio_set_name", audioSetName);
            return this;
        }

        /**
         * Sets the unique, required audio_id; an insert without it is rejected, and a second
         * insert with the same id fails.
         */
        public ContentValuesBuilder putAudioId(String audioId) {
            mValues.put("audio_id", audioId);
            return this;
        }

        public ContentValuesBuilder putAudioName(String audioName) {
            mValues.put("audio_name", audioName);
            return this;
        }

        public ContentValuesBuilder putAudioUrl(String audioUrl) {
            mValues.put("audio_url", audioUrl);
            return this;
        }

        public ContentValuesBuilder putAudioPath(String audioPath) {
            mValues.put("audio_path", audioPath);
            return this;
        }

        /**
         * Writes the type column that restore reads into audioType.
         */
        public ContentValuesBuilder putAudioType(String type) {
            mValues.put("type", type);
            return this;
        }

        public ContentValuesBuilder putDownloadTime(String downloadTime) {
            mValues.put("download_time", downloadTime);
            return this;
        }

        public ContentValuesBuilder putPosition(int position) {
            mValues.put("position", position);
            return this;
        }

        public ContentValuesBuilder putStatus(String status) {
            mValues.put("status", status);
            return this;
        }

        public ContentValuesBuilder putAudioIconUrl(String audioIconUrl) {
            mValues.put("audio_icon_url", audioIconUrl);
            return this;
        }

        public ContentValuesBuilder putFileSize(String fileSizeStr) {
            mValues.put("file_size", fileSizeStr);
            return this;
        }
    }

}
