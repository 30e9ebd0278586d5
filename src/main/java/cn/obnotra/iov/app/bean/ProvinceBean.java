/*
 * A province with its code and its list of cities.
 */
package cn.obnotra.iov.app.bean;

import java.util.ArrayList;

/**
 * A province of res/raw/city.json with its cities.
 */
public class ProvinceBean {
    public String province;
    public String province_code;
    public ArrayList<CityBean> citys;
}
