/*
 * Lists coordinate-system tags, each holding a string name equal to its constant's name, with a
 * reverse lookup from that string.
 */
package com.cylemex.android.util.location;

public enum CoordinateType {
    /**
     * 百度经纬度坐标
     */
    BD09_LL("BD09_LL"),
    /**
     * 国测局经纬度坐标
     */
    GCJ02_LL("GCJ02_LL"),
    /**
     * GPS经纬度
     */
    WGS84_LL("WGS84_LL"),
    /**
     * 百度经纬度坐标
     */
    BD09_LL_STREET("BD09_LL_STREET"),
    /**
     * 国测局经纬度坐标
     */
    GCJ02_LL_STREET("GCJ02_LL_STREET"),
    /**
     * GPS经纬度
     */
    WGS84_LL_STREET("WGS84_LL_STREET"),
    /**
     * GPS经纬度
     */
    WGS84_LL_DISTRICT_STREET("WGS84_LL_DISTRICT_STREET");

    private String mName;

	/**
	 * Scans the constants for an exact, case-sensitive match, and returns null for a null or
	 * unknown name.
	 */
	public static CoordinateType ofName(String name) {
		if (name != null) {
			for (CoordinateType e : values()) {
				if (name.equals(e.getName())) {
					return e;
				}
			}
		}
		return null;
	}

    public String getName() {
        return mName;
    }

    private CoordinateType(String name) {
        this.mName = name;
    }
}
