/*
 * Holds static lookup tables for car condition data items, keyed by short codes such as "lve" or
 * "rpm". UNIT_DATA maps each key to a display unit. DESCRIPTION_DATA maps each key to a title, a
 * description and that unit, built by putDescItem from string resources when the class loads.
 * Callers read entries through getItemDesc. The static blocks run in source order, so the unit
 * table is complete before the descriptions copy units from it.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.cstonline.peldeno3.R;

import java.util.HashMap;

public class CarConditionDataUtils {

    /**
     * Plain holder for one item's title t, description d and unit; the two-argument constructor
     * leaves unit as the empty string.
     */
    public static final class ConditionItemDesc {
        public String t = "";
        public String d = "";
        public String unit = "";

        public ConditionItemDesc(String t, String d) {
            this.t = t;
            this.d = d;
        }

        public ConditionItemDesc(String t, String d, String unit) {
            this.t = t;
            this.d = d;
            this.unit = unit;
        }
    }

    public static final String KEY_LVE = "lve";
    public static final String KEY_OFC = "ofc";
    public static final String KEY_ENC = "enc";
    public static final String KEY_EFP = "efp";
    public static final String KEY_AIRP = "airp";
    public static final String KEY_AFL = "afl";
    public static final String KEY_TVP = "tvp";
    public static final String KEY_EAP = "eap";
    public static final String KEY_EPL = "epl";
    public static final String KEY_LTR = "ltr";
    public static final String KEY_MIL = "mil";
    public static final String KEY_EFC = "efc";
    public static final String KEY_EATM = "eatm";
    public static final String KEY_RPM = "rpm";
    public static final String KEY_AFET = "afet";
    public static final String KEY_ENO = "eno";
    public static final String KEY_SPE = "spe";
    public static final String KEY_ENV = "env";
    public static final String KEY_PRF = "prf";
    public static final String KEY_RFL = "rfl";
    public static final String KEY_CIAA = "ciaa";

    /**
     * Substitutes an empty string when the key has no unit, so unit is never null from here; each
     * key in this class does have a unit. Putting the same key twice replaces the earlier entry.
     */
    private static void putDescItem(String key, String title, String descript){
        String unit = UNIT_DATA.get(key);
        if(unit == null) {
            unit = "";
        }
        ConditionItemDesc descItem = new ConditionItemDesc(title, descript, unit);
        DESCRIPTION_DATA.put(key, descItem);
    }
    /**
     * Must stay above the DESCRIPTION_DATA static block: static initialisers run top to bottom,
     * and putDescItem reads this map.
     */
    private static final HashMap<String, String> UNIT_DATA = new HashMap<>();
    static {
        UNIT_DATA.put(KEY_LVE, "V");
        UNIT_DATA.put(KEY_OFC, "℃");
        UNIT_DATA.put(KEY_ENC, "℃");
        UNIT_DATA.put(KEY_EFP, "kPa");
        UNIT_DATA.put(KEY_AIRP, "kPa");
        UNIT_DATA.put(KEY_AFL, "g/s");
        UNIT_DATA.put(KEY_TVP, "%");
        UNIT_DATA.put(KEY_EAP, "%");
        UNIT_DATA.put(KEY_EPL, "%");
        UNIT_DATA.put(KEY_LTR, "%");
        UNIT_DATA.put(KEY_MIL, "km");
        UNIT_DATA.put(KEY_EFC, "L");
        UNIT_DATA.put(KEY_EATM, "km");
        UNIT_DATA.put(KEY_RPM, "rpm");
        UNIT_DATA.put(KEY_AFET, "min");
        // This is the only unit taken from a string resource, so it follows the app's language;
        // the others are fixed symbols.
        UNIT_DATA.put(KEY_ENO, getString(R.string.common_text_unit_number));
        UNIT_DATA.put(KEY_SPE, "km/h");
        UNIT_DATA.put(KEY_ENV, "℃");
        UNIT_DATA.put(KEY_PRF, "%");
        UNIT_DATA.put(KEY_RFL, "L");
        UNIT_DATA.put(KEY_CIAA, "°");
    }

    /**
     * Must be declared before the block that fills it, or putDescItem would find it null.
     */
    private static final HashMap<String, ConditionItemDesc> DESCRIPTION_DATA = new HashMap<>();

    static {
        // Every title and description is resolved once, when the class loads, in the language
        // active at that moment; a later locale change does not refresh them.
        putDescItem(KEY_LVE, getString(R.string.data_item_title_lve), getString(R.string.data_item_des_lve));
        putDescItem(KEY_OFC, getString(R.string.data_item_title_ofc), getString(R.string.data_item_des_ofc));
        putDescItem(KEY_ENC, getString(R.string.data_item_title_enc), getString(R.string.data_item_des_enc));
        putDescItem(KEY_EFP, getString(R.string.data_item_title_efp), getString(R.string.data_item_des_efp));
        putDescItem(KEY_AIRP, getString(R.string.data_item_title_airp), getString(R.string.data_item_des_airp));
        putDescItem(KEY_AFL, getString(R.string.data_item_title_afl), getString(R.string.data_item_des_afl));
        putDescItem(KEY_TVP, getString(R.string.data_item_title_tvp), getString(R.string.data_item_des_tvp));
        putDescItem(KEY_EAP, getString(R.string.data_item_title_eap), getString(R.string.data_item_des_eap));
        putDescItem(KEY_EPL, getString(R.string.data_item_title_epl), getString(R.string.data_item_des_epl));
        putDescItem(KEY_LTR, getString(R.string.data_item_title_ltr), getString(R.string.data_item_des_ltr));
        putDescItem(KEY_MIL, getString(R.string.data_item_title_mil), getString(R.string.data_item_des_mil));
        putDescItem(KEY_EFC, getString(R.string.data_item_title_efc), getString(R.string.data_item_des_efc));
        putDescItem(KEY_EATM, getString(R.string.data_item_title_eatm), getString(R.string.data_item_des_eatm));
        putDescItem(KEY_RPM, getString(R.string.data_item_title_rpm), getString(R.string.data_item_des_rpm));
        putDescItem(KEY_AFET, getString(R.string.data_item_title_afet), getString(R.string.data_item_des_afet));
        putDescItem(KEY_ENO, getString(R.string.data_item_title_eno), getString(R.string.data_item_des_eno));
        putDescItem(KEY_SPE, getString(R.string.data_item_title_spe), getString(R.string.data_item_des_spe));
        putDescItem(KEY_ENV, getString(R.string.data_item_title_env), getString(R.string.data_item_des_env));
        putDescItem(KEY_PRF, getString(R.string.data_item_title_prf), getString(R.string.data_item_des_prf));
        putDescItem(KEY_RFL, getString(R.string.data_item_title_rfl), getString(R.string.data_item_des_rfl));
        putDescItem(KEY_CIAA, getString(R.string.data_item_title_ciaa), getString(R.string.data_item_des_ciaa));
    }

    /**
     * Needs PeldenoApplication.getInstance() to return a live instance when this class is first
     * used, because the static blocks call this.
     */
    private static String getString(int id) {
        return PeldenoApplication.getInstance().getString(id);
    }

    /**
     * Returns the shared entry, or null for any key not listed above. Callers get the same
     * instance each time, so a change to its public fields is seen by all of them.
     */
    public static ConditionItemDesc getItemDesc(Context context, String key) {
        return DESCRIPTION_DATA.get(key);
    }
}
