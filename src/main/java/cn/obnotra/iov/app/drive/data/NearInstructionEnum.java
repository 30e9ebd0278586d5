/*
 * Lists the nearby place categories. Each pairs a search keyword with a marker resource name and
 * two drawable ids, one for a small popup image and one for a large one. BACK holds an empty
 * marker name and zero in both id slots.
 */
package cn.obnotra.iov.app.drive.data;

import cn.cstonline.peldeno3.R;

import java.io.Serializable;

public enum NearInstructionEnum implements Serializable {

    BACK("返回", "", 0, 0),
    GAS_STATION("加油站", "icon_gas_station_marker", R.drawable.icon_gas_station
            , R.drawable.icon_gas_station_marker_pressed),
    PARKING_PLACE("停车场", "icon_parking_place_marker", R.drawable.icon_parking_place,
            R.drawable.icon_parking_place_marker_pressed),
    DELICIOUS_FOOD("美食", "icon_delicious_food_marker", R.drawable.icon_delicious_food,
            R.drawable.icon_delicious_food_marker_pressed),
    HOTEL("酒店", "icon_hotel_marker", R.drawable.icon_hotel, R.drawable.icon_hotel_marker_pressed),
    BANK("银行", "icon_bank_marker", R.drawable.icon_bank, R.drawable.icon_bank_marker_pressed);

    private String mPoiKeywords;
    /**
     * Kept as a resource name string, while the two popup images are given as compiled R ids.
     */
    private String mMarkerResName;
    private int mPopupImgResId;
    private int mPopupBigImgResId;

    NearInstructionEnum(String mPoiKeywords, String mMarkerResName, int mPopupImgResId,
                        int mPopupBigImgResId) {
        this.mPoiKeywords = mPoiKeywords;
        this.mMarkerResName = mMarkerResName;
        this.mPopupImgResId = mPopupImgResId;
        this.mPopupBigImgResId = mPopupBigImgResId;
    }

    public String getPoiKeywords() {
        return mPoiKeywords;
    }

    public String getMarkerResName() {
        return mMarkerResName;
    }

    public int getPopupImgResId() {
        return mPopupImgResId;
    }

    public int getPopupBigImgResId() {
        return mPopupBigImgResId;
    }
}
