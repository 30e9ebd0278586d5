/*
 * Holds a group record as parsed from a server reply and converts it into the app's
 * GroupInfoEntity with revertData.
 */
package cn.obnotra.iov.app.webapi.entity;

import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;

import java.util.ArrayList;

public class GroupResJo {
    public int        boys;
    public String     des;
    public int        girls;
    public String     id;
    public ArrayList<LabelResJo>  labels;
    public String     name;
    public String     pic;
    public int        unkowns;
    public String     timeParam;
    public MatchResJo match; // 匹配详细

    /**
     * Builds a new GroupInfoEntity by renaming fields, for example girls goes to womancount and
     * boys to mancount. labels and match are assigned by reference, so the entity shares the same
     * list and match object, and later changes to either show in both.
     */
    public GroupInfoEntity revertData() {
        GroupInfoEntity groupInfoEntity = new GroupInfoEntity();
        groupInfoEntity.gid = id;
        groupInfoEntity.gcontent = des;
        groupInfoEntity.gname = name;
        groupInfoEntity.gpic = pic;
        groupInfoEntity.womancount = girls;
        groupInfoEntity.mancount = boys;
        groupInfoEntity.unkowns = unkowns;
        groupInfoEntity.glabels = labels;
        groupInfoEntity.timeParam = timeParam;
        groupInfoEntity.match = match;
        return groupInfoEntity;
    }
}
