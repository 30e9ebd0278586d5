/*
 * Maps five-digit authorization item codes to the value classes that hold each item's data, and
 * defines those classes. getClassByCode looks a code up in a static map filled once when the class
 * loads. Every value class extends ComplexVal, which supplies a display text and two flags.
 * isEnableEdit decides whether the detail list shows an edit arrow, and isEnableShow decides
 * whether clicking the row opens its detail.
 */
package cn.obnotra.iov.app.publics;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarSecurityTask;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AuthorizationParseHelper {

    public final static String PUBLIC_TRUE_NAME = "10001";
    public final static String PUBLIC_PHONE_NUMBER = "10002";
    public final static String PUBLIC_USER_ADDRESS = "10003";
    public final static String PUBLIC_USER_POSITION = "10004";
    public final static String PUBLIC_DRIVING_LICENCE_BASIC_INFO = "10005";
    public final static String PUBLIC_CAR_BASIC_INFO = "20001";
    public final static String PUBLIC_CAR_PLATE_NUMBER = "20002";
    public final static String PUBLIC_CAR_TOTAL_MILEAGE = "20003";
    public final static String PUBLIC_TRAVEL_CARD_INFO = "20004";
    public final static String PUBLIC_MAINTAIN_INFO = "20005";
    public final static String PUBLIC_INSURE_INFO = "20006";
    public final static String PUBLIC_CURRENT_CAR_POSITION = "20007";
    public final static String PUBLIC_LAST_500M_TRACK = "20008";
    public final static String PUBLIC_BREAK_RULE_DETAIL = "20009";
    public final static String PUBLIC_TROUBLE_CODE = "20010";
    public final static String PUBLIC_OBD_TABLE = "20011";
    public final static String PUBLIC_SAFE_STATE = "20012";
    public final static String PUBLIC_CAR_ADDRESS = "20013";
    /**
     * getClassByCode returns null for any unknown code.
     */
    private final static Map<String,Class> classMap=new HashMap<>();
    static{
        // Several codes share a class. Six map to StringVal, five to
        // PublicAuthorizationDetailEntityListVal and two to AddressVal. A new code constant needs
        // its own entry here before it can be looked up.
        classMap.put(PUBLIC_TRUE_NAME,StringVal.class);
        classMap.put(PUBLIC_PHONE_NUMBER,StringVal.class);
        classMap.put(PUBLIC_USER_ADDRESS,StringVal.class);
        classMap.put(PUBLIC_USER_POSITION,AddressVal.class);
        classMap.put(PUBLIC_DRIVING_LICENCE_BASIC_INFO,PublicAuthorizationDetailEntityListVal.class);
        classMap.put(PUBLIC_CAR_BASIC_INFO,PublicAuthorizationDetailEntityListVal.class);
        classMap.put(PUBLIC_CAR_PLATE_NUMBER,StringVal.class);
        classMap.put(PUBLIC_CAR_TOTAL_MILEAGE,StringVal.class);
        classMap.put(PUBLIC_TRAVEL_CARD_INFO,PublicAuthorizationDetailEntityListVal.class);
        classMap.put(PUBLIC_MAINTAIN_INFO,PublicAuthorizationDetailEntityListVal.class);
        classMap.put(PUBLIC_INSURE_INFO,PublicAuthorizationDetailEntityListVal.class);
        classMap.put(PUBLIC_CURRENT_CAR_POSITION,AddressVal.class);
        classMap.put(PUBLIC_LAST_500M_TRACK,TraceVal.class);
        classMap.put(PUBLIC_BREAK_RULE_DETAIL,BreakRuleVal.class);
        classMap.put(PUBLIC_TROUBLE_CODE,PublicFaultEntityListVal.class);
        classMap.put(PUBLIC_OBD_TABLE,CarConditionDetailVal.class);
        classMap.put(PUBLIC_SAFE_STATE,CarSecurityVal.class);
        classMap.put(PUBLIC_CAR_ADDRESS,StringVal.class);
    }
    /**
     * Returns a raw Class, so the caller has to cast whatever it builds from it.
     */
    public static Class getClassByCode(String code){
        return classMap.get(code);
    }

    /**
     * code and name identify the item, and val holds the payload whose type each subclass fixes.
     * The defaults are editable and not showable. Like every value class here, this is a
     * non-static inner class, so an instance needs an enclosing AuthorizationParseHelper.
     */
    public abstract class ComplexVal<DATA> {
        public String code;
        public String name;
        public DATA val;

        public abstract String getShowDesc();

        public boolean isEnableEdit() {
            return true;
        }

        public boolean isEnableShow() {
            return false;
        }

    }

    public class StringVal extends ComplexVal<String> {
        @Override
        public String getShowDesc() {
            // Returns val directly, so the text is null when val is null. Other subclasses
            // substitute a no-data string instead.
            return val;
        }

        @Override
        public boolean isEnableEdit() {
            // Plate number and total mileage show no edit arrow. For example, code "20003" gives
            // false, while "10001" gives true.
            return !PUBLIC_CAR_TOTAL_MILEAGE.equals(code)
                    && !PUBLIC_CAR_PLATE_NUMBER.equals(code);
        }
    }

    public class Address {
        public String lat;
        public String lng;
        public String status;
    }

    public class AddressVal extends ComplexVal<Address> {
        @Override
        public String getShowDesc() {
            // A missing value shows the shared no-data string, read through the application
            // context.
            if (val == null) {
                return AppHelper.getInstance().getContext().getString(R.string.common_text_net_data_no);
            }
            return val.status;
        }

        @Override
        public boolean isEnableShow() {
            // The null and empty checks run before parseDouble and short-circuit it. Both
            // coordinates must exceed 1, so lat "31.2" with lng "121.5" gives true, while lat
            // "0.0" gives false.
            return val != null
                    && MyTextUtils.isNotEmpty(val.lat)
                    && MyTextUtils.isNotEmpty(val.lng)
                    && Double.parseDouble(val.lat) > 1
                    && Double.parseDouble(val.lng) > 1;
        }
    }


    public class PublicAuthorizationDetailEntityListVal extends ComplexVal<ArrayList<PublicAuthorizationDetailEntity>> {
        @Override
        public String getShowDesc() {
            // A list value shows no description text but is always showable and, by default,
            // editable.
            return "";
        }

        @Override
        public boolean isEnableShow() {
            return true;
        }
    }
    /**
     * The fields form two parallel groups, prefixed s and e, each with an int and a pair of
     * coordinates.
     */
    public class Trace {
        public int sti;
        public double slat;
        public double slng;
        public int eti;
        public double elat;
        public double elng;
    }
    public class TraceVal extends ComplexVal<Trace> {


        @Override
        public String getShowDesc() {
            // A non-null trace shows an empty description. Both flags below also require a
            // non-null value.
            if (val == null) {
                return AppHelper.getInstance().getContext().getString(R.string.common_text_net_data_no);
            }
            return "";
        }

        @Override
        public boolean isEnableEdit() {
            return val != null;
        }

        @Override
        public boolean isEnableShow() {
            return val != null;
        }
    }
    public class BreakRule {
        public String status;
        public ArrayList<QueryCarBreakRuleTask.ResJO.Result.BreakBody> items;
    }

    public class BreakRuleVal extends ComplexVal<BreakRule> {


        @Override
        public String getShowDesc() {
            if (val == null) {
                return AppHelper.getInstance().getContext().getString(R.string.common_text_net_data_no);
            }
            return val.status;
        }

        @Override
        public boolean isEnableEdit() {
            // At least one item is required. A value with a status but an empty items list shows
            // its status text, but shows no arrow and ignores clicks.
            return val != null && val.items != null && val.items.size() > 0;
        }

        @Override
        public boolean isEnableShow() {
            return val != null && val.items != null && val.items.size() > 0;
        }
    }
    public class FaultEntity{
        public String status;
        public ArrayList<PublicFaultEntity> items;
    }
    /**
     * Follows the same rule as BreakRuleVal: the status is shown whenever val exists, and the
     * arrow and click need at least one fault item.
     */
    public class PublicFaultEntityListVal extends ComplexVal<FaultEntity> {
        @Override
        public String getShowDesc() {
            if (val == null) {
                return AppHelper.getInstance().getContext().getString(R.string.common_text_net_data_no);
            }
            return val.status;
        }

        @Override
        public boolean isEnableEdit() {
            return val != null && val.items != null && val.items.size() > 0;
        }

        @Override
        public boolean isEnableShow() {
            return val != null && val.items != null && val.items.size() > 0;
        }
    }

    public class CarConditionDetailVal extends ComplexVal<GetCarConditionDetailTask.ResJO.Result> {
        @Override
        public String getShowDesc() {
            // A present result shows empty text, and a missing one shows the no-data string.
            if (val != null) {
                return "";
            } else {
                return AppHelper.getInstance().getContext().getString(R.string.common_text_net_data_no);
            }
        }

        @Override
        public boolean isEnableEdit() {
            return val != null;
        }

        @Override
        public boolean isEnableShow() {
            return val != null;
        }
    }
    public class Security {
        public String status;
        public GetCarSecurityTask.ResJO.Result item;
    }
    /**
     * Only val has to be non-null for the arrow and click. The item inside it is not checked.
     */
    public class CarSecurityVal extends ComplexVal<Security> {


        @Override
        public String getShowDesc() {
            if (val == null) {
                return AppHelper.getInstance().getContext().getString(R.string.common_text_net_data_no);
            }
            return val.status;
        }

        @Override
        public boolean isEnableEdit() {
            return val != null;
        }

        @Override
        public boolean isEnableShow() {
            return val != null;
        }
    }
}
