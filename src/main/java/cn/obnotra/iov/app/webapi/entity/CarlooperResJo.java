/*
 * Receives a car friend in the form the server sends and converts it with revertData into the
 * list's own CarlooperInfo, which carries the same fields.
 */
package cn.obnotra.iov.app.webapi.entity;

import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;

import java.util.ArrayList;

/**
 * A car friend (user) in the car-friend list or search; lat/lng/lastlogintime come as text.
 */
public class CarlooperResJo {
    public String uid;
    public String nickname;
    public String path;
    public int sex;
    public String des;
    public String vip;
    public int lv;
    public ArrayList<LabelResJo> labels;
    public ArrayList<BindCarResJo> cars;
    public String lat;
    public String lng;
    public String lastlogintime;
    public MatchResJo match;
    public String timeParam;

    /**
     * A new CarlooperInfo with the same values; lists and match are shared, not copied.
     */
    public CarlooperInfo revertData() {
        // Every field is copied one to one, so a field added to this class must also be copied
        // here or it is lost in the conversion.
        CarlooperInfo info = new CarlooperInfo();
        info.uid = uid;
        info.nickname = nickname;
        info.path = path;
        info.sex = sex;
        info.des = des;
        info.vip = vip;
        info.lv = lv;
        // Reference copies: changing a label or car through one object shows in the other.
        info.labels = labels;
        info.cars = cars;
        info.lat = lat;
        info.lng = lng;
        info.lastlogintime = lastlogintime;
        info.match = match;
        info.timeParam = timeParam;
        return info;
    }
}
