/*
 * Builds the key that both the memory cache and the geocoding_address table use for a position.
 */
package com.cylemex.android.geocoding.addressloader.util;

import com.cylemex.android.util.location.CoordinateType;

import java.util.Locale;

/**
 * Cache key of a position: coordinates to 5 decimals (about 1 m) and the coordinate type. It is
 * also the location_key of the geocoding_address table.
 */
public final class MemoryCacheUtil {

    public static String generateKey(double lat, double lng, CoordinateType type) {
        // Locale.US keeps a dot as the decimal separator. For example, 31.2304, 121.4737 gives
        // "31.23040_121.47370_" followed by the type name, and with a null type the key ends at
        // the underscore.
        return String.format(Locale.US, "%.5f_%.5f_%s", lat, lng,
                type != null ? type.getName() : "");
    }
}
