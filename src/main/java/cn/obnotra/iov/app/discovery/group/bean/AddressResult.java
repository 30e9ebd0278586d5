/*
 * Holds one place picked for a group: name, address, province and city with their codes,
 * coordinates, and a distance from the user's last saved location. The PoiResult constructor fills
 * it from a map search hit and formats the distance label. The coordinate constructor and
 * setAddress fill it from region data instead. compare orders places by raw distance, isVerify
 * checks the fields a group location needs, and getBody turns the place into an edit-group
 * request, using the Context from the Context constructor to look up the city code.
 */
package cn.obnotra.iov.app.discovery.group.bean;

import android.content.Context;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;

import java.io.Serializable;
import java.util.Comparator;

public class AddressResult implements Serializable, Comparator<AddressResult> {
    public String address;
    public String name;
    public String cityName;
    public String provName;
    public String cityCode;
    public String provCode;
    public double lat;
    public double lng;
    /**
     * Raw distance used for sorting; stays 0 when no last location is saved, so such places sort
     * before all others.
     */
    public double _distance;// 保留的原始数据；
    public String distance;

    public String getLat() {
        // 0.0 stands for unset and gives an empty string, so a real coordinate of exactly 0 also
        // shows as empty.
        return (0.0 == lat) ? "" : String.valueOf(lat);
    }

    public String getLng() {
        return (0.0 == lng) ? "" : String.valueOf(lng);
    }

    /**
     * Set only by AddressResult(Context); getBody hands it to CityData, so other constructors
     * leave it null there.
     */
    private Context context;

    public AddressResult() {
        super();
    }

    public AddressResult(double lat, double lng, String provName, String provCode, String GroupCityName, String GroupCityCode) {
        this.lat = lat;
        this.lng = lng;
        this.provName = provName;
        this.provCode = provCode;
        this.cityName = GroupCityName;
        this.cityCode = GroupCityCode;
    }

    public AddressResult(Context context) {
        super();
        this.context = context;
    }

    public AddressResult(PoiResult poiResult, Context context) {
        this.address = poiResult.getAddress();
        this.name = poiResult.getName();
        this.cityName = poiResult.getCity();
        this.lat = poiResult.getLocation().lat;
        this.lng = poiResult.getLocation().lng;

        PeldenoMapLatLng destLoc = new PeldenoMapLatLng(lat, lng);
        PeldenoMapLatLng currentLoc = SharedPreferencesUtils.getLastLoc(context);
        if (currentLoc != null) {
            _distance = PeldenoMapUtils.getDistance(currentLoc, destLoc);
            // A negative distance leaves the label null; otherwise 320 gives "<500m", 750 gives
            // "750m" and 1234 gives "1.2km".
            if (_distance >= 0) {
                if (_distance < 1000) {
                    if (_distance >= 500) {
                        this.distance = String.format("%dm", (int) _distance);
                    } else {
                        this.distance = String.format("<500m");
                    }
                } else {
                    // e.g. 12345 / 1000 = 12.345, formatted with one decimal as "12.3km".
                    this.distance = String.format("%.1fkm", _distance / 1000);
                }
            }
        }

    }

    public void setAddress(double lat, double lng, String provName, String provCode, String GroupCityName, String GroupCityCode) {
        this.lat = lat;
        this.lng = lng;
        this.provName = provName;
        this.provCode = provCode;
        this.cityName = GroupCityName;
        this.cityCode = GroupCityCode;

    }

    public PeldenoMapLatLng getLocation() {
        return new PeldenoMapLatLng(lat, lng);
    }

    public EditGroupInfoTask.BodyJOBuilder getBody(String gid) {
        // Replaces any stored cityCode with a lookup by cityName on each call, overriding what the
        // constructor or setAddress stored.
        cityCode = CityData.getInstance(context).getCityCode(cityName);
        EditGroupInfoTask.BodyJOBuilder bd = EditGroupInfoTask.BodyJOBuilder.create()
                .groupAddress(lat, lng, name, cityName, cityCode)
                .groupId(gid);
        return bd;
    }

    @Override
    public int compare(AddressResult r1, AddressResult r2) { // 默认根据距离排序;
        double a = r1._distance;
        double b = r2._distance;
        if (a > b) {
            return 1;
        } else if (a < b) {
            return -1;
        } else {
            return 0;
        }
    }

    // 经纬度  省份  省份code  城市  城市code  不能为空
    public boolean isVerify() {
        // A zero in either coordinate fails the check, so a point lying exactly on the equator or
        // prime meridian cannot pass.
        if (0 == lat || 0 == lng || MyTextUtils.isBlank(cityName)
                || MyTextUtils.isBlank(provName) || MyTextUtils.isBlank(cityCode)
                || MyTextUtils.isBlank(provCode)) {
            return false;
        }else
            return true;
    }


}
