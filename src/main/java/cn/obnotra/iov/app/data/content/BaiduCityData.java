/*
 * Mutable row holder; fields start at 0 or null until filled.
 */
package cn.obnotra.iov.app.data.content;

/**
 * A row of baiducity (offline map city list). isProvince 1 for a province, 0 for a city.
 */
public class BaiduCityData {
    public int cityId;
    public String cityName;
    public long size;
    public int isProvince;
}
