/* Stand-in for the Baidu location SDK (not served on Maven Central): what a LocationClient asks for -
 * GPS or not, and the coordinate type of its answers ("bd09ll", "gcj02" (default) or "wgs84"). */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode { Hight_Accuracy }

    boolean openGps;
    String coorType = "gcj02";

    /**
     * The mode is ignored here, unlike the SDK; only setOpenGps decides GPS.
     */
    public void setLocationMode(LocationMode mode) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Every new fix is delivered, which is what this stand-in always does. */
    public void setOpenAutoNotifyMode() {
    }
}
