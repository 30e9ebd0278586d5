/*
 * Plain data; city and area go with either kind of place.
 */
package cn.obnotra.iov.app.messages.voice.msc.result.map;

/**
 * A place in a semantic result: LOC_POI (poi) or LOC_BASIC (area address), with its city and area.
 */
public class Location {
    public String type;
    public String poi;
    public String areaAddr;
    public String city;
    public String area;
}
