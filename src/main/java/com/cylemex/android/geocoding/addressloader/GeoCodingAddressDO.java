/*
 * Holds one reverse-geocoding result: the coordinates, the name of the coordinate system, the
 * address parts, a lookup key and an update time. createGeocodingAddressDO fills it from a
 * ReverseGeoCodeResult. createAddress joins the chosen parts in the order given, and
 * createAddressByStreetDynamic returns the most specific part that is not blank. The factory
 * leaves id, locationKey and updateTime at their defaults.
 */
package com.cylemex.android.geocoding.addressloader;

import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.cylemex.android.util.location.CoordinateType;

/**
 * 地理位置反编码得到的地址
 */
public final class GeoCodingAddressDO {

	public int id;
    /** 此地址数据对应的地理坐标 */
	public double lat;
	public double lng;
    /** 此地址数据对应的坐标系 */
	public String coordinateType;
    /** 反编码得到的地址数据 那些不确定的 默认就是null */
	public String addressProvince;
	public String addressCity;
	public String addressDistrict;
	public String addressStreet;
	public String addressStreetNumber;
	public String addressBusiness;
	public String addressFormatted;
    /** 用来在表中定位地址 */
	public String locationKey;
    /** 对应的地址数据的最后更新时间 */
    public long updateTime;

    public static GeoCodingAddressDO createGeocodingAddressDO(double lat, double lng, ReverseGeoCodeResult reverseGeoCodeResult) {
        final GeoCodingAddressDO geoCodingAddressDO = new GeoCodingAddressDO();
        geoCodingAddressDO.lat = lat;
        geoCodingAddressDO.lng = lng;
        // The type is fixed to BD09_LL here, while lat and lng are stored exactly as the caller
        // passed them.
        geoCodingAddressDO.coordinateType = CoordinateType.BD09_LL.getName();
        geoCodingAddressDO.addressProvince = reverseGeoCodeResult.getProvince();
        geoCodingAddressDO.addressCity = reverseGeoCodeResult.getCity();
        geoCodingAddressDO.addressDistrict = reverseGeoCodeResult.getDistrict();
        geoCodingAddressDO.addressStreet = reverseGeoCodeResult.getStreet();
        geoCodingAddressDO.addressStreetNumber = reverseGeoCodeResult.getStreetNumber();
        geoCodingAddressDO.addressBusiness = reverseGeoCodeResult.getBusinessCircle();
        geoCodingAddressDO.addressFormatted = reverseGeoCodeResult.getAddress();
        return geoCodingAddressDO;
    }

	/**
	 * 生成单个的地址
	 */
    public static String createAddress(GeoCodingAddressDO gcado, FormatUnit[] units) {
	    String addr = null;
	    try {
		    // addr starts as "", so a null object, a null units array or an empty one returns ""
		    // rather than null.
		    addr = "";
		    if (gcado == null || units == null || units.length <= 0) {
			    return addr;
		    }
		    // Parts are joined in array order with no separator, null parts add nothing, and
		    // repeated units repeat text. Example: {CITY, DISTRICT} with city "A" and district
		    // null gives "A".
		    for (FormatUnit unit : units) {
			    switch (unit) {
				    case PROVINCE:
					    addr += gcado.addressProvince == null ? "" : gcado.addressProvince;
					    break;
				    case CITY:
					    addr += gcado.addressCity == null ? "" : gcado.addressCity;
					    break;
				    case DISTRICT:
					    addr += gcado.addressDistrict == null ? "" : gcado.addressDistrict;
					    break;
				    case STREET:
					    addr += gcado.addressStreet == null ? "" : gcado.addressStreet;
					    break;
				    case STREET_NUMBER:
					    addr += gcado.addressStreetNumber == null ? "" : gcado.addressStreetNumber;
					    break;
				    case BUSINESS:
					    addr += gcado.addressBusiness == null ? "" : gcado.addressBusiness;
					    break;
				    case FORMATTED:
					    addr += gcado.addressFormatted == null ? "" : gcado.addressFormatted;
					    break;
				    default:
					    break;
			    }
		    }
	    } catch (Exception e) {
		    e.printStackTrace();
	    }
    	return addr;
    }

	/**
	 * 优先省略最后面的地址 如果是空再去前一个 以次类推
	 */
	public static String createAddressByStreetDynamic(GeoCodingAddressDO gcado) {
		String addr = null;
		try {
            // Tries street, then district, then city, then province, and returns the first that is
            // not blank. If all four are blank, the formatted address is returned even if it is
            // blank or null. A null gcado throws inside the try, so null is returned.
            addr = gcado.addressStreet;
            if (!MyTextUtils.isBlank(addr)) {
                return addr;
            }
            addr = gcado.addressDistrict;
            if (!MyTextUtils.isBlank(addr)) {
                return addr;
            }
            addr = gcado.addressCity;
            if (!MyTextUtils.isBlank(addr)) {
                return addr;
            }
            addr = gcado.addressProvince;
            if (!MyTextUtils.isBlank(addr)) {
                return addr;
            }
            addr = gcado.addressFormatted;
        } catch (Exception e) {
            e.printStackTrace();
        }
		return addr;
	}

	/**
	 * Selects which field createAddress appends; a caller's array may list the constants in any
	 * order and may repeat them.
	 */
	public enum FormatUnit {
		PROVINCE,
		CITY,
		DISTRICT,
		STREET,
		STREET_NUMBER,
		BUSINESS,
		FORMATTED
    }
}
