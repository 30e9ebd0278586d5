/*
 * The index fields hold the positions of the picked province and city in the city sheet.
 */
package cn.obnotra.iov.app.bean;

/**
 * The province and city the user picked in the city sheet, with their positions in it.
 */
public class UserCityBean {
    public String userProvinceCode;
    public String userProvinceName;
    public int userProvinceIndex;
    public String userCityCode;
    public String userCityName;
    public int userCityIndex;
}
