/*
 * time records when the city was last chosen.
 */
package cn.obnotra.iov.app.bean;

/**
 * A city of res/raw/city.json. time is when the user last chose it (recent-city list).
 */
public class CityBean {
    public String city_code;
    public String city_name;
    public String py;
    public long time;
}
