/* Stand-in for the Baidu location SDK (not served on Maven Central): one fix in the requested
 * coordinate type; latitude and longitude are Double.MIN_VALUE when no fix could be had. */
package com.baidu.location;

public class BDLocation {
    private final double mLatitude;
    private final double mLongitude;
    private final float mDirection;
    private final float mRadius;

    BDLocation(double latitude, double longitude, float direction, float radius) {
        mLatitude = latitude;
        mLongitude = longitude;
        mDirection = direction;
        mRadius = radius;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /** Heading in degrees, 0 when the fix has none. */
    public float getDirection() {
        return mDirection;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return mRadius;
    }
}
