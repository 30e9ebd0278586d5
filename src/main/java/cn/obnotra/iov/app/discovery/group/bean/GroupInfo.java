/*
 * Carries one group's summary for lists, split into basic fields and location fields, and can be
 * built from a group search result item. That constructor copies only the basic fields, so gtype
 * and all location fields keep their defaults of 0 or null.
 */
package cn.obnotra.iov.app.discovery.group.bean;

import cn.obnotra.iov.app.webapi.task.GetGroupListSearchTask;

import java.io.Serializable;

public class GroupInfo implements Serializable {

    //kg_group
    public String gid;
    public String gname;
    public String gdes;
    public String gpic;
    public int gtype;// 类别
    public String members;
    public String total;
    public String gnumber;//该群号

    //位置信息
    public String groupAddress;
    public double groupLat;
    public double groupLng;
    public String cityName;
    public int cityCode;

    public GroupInfo() {
        super();
    }

    public GroupInfo(GetGroupListSearchTask.ResJO.Items item) {
        this.gid = item.gid;
        this.gname = item.gname;
        this.gdes = item.gdes;
        this.members = item.members;
        this.gpic = item.gpic;
        this.total = item.total;
        this.gnumber = item.gnumber;
    }

}
