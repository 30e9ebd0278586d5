/*
 * Formats byte counts for display and checks free space on external storage before an offline map
 * download. The two static methods share only the reserve constant and keep no state between
 * calls.
 */
package cn.obnotra.iov.app.util;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * Storage sizes for the offline map downloads.
 */
public final class MemoryUtils {

    /** Room kept free on top of a download. */
    private static final long RESERVED_BYTES = 10L * 1024 * 1024;

    private MemoryUtils() {
    }

    /** Below 1 MiB whole kilobytes ("1K"), else megabytes with one decimal ("1.5M"). */
    public static String formatDataSize(int size) {
        // Integer division truncates, so 1536 gives "1K" and 1023 gives "0K". From 1048576 up the
        // second branch applies, so 1572864 gives "1.5M", and Locale.US keeps the decimal point a
        // dot.
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%dK", size / 1024);
        }
        return String.format(Locale.US, "%.1fM", size / (1024 * 1024.0));
    }

    /** Whether the external storage (where the map data goes) has room for size bytes. */
    public static boolean isDownloadBaiduDataEnough(int size) {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // The available space must be strictly more than size plus the reserve, so a 5 MiB
            // download needs over 15 MiB free. The long reserve makes the sum long, so it cannot
            // overflow int.
            return stat.getAvailableBytes() > size + RESERVED_BYTES;
        } catch (RuntimeException e) {
            // Any runtime failure while reading the storage stats is reported as not enough room
            // instead of reaching the caller.
            return false;
        }
    }
}
