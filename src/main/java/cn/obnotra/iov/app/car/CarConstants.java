/*
 * Groups the string codes for engine lock and start, vehicle monitoring status, message templates
 * and info-modification types. Every value is a String rather than a number, so it has to be
 * matched with equals.
 */
package cn.obnotra.iov.app.car;

public class CarConstants {

    /**
     * 发动机锁定/启动
     */
    public static final String ACC_START = "1";
    public static final String ACC_STOP = "0";
    /**
     * 车辆监控
     */
    public static final String STATUS_NORMAL = "1";//正常
    public static final String STATUS_ABNORMAL = "2";//异常
    /**
     * 消息模板
     */
    public static final String MT_DEFAULT = "0";//默认
    /**
     * The template codes are not declared in numeric order; only the values matter.
     */
    public static final String MT_INSURANCE_ANNUAL_EXAMINATION = "3";//保险年检
    public static final String MT_MILEAGE = "2";//里程
    public static final String MT_BREAK_RULE = "1";//违章
    /**
     * 修改类型
     */
    public static final String MODIFY_INFO_TYPE_INSURANCE_40 = "40";//保险到期时间
    public static final String MODIFY_INFO_TYPE_ANNUAL_41 = "41";//年检时间
    public static final String MODIFY_INFO_TYPE_MAINTAIN_43 = "43";//保养
    public static final String MODIFY_INFO_DEFAULT_0 = "0";

    public static String OPT_ALREADY = "1";
    public static String OPT_MODIFY = "2";

}
