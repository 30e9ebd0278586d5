/*
 * One suggestion converted from the SDK by BaiduSearch. It is Serializable along with its
 * PeldenoMapLatLng, so the whole object can travel in an intent.
 */
package cn.obnotra.iov.app.bmap.model;

import java.io.Serializable;

/**
 * A place suggested for a typed keyword. Kept as JSON in the search history and passed in intents.
 */
public class SuggestionResult implements Serializable {
    private String key;
    private String city;
    private String district;
    /**
     * This is null when the SDK suggestion had no point, because the conversion passes null
     * through.
     */
    private PeldenoMapLatLng location;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public PeldenoMapLatLng getLocation() {
        return location;
    }

    public void setLocation(PeldenoMapLatLng location) {
        this.location = location;
    }
}
