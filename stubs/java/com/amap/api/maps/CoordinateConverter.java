/* Stand-in for the AMap SDK (not served on Maven Central): converts BAIDU (BD09LL) coordinates to
 * AMap's GCJ02 with the published inverse of the GCJ02 -> BD09 formula. */
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

public class CoordinateConverter {

    public enum CoordType { BAIDU }

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private LatLng mCoord;

    public CoordinateConverter(Context context) {
    }

    /**
     * The source type is ignored and only BAIDU input is converted, while the AMap converter also
     * takes other source types.
     */
    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        mCoord = coord;
        return this;
    }

    public LatLng convert() {
        if (mCoord == null) return null;
        double x = mCoord.longitude - 0.0065, y = mCoord.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
