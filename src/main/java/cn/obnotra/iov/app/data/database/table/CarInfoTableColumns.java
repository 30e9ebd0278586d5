/*
 * Holds the column names of the car_info table. CarInfoTable's builder writes through these
 * constants. The CREATE statement uses some of them directly and repeats others as literal
 * strings, so those literal entries must be kept equal by hand.
 */
package cn.obnotra.iov.app.data.database.table;

public final class CarInfoTableColumns {

    /**
     * Holds "_id", the name of the autoincrement primary key that CarInfoTable declares literally.
     */
    public static final String ID = "_id";
    /**
     * The value is "car_id", which differs from CarAppTableColumns.CAR_ID ("cid") even though the
     * two constants share a name.
     */
    public static final String CAR_ID = "car_id";
    public static final String OWNER_ID = "owner_id";
    /**
     * From PLATE_NUM through CUSTOMER_NUM, the CREATE statement repeats these values as literals,
     * so changing one here also requires editing CarInfoTable.createTable.
     */
    public static final String PLATE_NUM = "plate_num";
    public static final String ENGINE_NUM = "engine_num";
    public static final String VIN = "vin";
    public static final String VFN = "vfn";
    public static final String NICKNAME = "nickname";
    public static final String OWNER_NICKNAME = "owner_nickname";
    public static final String AVATAR_PATH = "avatar_path";
    public static final String REGISTER_TIME = "register_time";
    public static final String INSURER_NAME = "insurer_name";
    public static final String FIRST_INSURANCE_TIME = "first_insurance_time";
    public static final String GAS_NO = "gas_no";
    public static final String MODEL_STRING = "model_string";
    public static final String MODEL_ID = "model_id";
    public static final String CUSTOMER_NUM = "customer_num";

    /**
     * The CREATE statement reads this block by constant, so a rename here moves the schema and the
     * writes together.
     */
    public static final String CAR_DEVICE_CODE = "car_device_code";
    public static final String BREAK_RULE_PROVINCE_NAME = "break_rule_province_name";
    public static final String BREAK_RULE_CITY_NAME = "break_rule_city_name";
    public static final String SERVICE_ORG_ID = "service_org_id";
    public static final String CAR_DEVICE_TYPE = "car_device_type";
    public static final String SOS_TEL_NUM = "sos_tel_num";
    public static final String APPEARANCE_IMAGE_URL = "appearance_image_url";

    /**
     * CAR_DEVICE_BIND_STATUS appears as a literal in the CREATE statement, while the online status
     * below it is referenced by constant.
     */
    public static final String CAR_DEVICE_BIND_STATUS = "car_device_bind_status";
    public static final String CAR_DEVICE_ONLINE_STATUS = "car_device_online_status";
    public static final String CAR_DISPLACEMENT = "car_displacement";
    public static final String CAR_TYPE_NAME = "car_type_name";
    public static final String CAR_MODEL_NAME = "car_model_name";
    /**
     * Declared as an integer column and filled from a long by addtime.
     */
    public static final String CAR_ADD_TIME = "car_add_time";
    public static final String CAR_BRAND_PATH = "car_brand_path";
    public static final String CAR_VERIFY_STATUS = "car_verify_status";
    public static final String TYPE_ID = "type_id";
    /**
     * Both fill columns are integers: bxFill writes the insurance one and byFill writes the
     * maintain one.
     */
    public static final String CAR_INSURANCE_FILL = "car_insurance_fill";
    public static final String CAR_MAINTAIN_FILL = "car_maintain_fill";
    /**
     * The CREATE statement places this column right after owner_id, even though it is declared
     * last here.
     */
    public static final String CAR_GROUP_ID = "car_group_id";


}
