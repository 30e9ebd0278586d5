/*
 * Lists the app's own image URI schemes and converts between a URI and its JSON data: wrap puts a
 * scheme prefix in front of data, ofUri finds a URI's scheme, and crop takes the data back out.
 * Each scheme's data is JSON of one UriData bean, whose public fields are the JSON names. Matching
 * ignores case in the URI.
 */
package com.cylemex.android.imageloader;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The app's own image URI schemes. MyImageDownloader turns each into a real image: a Baidu static
 * map of a trace or a point, or a circle avatar composed from its members' avatars. The data after
 * the scheme is JSON of the matching UriData class.
 */
public enum AppResourceUriScheme {
    BAIDU_STATIC_TRACE("baidustatictrace"),
    BAIDU_STATIC_TRACE_POINTS("baidustatictracepoints"),
    BAIDU_STATIC_POINT("baidustaticpoint"),
    CIRCLE_AVATAR("circleavatar");

    private final String mUriPrefix;

    AppResourceUriScheme(String scheme) {
        mUriPrefix = scheme + "://";
    }

    /** The scheme of the URI, or null for any other URI. */
    public static AppResourceUriScheme ofUri(String uri) {
        if (uri != null) {
            // The first scheme whose prefix matches wins.
            for (AppResourceUriScheme scheme : values()) {
                if (scheme.belongsTo(uri)) {
                    return scheme;
                }
            }
        }
        return null;
    }

    private boolean belongsTo(String uri) {
        // Only the URI is lowercased; the prefixes are already lower case.
        return uri.toLowerCase(Locale.US).startsWith(mUriPrefix);
    }

    public String wrap(String data) {
        // The data is not escaped, and crop returns it unchanged.
        return mUriPrefix + data;
    }

    /** The data part of a URI of this scheme. */
    public String crop(String uri) {
        if (!belongsTo(uri)) {
            // A URI of another scheme is rejected instead of being cut.
            throw new IllegalArgumentException(
                    String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, mUriPrefix));
        }
        // Cut from the original URI, so the case of the data is kept.
        return uri.substring(mUriPrefix.length());
    }

    public static final class UriDataBaiduStaticTrace {
        public String carId;
        public long startTime;
        public long endTime;
    }

    public static final class UriDataBaiduStaticPoint {
        public Point point;
        /** A CoordinateType name. */
        public String coordinateType;
        public int width;
        public int height;
        public int zoom;
        public MarkerSize markerSize;
        public String markerLabel;
        public String markerColor;

        public static final class Point {
            public double lat;
            public double lng;
        }

        /** Marker sizes of the Baidu static map API. */
        public enum MarkerSize {
            SMALL("s"), MIDDLE("m"), LARGE("l");

            private final String mValue;

            MarkerSize(String value) {
                mValue = value;
            }

            /**
             * The letter used for this size in the static map request.
             */
            public String getValue() {
                return mValue;
            }
        }
    }

    public static final class UriDataCircleAvatar {
        public String groupId;
        public ArrayList<String> imageUrls;
    }
}
