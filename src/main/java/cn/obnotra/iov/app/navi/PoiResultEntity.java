/*
 * Parcelable holder for one found place, so it can travel in Intents and Bundles. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. Any new field must
 * therefore be written and read at the same position in both, or every later field is read
 * wrongly.
 */
package cn.obnotra.iov.app.navi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place found by a search (BD09), as the navigation screens list it: distance in metres from
 * the start point; type 1 = my location, 3/5 = a place to navigate to, 4 = a place to save as an
 * address, else a plain place. The street/district parts are filled by address lookups.
 */
public class PoiResultEntity implements Parcelable {
    private String name;
    private String address;
    private String city;
    private double latitude;
    private double longitude;
    /**
     * In metres from the start point. NaviSearch stores 0 when no start point is known.
     */
    private double distance;
    /**
     * Decides how a screen treats the place; NaviSearch and the activities set 0, 1 or 3 here.
     */
    private int type;
    private String addressStreetNumber;
    private String addressDistrict;

    public PoiResultEntity() {
    }

    /**
     * Order: name, address, city, latitude, longitude, distance, type, street number, district. It
     * must match writeToParcel field for field.
     */
    protected PoiResultEntity(Parcel in) {
        name = in.readString();
        address = in.readString();
        city = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        distance = in.readDouble();
        type = in.readInt();
        addressStreetNumber = in.readString();
        addressDistrict = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(distance);
        dest.writeInt(type);
        dest.writeString(addressStreetNumber);
        dest.writeString(addressDistrict);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires CREATOR so the platform can rebuild the object, or an array of them,
     * from a parcel.
     */
    public static final Creator<PoiResultEntity> CREATOR = new Creator<PoiResultEntity>() {
        @Override
        public PoiResultEntity createFromParcel(Parcel in) {
            return new PoiResultEntity(in);
        }

        @Override
        public PoiResultEntity[] newArray(int size) {
            return new PoiResultEntity[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddressStreetNumber() {
        return addressStreetNumber;
    }

    public void setAddressStreetNumber(String addressStreetNumber) {
        this.addressStreetNumber = addressStreetNumber;
    }

    public String getAddressDistrict() {
        return addressDistrict;
    }

    public void setAddressDistrict(String addressDistrict) {
        this.addressDistrict = addressDistrict;
    }
}
