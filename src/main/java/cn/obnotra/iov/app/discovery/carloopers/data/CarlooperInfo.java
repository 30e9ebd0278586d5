/*
 * Plain holder with public fields and no logic, filled from and written back to JSON; any field
 * the source lacks stays at its default, which is null for strings and lists and 0 for sex and lv.
 */
package cn.obnotra.iov.app.discovery.carloopers.data;

import java.util.ArrayList;

import cn.obnotra.iov.app.webapi.entity.BindCarResJo;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.app.webapi.entity.MatchResJo;

/**
 * A car friend row of the car-friend list and search (cached as JSON).
 */
public class CarlooperInfo {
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
}
