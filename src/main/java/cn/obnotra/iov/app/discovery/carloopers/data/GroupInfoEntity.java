/*
 * Plain holder with public fields and no logic; absent values stay null, or 0 for the three
 * counts, so readers must allow for null lists and names.
 */
package cn.obnotra.iov.app.discovery.carloopers.data;

import java.util.ArrayList;

import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.app.webapi.entity.MatchResJo;

/**
 * A group row of the car-friend list and search (cached as JSON).
 */
public class GroupInfoEntity {
    public String gid;
    public String gname;
    public String gpic;
    public String gcontent;
    public ArrayList<LabelResJo> glabels;
    public int mancount;
    public int womancount;
    public int unkowns;
    public MatchResJo match;
    public String timeParam;
}
