/*
 * Only setters exist and no getters, so the fields are read solely by whatever serializes the
 * object.
 */
package cn.obnotra.iov.app.car.track.data;

/**
 * The place a track search asks for (sent as JSON): name, city and district, BD09 position.
 */
public class Address {
    private String address;
    private String sub_address;
    private double lat;
    private double lng;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSub_address(String sub_address) {
        this.sub_address = sub_address;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
