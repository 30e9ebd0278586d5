/*
 * Stores public account records that each carry a merchant_id. createTable builds the schema with
 * String.format. ContentValuesBuilder fills the columns with chained setters, each putting one
 * value into the inherited mValues and returning the builder. The builder can also start from an
 * existing ContentValues passed to the base class, so a caller can extend values it already has.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

/**
 * 公众号信息
 */
public final class PublicInfoTable {

    public static final String TABLE_NAME = "public_info";

    public static void createTable(SQLiteDatabase db) {
        // The positional specifiers %1$s to %13$s take the thirteen arguments in order: the table
        // name, then _id, then the eleven data columns. Adding a column means adding both a
        // placeholder and an argument at the same position. Because of if not exists, a repeated
        // call does nothing when the table is present.
        String sql = String.format("create table if not exists %1$s (" +
                        "%2$s integer primary key autoincrement, " +
                        "%3$s text not null, " +//merchant_id
                        "%4$s text, " +//merchant_name
                        "%5$s text, " +//merchant_logo
                        "%6$s text, " +//public_num
                        "%7$s text, " +//public_name
                        "%8$s text, " +//public_type
                        "%9$s text, " +//follow_status
                        "%10$s text, " +//merchant_service_data
                        "%11$s text, " +//merchant_tag_data
                        "%12$s text, " +//chat_group_id
                        "%13$s text" +//data_load_status
                        ");",
                TABLE_NAME,
                "_id",
                "merchant_id",
                "merchant_name",
                "merchant_logo",
                "public_num",
                "public_name",
                "public_type",
                "follow_status",
                "merchant_service_data",
                "merchant_tag_data",
                "chat_group_id",
                "data_load_status");
        db.execSQL(sql);
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder() {
        }

        /**
         * Passes an existing ContentValues to the base class so the chained setters build on it.
         */
        public ContentValuesBuilder(ContentValues cv) {
            super(cv);
        }

        public ContentValuesBuilder merchantId(String merchantId) {
            // merchant_id is the only not-null data column, so an insert must include it. It is
            // not unique, so the schema alone allows duplicates.
            mValues.put("merchant_id", merchantId);
            return this;
        }

        public ContentValuesBuilder merchantName(String merchantName) {
            mValues.put("merchant_name", merchantName);
            return this;
        }

        public ContentValuesBuilder merchantLogo(String merchantLogo) {
            mValues.put("merchant_logo", merchantLogo);
            return this;
        }

        public ContentValuesBuilder publicNum(String publicNum) {
            mValues.put("public_num", publicNum);
            return this;
        }

        public ContentValuesBuilder publicName(String publicName) {
            mValues.put("public_name", publicName);
            return this;
        }

        public ContentValuesBuilder publicType(String publicType) {
            mValues.put("public_type", publicType);
            return this;
        }

        public ContentValuesBuilder followStatus(String followStatus) {
            mValues.put("follow_status", followStatus);
            return this;
        }

        /**
         * Named serviceData but writes merchant_service_data; tagData below likewise writes
         * merchant_tag_data.
         */
        public ContentValuesBuilder serviceData(String serviceData) {
            mValues.put("merchant_service_data", serviceData);
            return this;
        }

        public ContentValuesBuilder tagData(String tagData) {
            mValues.put("merchant_tag_data", tagData);
            return this;
        }

        public ContentValuesBuilder chatGroupId(String chatGroupId) {
            mValues.put("chat_group_id", chatGroupId);
            return this;
        }

        public ContentValuesBuilder dataLoadStatus(String dataLoadStatus) {
            mValues.put("data_load_status", dataLoadStatus);
            return this;
        }
    }
}
