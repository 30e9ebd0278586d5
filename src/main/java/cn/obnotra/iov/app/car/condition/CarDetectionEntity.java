/*
 * Maps each check-up category key to its title and icon through three parallel arrays. indexOf
 * finds the key's position in TYPES, and getTitle and getIcon read the same position in TITLES and
 * ICONS. For example, "oil" is at index 3, giving detect_title_oil and icon_detection_car_oil.
 */
package cn.obnotra.iov.app.car.condition;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.cstonline.peldeno3.R;

/**
 * The check-up categories (pType keys of the check reply), in the order the check shows them,
 * with their titles and icons.
 */
public class CarDetectionEntity {
    /**
     * TYPES, TITLES and ICONS must keep the same length and order. A new category needs an entry
     * at the same index in all three arrays, or the wrong title and icon appear.
     */
    public static final String[] TYPES = {"fault", "battery", "coolant", "oil", "maint", "security",
            "safedriving", "caredriving", "violation", "license", "inspection", "insurance"};
    private static final int[] TITLES = {R.string.detect_title_fault, R.string.detect_title_battery,
            R.string.detect_title_coolant, R.string.detect_title_oil, R.string.detect_title_maint,
            R.string.detect_title_security, R.string.detect_title_safedriving, R.string.detect_title_caredriving,
            R.string.detect_title_violation, R.string.detect_title_license, R.string.detect_title_inspection,
            R.string.detect_title_insurance};
    private static final int[] ICONS = {R.drawable.icon_detection_car_fault, R.drawable.icon_detection_car_battery,
            R.drawable.icon_detection_car_temperature, R.drawable.icon_detection_car_oil,
            R.drawable.icon_detection_car_upkeep, R.drawable.icon_detection_car_protection,
            R.drawable.icon_detection_car_safety, R.drawable.icon_detection_car_steer,
            R.drawable.icon_detection_car_break, R.drawable.icon_detection_car_license,
            R.drawable.icon_detection_car_examination, R.drawable.icon_detection_car_insurance};

    /**
     * Linear search using equals; null or an unknown key gives -1, which each getter turns into
     * its empty result.
     */
    private static int indexOf(String pType) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(pType)) {
                return i;
            }
        }
        return -1;
    }

    /** The category's title; "" for an unknown one. */
    public static String getTitle(String pType) {
        int i = indexOf(pType);
        // Reads the string through the application instance, so no activity context is needed.
        return i < 0 ? "" : PeldenoApplication.getInstance().getString(TITLES[i]);
    }

    /** The category's icon; 0 for an unknown one. */
    public static int getIcon(String pType) {
        int i = indexOf(pType);
        return i < 0 ? 0 : ICONS[i];
    }
}
