/*
 * Defines the car_info table, which holds one row per car with identity, owner, insurance, device
 * and display details. The CREATE statement names some columns as literal strings and others
 * through CarInfoTableColumns. Its builder writes every column through those constants. A literal
 * in the CREATE statement must therefore equal the matching constant: the literal "plate_num" must
 * match PLATE_NUM, which has the same value. If the two drift apart, inserts fail with an unknown
 * column.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class CarInfoTable {

    public static final String TABLE_NAME = "car_info";

    /**
     * Without "if not exists" this throws if car_info already exists. car_id is unique and not
     * null, so each car has at most one row and an insert must include carId.
     */
    public static void createTable(SQLiteDatabase db) {
        // The literal names from car_id through car_device_bind_status must stay equal to the
        // constants the builder writes with. car_add_time, car_verify_status and the two fill
        // flags are integers. Dates such as register_time and first_insurance_time are stored as
        // text.
        db.execSQL(new StringBuilder()
                .append("create table ").append(TABLE_NAME)
                .append(" (_id integer primary key autoincrement,")
                .append(" car_id text not null unique,")
                .append(" owner_id text,")
                .append(CarInfoTableColumns.CAR_GROUP_ID).append(" text,")
                .append(" plate_num text,")
                .append(" engine_num text,")
                .append(" vin text,")
                .append(" vfn text,")
                .append(" nickname text,")
                .append(" owner_nickname text,")
                .append(" avatar_path text,")
                .append(" register_time text,")
                .append(" insurer_name text,")
                .append(" first_insurance_time text,")
                .append(" gas_no text,")
                .append(" model_string text,")
                .append(" model_id text,")
                .append(" customer_num text,")
                .append(" car_device_bind_status text,")
                .append(CarInfoTableColumns.CAR_DEVICE_CODE).append(" text,")
                .append(CarInfoTableColumns.BREAK_RULE_PROVINCE_NAME).append(" text,")
                .append(CarInfoTableColumns.BREAK_RULE_CITY_NAME).append(" text,")
                .append(CarInfoTableColumns.SERVICE_ORG_ID).append(" text,")
                .append(CarInfoTableColumns.CAR_DEVICE_TYPE).append(" text,")
                .append(CarInfoTableColumns.SOS_TEL_NUM).append(" text,")
                .append(CarInfoTableColumns.APPEARANCE_IMAGE_URL).append(" text,")
                .append(CarInfoTableColumns.CAR_DEVICE_ONLINE_STATUS).append(" text,")
                .append(CarInfoTableColumns.CAR_DISPLACEMENT).append(" text,")
                .append(CarInfoTableColumns.CAR_TYPE_NAME).append(" text,")
                .append(CarInfoTableColumns.CAR_MODEL_NAME).append(" text,")
                .append(CarInfoTableColumns.CAR_ADD_TIME).append(" integer,")
                .append(CarInfoTableColumns.CAR_BRAND_PATH).append(" text,")
                .append(CarInfoTableColumns.CAR_VERIFY_STATUS).append(" integer,")
                .append(CarInfoTableColumns.TYPE_ID).append(" text,")
                .append(CarInfoTableColumns.CAR_INSURANCE_FILL).append(" integer,")
                .append(CarInfoTableColumns.CAR_MAINTAIN_FILL).append(" integer);")
                .toString());
    }

    /**
     * Each method writes one column through a CarInfoTableColumns constant and returns this for
     * chaining. The order of the calls does not matter, because values are matched to columns by
     * name, not by position.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        /**
         * Starts from whatever ContentValues the base class creates itself.
         */
        public ContentValuesBuilder() {
            // Empty constructor.
        }

        /**
         * Hands an existing ContentValues to the base class instead of starting from an empty set,
         * so the calls that follow add to or replace its keys.
         */
        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        /**
         * car_id is the unique, not-null key of car_info, so an insert without it fails the
         * not-null constraint.
         */
        public ContentValuesBuilder carId(String carId) {
            mValues.put(CarInfoTableColumns.CAR_ID, carId);
            return this;
        }

        public ContentValuesBuilder ownerId(String ownerId) {
            mValues.put(CarInfoTableColumns.OWNER_ID, ownerId);
            return this;
        }

        public ContentValuesBuilder plateNum(String plateNum) {
            mValues.put(CarInfoTableColumns.PLATE_NUM, plateNum);
            return this;
        }

        public ContentValuesBuilder engineNum(String engineNum) {
            mValues.put(CarInfoTableColumns.ENGINE_NUM, engineNum);
            return this;
        }

        public ContentValuesBuilder vin(String vin) {
            mValues.put(CarInfoTableColumns.VIN, vin);
            return this;
        }

        public ContentValuesBuilder vfn(String vfn) {
            mValues.put(CarInfoTableColumns.VFN, vfn);
            return this;
        }

        public ContentValuesBuilder nickname(String nickname) {
            mValues.put(CarInfoTableColumns.NICKNAME, nickname);
            return this;
        }

        public ContentValuesBuilder ownerNickname(String ownerNickname) {
            mValues.put(CarInfoTableColumns.OWNER_NICKNAME, ownerNickname);
            return this;
        }

        public ContentValuesBuilder avatarPath(String avatarPath) {
            mValues.put(CarInfoTableColumns.AVATAR_PATH, avatarPath);
            return this;
        }

        /**
         * The registration time is passed and stored as a String, matching the text column.
         */
        public ContentValuesBuilder registerTime(String registerTime) {
            mValues.put(CarInfoTableColumns.REGISTER_TIME, registerTime);
            return this;
        }

        public ContentValuesBuilder insurerName(String insurerName) {
            mValues.put(CarInfoTableColumns.INSURER_NAME, insurerName);
            return this;
        }

        public ContentValuesBuilder firstInsuranceTime(String firstInsuranceTime) {
            mValues.put(CarInfoTableColumns.FIRST_INSURANCE_TIME, firstInsuranceTime);
            return this;
        }

        public ContentValuesBuilder gasNo(String gasNo) {
            mValues.put(CarInfoTableColumns.GAS_NO, gasNo);
            return this;
        }

        public ContentValuesBuilder modelString(String modelString) {
            mValues.put(CarInfoTableColumns.MODEL_STRING, modelString);
            return this;
        }

        public ContentValuesBuilder modelId(String modelId) {
            mValues.put(CarInfoTableColumns.MODEL_ID, modelId);
            return this;
        }

        public ContentValuesBuilder typeId(String typeId) {
            mValues.put(CarInfoTableColumns.TYPE_ID, typeId);
            return this;
        }

        /**
         * The bind status is a String stored in a text column, not an integer flag.
         */
        public ContentValuesBuilder carDeviceBindStatus(String bindStatus) {
            mValues.put(CarInfoTableColumns.CAR_DEVICE_BIND_STATUS, bindStatus);
            return this;
        }

        public ContentValuesBuilder carDeviceOnlineStatus(String carOnlineStatus) {
            mValues.put(CarInfoTableColumns.CAR_DEVICE_ONLINE_STATUS, carOnlineStatus);
            return this;
        }

        public ContentValuesBuilder carDeviceCode(String carDeviceCode) {
            mValues.put(CarInfoTableColumns.CAR_DEVICE_CODE, carDeviceCode);
            return this;
        }

        public ContentValuesBuilder breakRuleProvinceName(String provinceName) {
            mValues.put(CarInfoTableColumns.BREAK_RULE_PROVINCE_NAME, provinceName);
            return this;
        }

        public ContentValuesBuilder breakRuleCityName(String cityName) {
            mValues.put(CarInfoTableColumns.BREAK_RULE_CITY_NAME, cityName);
            return this;
        }

        public ContentValuesBuilder serviceOrgId(String orgId) {
            mValues.put(CarInfoTableColumns.SERVICE_ORG_ID, orgId);
            return this;
        }

        public ContentValuesBuilder carDeviceType(String deviceType) {
            mValues.put(CarInfoTableColumns.CAR_DEVICE_TYPE, deviceType);
            return this;
        }

        public ContentValuesBuilder sosTelNum(String sosTelNum) {
            mValues.put(CarInfoTableColumns.SOS_TEL_NUM, sosTelNum);
            return this;
        }

        public ContentValuesBuilder appearanceImageUrl(String appearanceImageUrl) {
            mValues.put(CarInfoTableColumns.APPEARANCE_IMAGE_URL, appearanceImageUrl);
            return this;
        }

        /**
         * Displacement is stored as text, so a value such as "1.6" is kept exactly as the caller
         * formats it.
         */
        public ContentValuesBuilder displacement(String displacement) {
            mValues.put(CarInfoTableColumns.CAR_DISPLACEMENT, displacement);
            return this;
        }

        /**
         * This writes the column car_type_name, and modelname below writes car_model_name.
         */
        public ContentValuesBuilder typename(String typename) {
            mValues.put(CarInfoTableColumns.CAR_TYPE_NAME, typename);
            return this;
        }

        public ContentValuesBuilder modelname(String modelname) {
            mValues.put(CarInfoTableColumns.CAR_MODEL_NAME, modelname);
            return this;
        }

        /**
         * The long goes into the integer column car_add_time.
         */
        public ContentValuesBuilder addtime(long add_time) {
            mValues.put(CarInfoTableColumns.CAR_ADD_TIME, add_time);
            return this;
        }

        /**
         * The parameter is named append_image_url, but the value is stored in car_brand_path.
         */
        public ContentValuesBuilder carBrandPath(String append_image_url) {
            mValues.put(CarInfoTableColumns.CAR_BRAND_PATH, append_image_url);
            return this;
        }

        /**
         * car_verify_status is an integer column, so the status is passed as an int.
         */
        public ContentValuesBuilder carVerifyStatus(int status) {
            mValues.put(CarInfoTableColumns.CAR_VERIFY_STATUS, status);
            return this;
        }

        /**
         * byFill writes car_maintain_fill; bxFill, the method below, writes car_insurance_fill.
         */
        public ContentValuesBuilder byFill(int byFill) {
            mValues.put(CarInfoTableColumns.CAR_MAINTAIN_FILL, byFill);
            return this;
        }

        public ContentValuesBuilder bxFill(int bxFill) {
            mValues.put(CarInfoTableColumns.CAR_INSURANCE_FILL, bxFill);
            return this;
        }


        /**
         * car_group_id sits right after owner_id in the CREATE statement, while its setter comes
         * last here. That mismatch is harmless because ContentValues binds by column name.
         */
        public ContentValuesBuilder carGroupId(String carGroupId) {
            mValues.put(CarInfoTableColumns.CAR_GROUP_ID, carGroupId);
            return this;
        }

    }

}
