/*
 * Formats distances given in metres as short display strings, with whole metres below 1 km and
 * one-decimal kilometres above. Locale.US keeps the decimal point a '.', whatever the device
 * locale.
 */
package cn.obnotra.iov.app.util;

import java.util.Locale;

/**
 * Distances in metres as display text.
 */
public final class DistanceUtils {

    private DistanceUtils() {
    }

    /** "850m" below 1 km, else "1.2km"; "" for an unknown (negative) distance. */
    public static String getActivityDistance(double meters) {
        if (meters < 0) {
            return "";
        }
        if (meters < 1000) {
            // Truncates, not rounds: 999.9 gives "999m".
            return (int) meters + "m";
        }
        // E.g. 12345 gives "12.3km".
        return String.format(Locale.US, "%.1fkm", meters / 1000);
    }

    /** Route length, e.g. "12.3公里" (or "850米" below 1 km). */
    public static String getRoutePlanDistance(double meters) {
        if (meters < 1000) {
            // Unlike getActivityDistance, a negative value gives "0米" rather than "".
            return (int) Math.max(meters, 0) + "米";
        }
        return String.format(Locale.US, "%.1f公里", meters / 1000);
    }
}
