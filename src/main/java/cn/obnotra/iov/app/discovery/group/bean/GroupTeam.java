/*
 * A serializable team of group tags, with its id, name and the labels that belong to it.
 */
package cn.obnotra.iov.app.discovery.group.bean;

import java.io.Serializable;
import java.util.List;

import cn.obnotra.iov.app.discovery.group.Label;

/**
 * A team (kind) of group tags with its labels.
 */
public class GroupTeam implements Serializable {
    public String teamid;
    public String teamname;
    public List<Label> labels;
}
