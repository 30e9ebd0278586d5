/*
 * Holds the column names of the car_application table. CarAppTable builds its CREATE statement
 * from these names, and its builder writes with them too, so a value changed here changes the
 * schema and the inserts together.
 */
package cn.obnotra.iov.app.data.database.table;

public class CarAppTableColumns {
    /**
     * Holds "_id", the same name that CarAppTable writes literally as its autoincrement primary
     * key.
     */
    public static final String ID = "_id";
    public static final String APP_ID = "app_id";
    /**
     * The column is "cid", unlike CarInfoTableColumns.CAR_ID, which is "car_id". The two constants
     * share a name but are not interchangeable.
     */
    public static final String CAR_ID = "cid";
    public static final String APP_NAME = "app_name";
    public static final String APP_ICON = "app_icon";
    public static final String APP_STATUS = "app_status";
    public static final String APP_INTRO = "app_intro";
    public static final String APP_DETAIL = "app_detail";
    public static final String APP_LABELS = "app_labels";
    public static final String APP_PICS = "app_pics";
    public static final String APP_ORG = "app_org";
    public static final String APP_ORG_AUTHORIZE = "app_org_authorize";
    public static final String APP_URL = "app_url";
    public static final String APP_REQ_VERSION = "app_req_version";
    public static final String RED_DOT_STATUS = "red_dot_status";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String UNIT = "unit";
    public static final String BGCOLOR = "bgcolor";
    public static final String DISPLAY_MODE = "display_mode";
}
