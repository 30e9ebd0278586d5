/*
 * Holds one navigation address: its text, sub-address, coordinates, id, city and gpsType. It is
 * Serializable and converts to and from a JSONObject for the stored search history. getJsonObject
 * writes all eight fields under the keys that jsonToData reads, so a round trip keeps every value.
 * Null strings become absent keys, which jsonToData reads back as null.
 */
package cn.obnotra.iov.app.navi.searchhistory;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航地址搜索历史记录的数据类
 * */
public class NaviAddrInfo implements Serializable {
    public String address;
    public double lat;
    public double lng;
    public String sub_address;
    public long id;
    public String cityName;
    public String cityCode;
    public int gpsType;

    /**
     * The argument order starts with id, unlike the field order, so calls must pass id first.
     */
    public NaviAddrInfo(long id, String address, double lat, double lng,
                        String sub_address, String cityName,
                        String cityCode, int gpsType) {
        this.address = address;
        this.lat = lat;
        this.lng = lng;
        this.sub_address = sub_address;
        this.id = id;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.gpsType = gpsType;
    }

    /**
     * Every key is required except sub_address, cityName and cityCode, which read as null when
     * missing or null, and a missing key or a wrong type throws JSONException. These keys
     * must stay in step with getJsonObject.
     */
    public static NaviAddrInfo jsonToData(JSONObject json) throws JSONException {
        return new NaviAddrInfo(
                json.getLong("id"),
                json.getString("address"),
                json.getDouble("lat"),
                json.getDouble("lng"),
                json.isNull("sub_address") ? null : json.getString("sub_address"),
                json.isNull("cityName") ? null : json.getString("cityName"),
                json.isNull("cityCode") ? null : json.getString("cityCode"),
                json.getInt("gpsType")
        );
    }

    /**
     * org.json put with a null value removes the key, so a null sub_address, cityName or cityCode
     * is left out, and jsonToData's isNull checks read it back as null.
     */
    public JSONObject getJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("address", address);
        // org.json put rejects NaN or infinite doubles with a JSONException, so a bad coordinate
        // makes the whole history save return false.
        json.put("lat", lat);
        json.put("lng", lng);
        json.put("sub_address", sub_address);
        json.put("id", id);
        json.put("cityName",cityName);
        json.put("cityCode",cityCode);
        json.put("gpsType",gpsType);
        return json;
    }

}
